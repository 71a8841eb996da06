/*
 * Replaces the billing object that GooglePlayUtils keeps in its static field "billingClient" with
 * a PaidPlay, using reflection. It reports back to one listener taken from the "listeners" list
 * held by c_2.e(). Every report to that listener is posted to the main looper, so a test has to
 * let the main looper run before it sees any result. The list unconsumed is shared between the
 * purchase paths, the query overrides and consumption. Call install before buying and uninstall
 * afterwards, since the swap and the server's confirmation switch are static state.
 */
package com.weltatra.yizhiliao.utils.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;
import com.tjbaobao.gitee.billing.c_2;
import com.weltatra.yizhiliao.AppHarness;
import com.tjbaobao.gitee.billing.d_2;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.PaidProvider;

/**
 * Test-only Play billing that answers paid: a purchase goes through at once and Play reports it to the
 * app's billing listener; purchases stay until the app consumes them. install(activity) puts it in place of the
 * unpaid stand-in for GooglePlayUtils, and lets the server's check with Google confirm (PaidProvider);
 * uninstall() puts both back.
 */
public class PaidPlay extends c_2 {
    /**
     * Static, so purchase tokens, Play order ids and signatures stay distinct across instances
     * within one run; for example, the third purchase gets "token-3".
     */
    private static int next = 1;
    public final List<Purchase> unconsumed = new CopyOnWriteArrayList<>(); // consumed from OkHttp's threads
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * The listener that receives every callback: the last entry of c_2's listener list when
     * install ran.
     */
    private d_2 app;

    public static PaidPlay install(Activity activity) {
        PaidPlay play = new PaidPlay();
        List<d_2> listeners = get(c_2.class, "listeners", c_2.e());
        // With no listener yet, billing is initialised and queued main-thread work is run, so that
        // a listener can be taken below; an empty list at that point would throw.
        if (listeners.isEmpty()) {
            GooglePlayUtils.initBilling(activity);
            ShadowLooper.idleMainLooper();
        }
        play.app = listeners.get(listeners.size() - 1);
        set("billingClient", play);
        PaidProvider.on(AppHarness.server());
        return play;
    }

    public static void uninstall() {
        set("billingClient", c_2.e());
        PaidProvider.off(AppHarness.server());
    }

    /** A Play purchase of productId made for the app's order orderId (what Play hands back). */
    public Purchase purchase(String productId, String orderId, String userId, boolean subscription) {
        try {
            int n = next++;
            return new Purchase("{\"orderId\":\"GPA.test-" + n + "\",\"packageName\":\"com.live.toyal\",\"productId\":\"" + productId
                    + "\",\"purchaseTime\":" + System.currentTimeMillis() + ",\"purchaseState\":0,\"purchaseToken\":\"token-" + n
                    + "\",\"obfuscatedAccountId\":\"" + userId + "\",\"obfuscatedProfileId\":\"" + orderId
                    + "\",\"autoRenewing\":" + subscription + ",\"acknowledged\":false}", "signature-" + n);
        } catch (Exception e) {
            // The Purchase constructor declares a JSON parsing exception, so it is turned into a
            // test failure here.
            throw new AssertionError(e);
        }
    }

    @Override
    public void b(Activity activity) {
        main.post(() -> app.b(true));
    }

    @Override
    public List<Purchase> c(Activity activity) {
        List<Purchase> inApp = new ArrayList<>();
        // A new list holding only the in-app purchases, so later consumption does not change what
        // the caller is iterating.
        for (Purchase p : unconsumed) if (!p.isAutoRenewing()) inApp.add(p);
        return inApp;
    }

    @Override
    public List<Purchase> d(Activity activity) {
        return Collections.emptyList();
    }

    @Override
    public void a(Activity activity, String purchaseToken) {
        // The token is removed on the calling thread before the main-thread callback. A token that
        // matches nothing is still reported with true.
        unconsumed.removeIf(p -> p.getPurchaseToken().equals(purchaseToken));
        main.post(() -> app.a(purchaseToken, true));
    }

    @Override
    public boolean a(Activity activity, String productId, String orderId, String userId) {
        // Always reports success, and the purchase reaches the listener on the main looper
        // afterwards.
        buy(purchase(productId, orderId, userId, false));
        return true;
    }

    @Override
    public void b(Activity activity, String productId, String orderId, String userId) {
        buy(purchase(productId, orderId, userId, true));
    }

    private void buy(Purchase p) {
        // Subscriptions are never kept, which is why d reports none held.
        if (!p.isAutoRenewing()) unconsumed.add(p);
        main.post(() -> app.a(Collections.singletonList(p), true));
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(Class<?> owner, String name, Object target) {
        try {
            Field f = owner.getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void set(String name, Object value) {
        try {
            Field f = GooglePlayUtils.class.getDeclaredField(name);
            f.setAccessible(true);
            // The target is null because the field is static on GooglePlayUtils.
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
