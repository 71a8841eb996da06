/*
 * Wraps a billing client in static state shared by all callers: billingClient, the activity it was
 * set up with, and a list of Handler listeners. initBilling must run first, either directly or
 * through connect or purchase, since several methods use billingClient without a null check. When
 * the client reports setup, BillingListener sends stored purchases and subscriptions to the
 * server, and a server result of 0 or 60 leads to consumption. Consumption first posts message
 * 24093 to every listener, while SKU details reach listeners as message 24091 with the list in
 * obj.
 */
package com.weltatra.yizhiliao.utils.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.live.toyal.R;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.result.DataResult;
import com.weltatra.yizhiliao.utils.ApiUrls;
import com.weltatra.yizhiliao.utils.DialogUtils;
import com.weltatra.yizhiliao.utils.JsonUtils;
import com.weltatra.yizhiliao.utils.LogUtils;
import com.tjbaobao.gitee.billing.d_2;

import java.util.ArrayList;
import java.util.List;

public class GooglePlayUtils {
    /**
     * Set only by initBilling; while it is null, connect and purchase initialize instead of
     * acting.
     */
    private static com.tjbaobao.gitee.billing.c_2 billingClient;
    /**
     * The activity from the last initBilling call; used for toasts, dialog strings and every
     * billing call that takes no activity argument.
     */
    private static Activity activity;
    private static ArrayList<Handler> listeners = new ArrayList<>();

    static void queryPurchases() {
        queryInAppPurchases();
    }

    public static List<Purchase> getPurchases(Activity activity) {
        return GooglePlayUtils.billingClient.c(activity);
    }

    private static void queryInAppPurchases() {
        LogUtils.logDebug("GooglePlayUtils", "queryPurchasesInApp");
        // Uses the stored activity, not a caller's, and does nothing when the list is null or
        // empty.
        List<Purchase> purchases = billingClient.c(activity);
        if (purchases != null && purchases.size() > 0) {
            payPurchases(purchases);
        }
    }

    public static void removeListener(Handler handler) {
        listeners.remove(handler);
    }

    public static void checkSubscriptions() {
        // 检查订阅
        List<Purchase> list = billingClient.d(activity);
        if (list != null && list.size() > 0) {
            for (Purchase purchase : list) {
                LogUtils.logDebug("GooglePlayUtils", "检查订阅：" + purchase.getOriginalJson());
                // Subscriptions are only reported while the broadcaster's valid flag is not 1.
                if (MyApplication.getBroadcaster().getIsValid() != 1) {
                    notifyServerPayment(purchase.getOriginalJson(), purchase.getPurchaseToken(), purchase.getSignature(), purchase.isAutoRenewing());
                }
            }
        }
    }

    private static void dispatchEvent(int type, Object obj) {
        Message message;
        // Each listener gets its own Message from the pool, since a Message can be queued only
        // once.
        for (Handler handler : listeners) {
            message = Message.obtain();
            message.what = type;
            message.obj = obj;
            handler.sendMessage(message);
        }
    }

    static void consumeProduct(String productId) {
        startConsume(productId);
    }

    public static void initBilling(Activity activity) {
        // activity is stored first because BillingListener callbacks and the other static methods
        // read this field.
        GooglePlayUtils.activity = activity;
        com.tjbaobao.gitee.billing.c_2 clientGoogle = com.tjbaobao.gitee.billing.c_2.e();
        clientGoogle.a(activity, new BillingListener());
        billingClient = clientGoogle.a(activity);
    }

    public static void showToast(String text) {
        activity.runOnUiThread(() -> {
            // Empty text shows nothing; the check runs on the UI thread inside the posted task.
            if (!text.isEmpty()) {
                Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
            }
        });
    }

    public static void connect(Activity activity) {
        if (billingClient != null) {
            billingClient.b(activity);
        } else {
            // Without a client the call initializes instead of invoking b on an existing client.
            initBilling(activity);
        }
    }

    public static void addListener(Handler listener) {
        // Duplicate handlers are ignored, so each handler gets one message per event.
        if (!GooglePlayUtils.listeners.contains(listener)) {
            GooglePlayUtils.listeners.add(listener);
        }
    }

    private static void notifyEvent(int event) {
        Message message;
        for (Handler listener : listeners) {
            message = Message.obtain();
            message.what = event;
            listener.sendMessage(message);
        }
    }

    private static void startConsume(String productId) {
        notifyEvent(24093);
        LogUtils.logDebug("GooglePlayUtils", "开始消耗" + productId);
        billingClient.a(activity, productId);
    }

    private static void showUnsupportedDialog(Activity activity, String code) {
        // No dialog appears when there is no broadcaster or its auth value is 2. The text joins
        // the prompt, the code in parentheses and the support contact line.
        if (MyApplication.getBroadcaster() != null && MyApplication.getBroadcaster().getAuth() != 2) {
            DialogUtils.showConfirmDialog(activity, GooglePlayUtils.activity.getString(R.string.prompt), GooglePlayUtils.activity.getString(R.string.not_support_google_pay) + "(" + code + ")" + "\n" + GooglePlayUtils.activity.getString(R.string.contact_kefu_desc2, MyApplication.supportPhone), (dialog, which) -> {

            },
                    null);
        }
    }

    public static boolean checkPurchaseAllowed(Activity activity, String productId, String subscription) {
        return billingClient.a(activity, productId, subscription, MyApplication.getBroadcaster().getUid());
    }

    public static void setSkuLists(String[] skuList, String[] subsSkuList) {
        if (billingClient != null) {
            // Called statically, and only once initBilling has created the client; before that the
            // lists are dropped.
            com.tjbaobao.gitee.billing.c_2.a(skuList, subsSkuList);
        }
    }

    public static void purchase(Activity activity, String productId, String subscription, String sku) {
        if (billingClient != null) {
            billingClient.b(activity, productId, subscription, sku);
        } else {
            // Without a client no purchase starts; the caller must call again after
            // initialization.
            initBilling(activity);
        }
    }

    /**
     * Every purchase is sent to the server, and each one whose getPurchaseState() is not 1 shows its own toast.
     */
    public static void payPurchases(List<Purchase> list) {
        LogUtils.logDebug("GooglePlayUtils", "payPurchases" + list.size());
        for (int i = 0; i < list.size(); i++) {
            LogUtils.logDebug("GooglePlayUtils", "消耗和验证订单 返回商品" + list.get(i).getOriginalJson());
            notifyServerPayment(list.get(i).getOriginalJson(), list.get(i).getPurchaseToken(), list.get(i).getSignature(), list.get(i).isAutoRenewing());
            if (list.get(i).getPurchaseState() != 1) {
                showToast("You have an order waiting for payment.");
            }
        }
    }

    public static void notifyServerPayment(String orderId, String productId, String debubInfo, boolean isSubscrption) {
        // Callers pass the purchase JSON, token and signature in that order, so productId holds
        // the purchase token, and that token is what gets consumed. isSubscrption picks the
        // subscription notify URL.
        UserApi.getInstance().verifyPurchase(ApiUrls.urlFor(isSubscrption ? ApiUrls.gppaySubscriptionNotifyApi : ApiUrls.gppayNotifyApi), orderId, debubInfo, new HttpCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.logDebug("GooglePlayUtils", "payNotify:" + s);
                DataResult baseResult = JsonUtils.fromJson3(s, DataResult.class);
                // Results 0 and 60 both lead to consumption; other results and request failures
                // skip it.
                if (baseResult != null && (baseResult.getResult() == 0 || baseResult.getResult() == 60)) {
                    consumeProduct(productId);
                }
            }
        });
    }

    private static class BillingListener extends d_2 {

        @Override
        public void a(String type, List<SkuDetails> skuDetails, boolean isSuccest) {
            // SKU details are forwarded whatever isSuccest says.
            dispatchEvent(24091, skuDetails);
        }

        @Override
        public void b(boolean isSuccess) {
            LogUtils.logDebug("GooglePlayUtils", "初始化成功");
            // Setup triggers both checks regardless of isSuccess.
            queryPurchases();
            checkSubscriptions();
        }

        @Override
        public void a(List<Purchase> list, boolean isSuccess) {
            // Each updated purchase is sent to the server regardless of isSuccess.
            for (Purchase purchase : list) {
                LogUtils.logDebug("GooglePlayUtils", "purchase" + purchase.toString());
                notifyServerPayment(purchase.getOriginalJson(), purchase.getPurchaseToken(), purchase.getSignature(), purchase.isAutoRenewing());
            }
        }

        @Override
        public void a(boolean isSuccess) {
            LogUtils.logDebug("GooglePlayUtils", "确认购买成功");
        }

        @Override
        public void a(String purchaseToken, boolean isSuccess) {
            LogUtils.logDebug("GooglePlayUtils", "消耗商品成功" + purchaseToken);
        }

        @Override
        public void a(com.tjbaobao.gitee.billing.c_2.b type, int code, boolean isSuccess) {
            LogUtils.logDebug("GooglePlayUtils", "操作失败" + type.name() + code);
            // Code 1 is logged but shows no dialog.
            if (code != 1) {
                showUnsupportedDialog(activity, type.name() + code);
            }
        }

        @Override
        public void a(com.tjbaobao.gitee.billing.c_2.b type, boolean isNewUser) {
            // Only the isNewUser case shows a dialog; other cases return silently.
            if (!isNewUser) {
                return;
            }
            LogUtils.logDebug("GooglePlayUtils", "支付失败" + type.name());
            showUnsupportedDialog(activity, type.name());
        }
    }

}
