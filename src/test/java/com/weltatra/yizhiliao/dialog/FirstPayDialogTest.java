package com.weltatra.yizhiliao.dialog;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.live.toyal.R;
import com.weltatra.yizhiliao.activity.AccountActivity;
import com.weltatra.yizhiliao.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FirstPayDialogTest {

    @Before
    public void grant() {
        grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A new account sees the first-recharge banner counting down its first day; it opens the offer's dialog, whose price opens the shop with the offer on top. */
    @Test
    public void newAccountIsOfferedTheFirstRecharge() {
        signInNew();
        // Not made visible: the home tab's list fragment is another area's (it does not lay out yet).
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null).resume().get();
        waitFor(() -> main.findViewById(R.id.ll_first_pay).getVisibility() == View.VISIBLE);
        String left = text(main.getWindow().getDecorView(), R.id.tv_time);
        assertTrue(left, left.startsWith("23:59:"));
        advance(2000);
        assertTrue(text(main.getWindow().getDecorView(), R.id.tv_time).compareTo(left) < 0);

        click(main, R.id.ll_first_pay);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof FirstPayDialog);
        View content = offer.getWindow().getDecorView();
        assertEquals("1500", text(content, R.id.tv_diamonds));
        assertEquals("70% off", text(content, R.id.tv_price_rate));
        content.findViewById(R.id.tv_money).performClick();
        AccountActivity shop = launch(AccountActivity.class, nextStarted());
        waitFor(() -> shop.findViewById(R.id.ll_first_pay).isShown());
        assertEquals("1500", text(shop.getWindow().getDecorView(), R.id.tv_diamonds));
    }
}
