/*
 * Robolectric tests of the VIP subscription screen against the test server, using the shared
 * AppHarness helpers. Each test signs in a fresh account, opens the screen, waits for the plan
 * prices, taps a subscribe button, and then checks three things: the dialog or toast the app
 * shows, the newest order the app recorded locally (through AccountActivityTest.lastOrder), and
 * the account or order state the server reports through api. PaidPlay.install makes Play answer as
 * paid, and its uninstall sits in a finally block so that later tests get the unpaid Play again.
 */
package com.weltatra.yizhiliao.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.live.toyal.R;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.model.OrderRecordModel;
import com.weltatra.yizhiliao.utils.billing.GooglePlayUtils;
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
public class AccountVipActivityTest {

    @Before
    public void grant() {
        grantPermissions();
    }

    /** Opens the packages screen once its plans show; billing was set up at the app's start (MainActivity). */
    private static AccountVipActivity openPackages() {
        AccountVipActivity vip = launch(AccountVipActivity.class, null);
        // The test launches this screen directly, so billing is set up on it here; otherwise the
        // plan prices would not load.
        GooglePlayUtils.initBilling(vip);
        // The monthly price text containing 14.99 is the sign that the plans have arrived from
        // billing.
        waitFor(() -> ((TextView) vip.findViewById(R.id.txt_month)).getText().toString().contains("14.99"));
        return vip;
    }

    /** Three plans show (the weekly row hidden); subscribing creates the server order and starts Play, which (unpaid) says it is not supported. */
    @Test
    public void subscribingCreatesOrderThenPlaySaysNotSupported() {
        JsonObject me = signInNew();
        AccountVipActivity vip = openPackages();
        assertEquals(View.GONE, vip.findViewById(R.id.ly_weekly).getVisibility());
        assertTrue(((TextView) vip.findViewById(R.id.txt_quarter)).getText().toString().contains("34.99"));
        // With no order recorded yet, before is 0, so the later greater-than check still holds for
        // a first order.
        long before = AccountActivityTest.lastOrder() == null ? 0 : AccountActivityTest.lastOrder().getOid();
        click(vip, R.id.btn_subscribe_month);
        AlertDialog dialog = waitFor(ShadowAlertDialog::getLatestAlertDialog);
        assertTrue(String.valueOf(shadowOf(dialog).getMessage()).contains(vip.getString(R.string.not_support_google_pay)));
        OrderRecordModel order = AccountActivityTest.lastOrder();
        assertTrue(order.getOid() > before);
        assertEquals("vip_month", order.getProductId());
        JsonObject status = api("GET", "api/order", me.get("appkey").getAsString(), "uid=" + order.getOid());
        // Play never pays in this flow, so the server still reports the new order with status 0.
        assertEquals(0, status.getAsJsonArray("data").get(0).getAsJsonObject().get("status").getAsInt());
    }

    /** A paid subscription makes the account VIP and says so; with it valid (isValid 1) a new one is refused and no order made. */
    @Test
    public void paidSubscriptionMakesVipAndRefusesAnother() {
        JsonObject me = signInNew();
        AccountVipActivity vip = openPackages();
        PaidPlay.install(vip);
        try {
            click(vip, R.id.btn_subscribe_month);
            // A broadcaster isValid of 1 is the app's record that the subscription took, and after
            // it the screen closes.
            waitFor(() -> MyApplication.getBroadcaster().getIsValid() == 1);
            assertTrue(vip.isFinishing());
            assertEquals(vip.getString(R.string.bought), latestToast());
            JsonObject account = api("GET", "api/v3.1.0/account/", me.get("appkey").getAsString(), null).getAsJsonObject("data");
            // After the paid subscription the server reports the account at level 2.
            assertEquals(2, account.get("level").getAsInt());

            // The newest order id is kept so the test can show that the refused attempt adds no
            // order.
            long last = AccountActivityTest.lastOrder().getOid();
            AccountVipActivity again = openPackages();
            click(again, R.id.btn_subscribe_quarter);
            // While the monthly subscription is valid, tapping the quarterly plan only shows this
            // toast.
            assertEquals(again.getString(R.string.subscription_does_not_expire), latestToast());
            assertEquals(last, AccountActivityTest.lastOrder().getOid());
        } finally {
            PaidPlay.uninstall();
        }
    }
}
