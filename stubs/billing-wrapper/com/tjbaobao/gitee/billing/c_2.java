// Stand-in for the Google Play billing wrapper (binds the Play Store's billing service): it answers unpaid. The
// connection comes up (b(true)), there are no purchases and no product details, and every purchase or consume fails
// through the listeners' fail callback with BILLING_UNAVAILABLE (3).
package com.tjbaobao.gitee.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class c_2 {
    private static final int BILLING_UNAVAILABLE = 3;
    private static final c_2 instance = new c_2();

    /** what a callback is about */
    public enum b {
        PURCHASE, CONSUME
    }

    private final List<d_2> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static c_2 e() {
        return instance;
    }

    /** Sets the in-app and subscription product ids; no product has details here. */
    public static void a(String[] inAppSkus, String[] subsSkus) {
    }

    public void a(Activity activity, d_2 listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Builds the client and connects; the listeners hear of it after this returns. */
    public c_2 a(Activity activity) {
        b(activity);
        return this;
    }

    public void b(Activity activity) {
        main.post(() -> {
            for (d_2 listener : new ArrayList<>(listeners)) {
                listener.b(true);
            }
        });
    }

    /** in-app purchases */
    public List<Purchase> c(Activity activity) {
        return Collections.emptyList();
    }

    /** subscriptions */
    public List<Purchase> d(Activity activity) {
        return Collections.emptyList();
    }

    public void a(Activity activity, String purchaseToken) {
        fail(b.CONSUME);
    }

    /** In-app purchase; false: it did not start. */
    public boolean a(Activity activity, String productId, String orderId, String userId) {
        fail(b.PURCHASE);
        return false;
    }

    /** Subscription purchase. */
    public void b(Activity activity, String productId, String orderId, String userId) {
        fail(b.PURCHASE);
    }

    private void fail(b tag) {
        main.post(() -> {
            for (d_2 listener : new ArrayList<>(listeners)) {
                listener.a(tag, BILLING_UNAVAILABLE, true);
            }
        });
    }
}
