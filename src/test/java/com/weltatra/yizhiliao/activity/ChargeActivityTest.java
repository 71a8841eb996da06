/*
 * A host account opens the call-price screen with its broadcaster passed as intend_data. It moves
 * the spinner from 100 to the option at index 3 and saves. The test then checks the saved toast,
 * the broadcaster's charge, and the charge the server reports, all at 80.
 */
package com.weltatra.yizhiliao.activity;

import android.content.Intent;
import android.widget.Spinner;

import com.live.toyal.R;
import com.weltatra.yizhiliao.base.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ChargeActivityTest {

    @Before
    public void grant() {
        grantPermissions();
    }

    /** A host picks another call price from its options and saves it: the server charges it from now on. */
    @Test
    public void hostSavesNewCallPrice() {
        String key = signIn("2025550005").get("appkey").getAsString(); // Eva, a host at 100 diamonds/min
        try {
            Intent intent = new Intent(app(), ChargeActivity.class).putExtra("intend_data", MyApplication.getBroadcaster());
            ChargeActivity screen = launch(ChargeActivity.class, intent);
            Spinner prices = screen.findViewById(R.id.Spinner);
            assertEquals("100 diamonds/min", prices.getSelectedItem());
            // Index 3 in the host's price options is the 80 diamonds/min entry, as the checks
            // below show.
            prices.setSelection(3);
            // Lets the selection take effect before the confirm tap reads it.
            advance(100);
            click(screen, R.id.confirmLayout);
            waitFor(screen::isFinishing);
            assertEquals(screen.getString(R.string.keep_succ), latestToast());
            assertEquals(80, MyApplication.getBroadcaster().getCharge());
            assertEquals(80, api("GET", "api/account/show/new", key, "uid=100005").getAsJsonObject("data").get("charge").getAsInt());
        } finally {
            // Posts 100 back to the charge endpoint in finally, so the host's starting price of
            // 100 holds for later tests even when an assertion fails.
            api("POST", "api/account/charge", key, "uid=100");
        }
    }
}
