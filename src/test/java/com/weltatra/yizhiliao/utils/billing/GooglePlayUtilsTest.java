/*
 * Checks that connecting billing settles purchases Play still holds. A Handler on the main looper
 * counts message 24093 from GooglePlayUtils while PaidPlay stands in for Play and lets the server
 * confirm payments. Three held purchases are set up: one the server already credited, one fresh,
 * and one whose order id "0" matches no order made here. The test then calls connect and waits
 * until two consumptions are counted and one purchase is left. The expected deposit counts each
 * real order once, so the purchase sent a second time must not be credited twice.
 */
package com.weltatra.yizhiliao.utils.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayUtilsTest {

    /**
     * Builds the form body the notify endpoint takes: the purchase JSON is URL-encoded and the
     * signature is appended as it is.
     */
    private static String purchaseForm(Purchase p) {
        return "inAppPurchaseData=" + URLEncoder.encode(p.getOriginalJson(), StandardCharsets.UTF_8) + "&signature=" + p.getSignature();
    }

    /** Purchases Play still holds when billing connects are verified with the server; results 0 and 60 consume them (event 24093), any other keeps them. */
    @Test
    public void heldPurchasesAreConsumedOnlyWhenTheServerTakesThem() {
        JsonObject me = signInNew();
        String key = me.get("appkey").getAsString(), uid = me.get("uid").getAsString();
        Activity activity = Robolectric.setupActivity(Activity.class);
        PaidPlay play = PaidPlay.install(activity);
        AtomicInteger paid = new AtomicInteger();
        Handler listener = new Handler(Looper.getMainLooper(), m -> {
            if (m.what == 24093) paid.incrementAndGet();
            return true;
        });
        GooglePlayUtils.addListener(listener);
        try {
            String a = String.valueOf(order(key, "diamond_300")), b = String.valueOf(order(key, "diamond_650"));
            Purchase creditedBefore = play.purchase("diamond_300", a, uid, false), fresh = play.purchase("diamond_650", b, uid, false),
                    unknown = play.purchase("diamond_3800", "0", uid, false);
            // Credits this purchase directly before connecting, so the later check during connect
            // meets an order the server has already paid.
            assertEquals(0, api("POST", "api/pay/gppay/notify", key, purchaseForm(creditedBefore)).get("result").getAsInt());
            // Added only after the direct notify, so the purchase list PaidPlay reports on connect
            // holds all three.
            Collections.addAll(play.unconsumed, creditedBefore, fresh, unknown);

            GooglePlayUtils.connect(activity);
            waitFor(() -> paid.get() == 2 && play.unconsumed.size() == 1);
            assertEquals(unknown, play.unconsumed.get(0));
            JsonObject account = api("GET", "api/v3.1.0/account/", key, null).getAsJsonObject("data");
            assertEquals(300 + 30 + 650 + 80, account.get("deposit").getAsInt());
        } finally {
            // Runs even when an assertion fails, so later tests get the unpaid billing and the
            // unpaid server back.
            GooglePlayUtils.removeListener(listener);
            PaidPlay.uninstall();
        }
    }
}
