package com.weltatra.yizhiliao.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.live.toyal.R;
import com.weltatra.yizhiliao.cache.OrderRecordDao;
import com.weltatra.yizhiliao.model.OrderRecordModel;
import com.weltatra.yizhiliao.utils.billing.PaidPlay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {

    @Before
    public void grant() {
        grantPermissions();
    }

    /** Opens the shop and waits for its package grid. */
    static AccountActivity openShop() {
        AccountActivity shop = launch(AccountActivity.class, null);
        GridView grid = shop.findViewById(R.id.gridview);
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        return shop;
    }

    /** Taps the shop's first package (Google Play and a web method are offered, so the method screen opens). */
    static PaySelectActivity choosePackage(AccountActivity shop) {
        GridView grid = shop.findViewById(R.id.gridview);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent next = nextStarted();
        assertEquals(PaySelectActivity.class.getName(), next.getComponent().getClassName());
        return launch(PaySelectActivity.class, next);
    }

    /** The newest order the app recorded locally. */
    static OrderRecordModel lastOrder() {
        OrderRecordModel last = null;
        for (OrderRecordModel o : OrderRecordDao.getInstance().getAllOrders()) if (last == null || o.getOid() > last.getOid()) last = o;
        return last;
    }

    /** Top Up with Google Play creates and records a server order; Play (unpaid) then says it is not supported. */
    @Test
    public void googlePlayTopUpCreatesOrderThenSaysNotSupported() {
        JsonObject me = signInNew();
        AccountActivity shop = openShop();
        assertTrue(shownTexts(shop.findViewById(R.id.gridview)).contains("60 diamonds"));
        PaySelectActivity pay = choosePackage(shop);
        long before = lastOrder() == null ? 0 : lastOrder().getOid();
        click(pay, R.id.top_up);
        AlertDialog dialog = waitFor(ShadowAlertDialog::getLatestAlertDialog);
        assertTrue(String.valueOf(shadowOf(dialog).getMessage()).contains(pay.getString(R.string.not_support_google_pay)));
        OrderRecordModel order = lastOrder();
        assertTrue(order.getOid() > before);
        assertEquals("diamond_60", order.getProductId());
        JsonObject status = api("GET", "api/order", me.get("appkey").getAsString(), "uid=" + order.getOid());
        assertEquals(0, status.getAsJsonArray("data").get(0).getAsJsonObject().get("status").getAsInt());
    }

    /** With Play answering paid, the server verifies the purchase and credits it; the app consumes it, opens the success screen and shows the new balance. */
    @Test
    public void paidGooglePlayPurchaseIsCreditedAndShown() {
        JsonObject me = signInNew();
        AccountActivity shop = openShop();
        PaidPlay play = PaidPlay.install(shop);
        try {
            PaySelectActivity pay = choosePackage(shop);
            click(pay, R.id.top_up);
            Intent success = nextStarted();
            assertEquals(RechargeSuccesActivity.class.getName(), success.getComponent().getClassName());
            assertTrue(pay.isFinishing());
            assertTrue(play.unconsumed.isEmpty());
            JsonObject account = api("GET", "api/v3.1.0/account/", me.get("appkey").getAsString(), null).getAsJsonObject("data");
            assertEquals(60, account.get("deposit").getAsInt());
            waitFor(() -> "60".equals(((TextView) shop.findViewById(R.id.balanceTv)).getText().toString()));
        } finally {
            PaidPlay.uninstall();
        }
    }
}
