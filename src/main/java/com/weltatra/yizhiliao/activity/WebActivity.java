/*
 * Hosts a WebView for a top-up page whose URL comes from the intent extra url. initData enables
 * JavaScript and DOM storage, exposes a WebJsBridge as the page object app, hides two page
 * elements after each load and watches navigation. When the page reaches the payment completion
 * path, the TxnId query value goes to UserApi.verifyTransaction; its callback updates the
 * broadcaster's deposit and posts handler message 101, or posts 104 with an error text. onMessage
 * turns 101 or 7 into the recharge success screen and 104 into a long toast, and all three destroy
 * the WebView and finish.
 */
package com.weltatra.yizhiliao.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.live.toyal.R;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.base.BaseActivity;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.model.CodapayCheckResult;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.rongcloud.LiveKit;
import com.weltatra.yizhiliao.utils.CommonUtils;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.JsonUtils;
import com.weltatra.yizhiliao.utils.LogUtils;
import com.weltatra.yizhiliao.utils.WebJsBridge;

import java.util.HashMap;
import java.util.Map;

public class WebActivity extends BaseActivity {
    @BindView(R.id.top_bar_titleTv)
    TextView topBarTitleTv;
    @BindView(R.id.top_bar_backImg)
    ImageView topBarBackImg;
    @BindView(R.id.webview)
    WebView webview;

    @Override
    protected int getLayoutId() {
        return R.layout.web_activity;
    }

    /**
     * Closing path used by the back key, the back arrow and every handled message: it destroys the
     * WebView, swallowing any exception, and then finishes.
     */
    private void checkPermissions() {
        try {
            if (webview != null) {
                webview.destroy();
            }
        } catch (Exception e) {
        }
        this.finish();
    }

    @Override
    protected void initViews() {
        // Registers this activity's handler with LiveKit; releaseResources removes it, so the two
        // calls must stay paired.
        LiveKit.addEventHandler(handler);
    }

    @Override
    protected void releaseResources() {
        LiveKit.removeEventHandler(handler);
    }

    @Override
    protected void initData() {
        makeStatusBarTransparent();
        topBarTitleTv.setText("Topup Diamond");
        topBarBackImg.setOnClickListener(v -> {
            checkPermissions();

        });
        webview.onResume();
        final WebSettings webSetting = webview.getSettings();
        //设置WebView属性，能够执行Javascript脚本
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);

        //传一个js对象到android App
        webview.addJavascriptInterface(new WebJsBridge(this), "app");

        // Navigation hooks: cleanup after each page finishes, and routing of the completion URL
        // and of non-web URLs.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, final String url) {
                // Runs after every page finish. Each script hides the element with that id; if the
                // element is absent, that script fails inside the page, and the separate second
                // call still runs.
                webview.loadUrl("javascript:(function() { document" +
                        ".getElementById('builogo').style.display='none';})()");
                webview.loadUrl("javascript:(function() { document" +
                        ".getElementById('buiname').style.display='none';})()");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.logDebug("codapay132:", url);
                // This is a substring match, so the completion path is recognised anywhere in the
                // URL, including inside another URL's query.
                if (url.contains("codapayments.com/airtime/complete")) {
                    // 执行有关complete的操作
                    CodapayUrlParams codapayUrlParams = parseCodapayUrl(url);
                    LogUtils.logDebug("codapay132:", "txnid:" + codapayUrlParams.params.get("TxnId"));
                    checkCodapayTransaction(codapayUrlParams.params.get("TxnId"));
                    // Returning false lets the WebView keep loading the completion page while the
                    // verification request is pending.
                    return false;
                } else {
                    try {
                        // Plain http and https links stay inside the WebView.
                        if (url.startsWith("http://") || url.startsWith("https://")) {
                            return false;
                        }
                        //  Otherwise allow the OS to handle it
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // Other schemes are handed to an external app. Any exception, such as no
                        // app handling the scheme, is swallowed, and returning true still stops
                        // the WebView from loading the URL.
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        return true;
                    }

                }


            }
        });
        // Wide viewport with overview mode scales the page to fit the screen width.
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // The url extra is loaded as given, with no fallback when it is missing.
        String url = getIntent().getStringExtra("url");
        LogUtils.logDebug("codapay:", url);
        webview.loadUrl(url);
    }

    @Override
    protected void preInit() {
        // Applies the stored language preference, which is 0 when unset.
        CommonUtils.setAppState(ConfigPreferences.getInstance().getIntOrZero("language"));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The default back handling starts finishing, and checkPermissions also destroys the
        // WebView.
        checkPermissions();
    }

    /**
     * The returned object's params stays null when the URL is null, blank or has no '?'.
     */
    private CodapayUrlParams parseCodapayUrl(String url) {
        CodapayUrlParams codapayUrlParams = new CodapayUrlParams();
        if (url == null) {
            return codapayUrlParams;
        }
        url = url.trim();
        if (url.equals("")) {
            return codapayUrlParams;
        }

        // Only the text between the first '?' and any second '?' becomes the query string.
        String[] strs = url.split("\\?");
        String mainStr = strs[0];
        String paramStr = "";
        if (strs.length == 1) {
            return codapayUrlParams;
        } else {
            paramStr = strs[1];
        }

        // No URL decoding is applied, so keys and values keep any percent escapes.
        String[] paramArr = paramStr.split("&");

        Map<String, String> params = new HashMap<>();
        for (String s : paramArr) {
            // The limit of 2 keeps any later '=' in the value: a=b=c gives a -> b=c, a bare key
            // gives an empty value, and a repeated key keeps its last value.
            String[] p = s.split("=", 2);
            params.put(p[0], p.length > 1 ? p[1] : "");
        }
        codapayUrlParams.params = params;

        return codapayUrlParams;
    }

    private void checkCodapayTransaction(String txnID) {
        // Both branches only post to handler and leave all UI work to onMessage.
        UserApi.getInstance().verifyTransaction(txnID, new HttpCallback() {
            @Override
            public void onFailure(Map<String, ?> result) {
                // When the handler is already null, the failure is dropped without notice.
                if (handler != null) {
                    handler.obtainMessage(104, getString(R.string.request_net_err)).sendToTarget();
                }
            }

            @Override
            public void onSuccess(String result) {
                Log.e("codapay132 成功:", result);
                CodapayCheckResult codapayCheckResult = JsonUtils.fromJson3(result, CodapayCheckResult.class);
                // Only a parsed result with code 0 counts as success.
                if (codapayCheckResult != null && codapayCheckResult.getResult() == 0) {
                    // Copies the returned deposit into the shared broadcaster object and passes
                    // that same object back to setBroadcaster.
                    MyApplication.getBroadcaster().setDeposit(codapayCheckResult.getData().getDeposit());
                    MyApplication.setBroadcaster(MyApplication.getBroadcaster());
                    if (handler != null) {
                        // Message 101 has no payload; onMessage broadcasts main_activity_receive
                        // and then opens the success screen.
                        handler.obtainMessage(101).sendToTarget();
                    }

                } else {
                    // If parsing returned null, nothing is posted and the page stays open.
                    if (codapayCheckResult != null && handler != null) {
                        handler.obtainMessage(104, codapayCheckResult.getMessage()).sendToTarget();
                    }

                }
            }
        });

    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 101:
                Intent intent = new Intent();
                // Notifies any receiver registered for this action before the success screen
                // opens.
                intent.setAction("main_activity_receive");
                sendBroadcast(intent);
                startActivityWithData(RechargeSuccesActivity.class, "");
                checkPermissions();
                break;
            // Message 7 opens the success screen without the broadcast.
            case 7:
                startActivityWithData(RechargeSuccesActivity.class, "");
                checkPermissions();
                break;
            case 104:
                // The cast expects msg.obj to be a String; the network-error post in
                // checkCodapayTransaction supplies one.
                showLongToast((String) msg.obj);
                checkPermissions();
                break;
        }
    }

    /**
     * Holder for the query map parsed from a completion URL; params stays null until
     * parseCodapayUrl finds a query.
     */
    public static class CodapayUrlParams {


        public Map<String, String> params;
    }
}
