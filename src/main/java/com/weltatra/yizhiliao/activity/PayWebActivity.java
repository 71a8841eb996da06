/*
 * Loads a payment page in a WebView and lets that page call the app's HTTP API through a
 * JavaScript bridge named "app". initData reads the order id, price and unipay flag from the
 * intent, builds the page URL with ApiUrls.unipinDcbUrl and loads it with appkey and language
 * headers. The bridge's Ajax method forwards a request to UserApi, and replyToJs passes the
 * response to a named JavaScript function; both steps run on the UI thread and only while the
 * page's host equals the host of that built URL. Leaving by back press or the back icon destroys
 * the WebView and finishes.
 */
package com.weltatra.yizhiliao.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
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
import com.weltatra.yizhiliao.dialog.ProgressDialogHelper;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.utils.ApiUrls;
import com.weltatra.yizhiliao.utils.CommonUtils;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class PayWebActivity extends BaseActivity {
    @BindView(R.id.webview)
    WebView webview;
    /**
     * Sent only with the first load; later navigations go through shouldOverrideUrlLoading without
     * them.
     */
    private Map<String, String> headers;
    @BindView(R.id.top_bar_titleTv)
    TextView topBarTitleTv;
    @BindView(R.id.top_bar_backImg)
    ImageView topBarBackImg;

    // loading
    private ProgressDialogHelper loadingDialog;
    private String orderId;
    private int price;
    /**
     * The page currently loading, updated in onPageStarted so the host check follows navigation.
     */
    private String pageUrl;
    private int unipay;
    private void replyToJs(final String callbackName, final String body) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again here because the page may have changed between the request and its
                // reply.
                if (webview == null || !isTrustedPage(pageUrl)) {
                    return;
                }
                // escape the body so it stays a single JS string literal
                String escaped = body == null ? null : body.replace("\\", "\\\\").replace("'", "\\'")
                        .replace("\n", "\\n").replace("\r", "\\r");
                // Backslashes are escaped first so the backslashes added for quotes and newlines
                // are not doubled; a body of it's becomes 'it\'s', and a null body is written as
                // the text null.
                String url = "javascript:" + callbackName + "('" + escaped + "')";
                webview.loadUrl(url);
            }
        });
    }

    private boolean isTrustedPage(String pageUrl) {
        if (pageUrl == null) {
            return false;
        }
        // The expected host comes from rebuilding the payment URL from the same order id, price
        // and unipay, so those fields must be set before any bridge call; hosts compare
        // case-insensitively and a missing host on either side fails.
        String host = Uri.parse(ApiUrls.unipinDcbUrl(orderId, price, unipay)).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(pageUrl).getHost());
    }

    @Override
    protected void preInit() {
        // Applies the saved language setting, 0 when none is stored.
        CommonUtils.setAppState(ConfigPreferences.getInstance().getIntOrZero("language"));

    }

    @Override
    public void onBackPressed() {
        // After the default back handling, also destroys the WebView and finishes, as the back
        // icon does.
        super.onBackPressed();
        checkPermissions();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agreement;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        topBarTitleTv.setText("");
        orderId = getIntent().getStringExtra("orderid");
        // Price and unipay default to 0 when the extras are absent.
        price = getIntent().getIntExtra("price", 0);
        unipay = getIntent().getIntExtra("unipay", 0);
        topBarBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissions();
            }
        });

        ConfigPreferences ce = ConfigPreferences.getInstance();

        String apikey = ce.getUserString("apikey");
        headers = new HashMap<>();
        headers.put("appkey", apikey);
        headers.put("user-language", MyApplication.getInstance().getLanguageCode());
        webview.getSettings().setJavaScriptEnabled(true);
        // Registered before the first load so the page sees the "app" object from its start.
        webview.addJavascriptInterface(new JsBridge(), "app");
        webview.getSettings().setLoadsImagesAutomatically(true);
        webview.getSettings().setAppCacheEnabled(false);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        webview.getSettings().setAllowFileAccessFromFileURLs(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        String url = ApiUrls.unipinDcbUrl(orderId, price, unipay);

        webview.loadUrl(url, headers);
        pageUrl = url;
        loadingDialog = new ProgressDialogHelper(this);
        loadingDialog.build(null, false, false);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Every link is loaded inside this WebView rather than in another app.
                view.loadUrl(url);
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                loadingDialog.dismiss();
                super.onPageFinished(view, url);
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Updating pageUrl here keeps isTrustedPage in step with each new load.
                pageUrl = url;
                loadingDialog.show();
                super.onPageStarted(view, url, favicon);
            }
        });
    }

    @Override
    protected void releaseResources() {

    }

    private void checkPermissions() {
        if (webview != null) {
            webview.destroy();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown errors are printed and swallowed so destroying the activity carries on.
        try {
            if (webview != null) {
                webview.removeAllViews();
                webview.destroy();
                webview = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Methods marked JavascriptInterface are called from page script as app.name on a WebView
     * background thread, which is why Ajax moves its work onto the UI thread.
     */
    private class JsBridge {
        @JavascriptInterface
        public void actionFromJs() {

        }

        @JavascriptInterface
        public void Ajax(final String method, final String url, final String body, final String jsCallbackName) {
            LogUtils.logDebug("ajax:", method + "|" + body);
            runOnUiThread(() -> {
                if (webview == null || !isTrustedPage(pageUrl)) {
                    return;
                }
                // Only onSuccess is overridden, so the page's callback runs only for a successful
                // reply.
                HttpCallback callback = new HttpCallback() {
                    @Override
                    public void onSuccess(final String reply) {
                        replyToJs(jsCallbackName, reply);
                    }
                };
                // The page supplies only the path, appended to the host resolved by ApiUrls; POST
                // sends the body as JSON, or an empty string when it is empty or null, and any
                // other method becomes a GET without parameters.
                String requestUrl = new ApiUrls().resolveHost() + url;
                if (method.equalsIgnoreCase("post")) {
                    String content = "";
                    if (!TextUtils.isEmpty(body)) {
                        content = body;
                    }
                    UserApi.getInstance().postJson(requestUrl, content, callback);
                } else {
                    UserApi.getInstance().get(requestUrl, null, callback);
                }
            });
        }
    }
}
