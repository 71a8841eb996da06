/*
 * Loads a recharge page in a WebView and reacts to payment outcomes seen in its redirects.
 * initData builds the page URL from the "intend_data" extra plus the current broadcaster's uid,
 * nickname and auth, adds the appkey and user-language headers, exposes JsBridge to page script
 * and watches navigations. A successful Dokypay return calls initExtra directly, while a completed
 * PayPal return first verifies the order through submitPaypalPayment, whose success message 501
 * then calls initExtra. initExtra refreshes the stored broadcaster and posts 101 or 104, which
 * onMessage turns into the success screen or a toast, closing this screen either way.
 */
package com.weltatra.yizhiliao.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.live.toyal.R;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.base.BaseActivity;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.model.AppJump;
import com.weltatra.yizhiliao.result.BaseResult;
import com.weltatra.yizhiliao.result.BroadcasterInfoResult;
import com.weltatra.yizhiliao.utils.AppInfo;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.DialogUtils;
import com.weltatra.yizhiliao.utils.JsonUtils;
import com.weltatra.yizhiliao.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class ConverWebActivity extends BaseActivity {

    /**
     * Callback from onShowFileChooser that waits for the picker's result under request 5174; it
     * must be answered once and is cleared after use.
     */
    private ValueCallback<Uri[]> filePathCallbacks;
    /**
     * Single-Uri upload callback answered under request 5173; it is read and cleared only in
     * onActivityResult.
     */
    private ValueCallback<Uri> filePathCallback;
    private Map<String, String> headers;
    /**
     * Latest AppJump made by JsBridge.linkTo, kept so it can be released when the screen closes.
     */
    private AppJump appJump;

    @Override
    protected void preInit() {

    }

    @BindView(R.id.top_bar_titleTv)
    TextView topBarTitleTv;
    @BindView(R.id.top_bar_backImg)
    ImageView topBarBackImg;
    @BindView(R.id.webview)
    WebView webview;

    /**
     * Destroys the WebView and sets the field to null so releaseResources does not destroy it a
     * second time, releases any AppJump, then finishes.
     */
    private void checkPermissions() {
        if (webview != null) {
            webview.destroy();
            webview = null;
        }
        if (appJump != null) {
            appJump.release();
        }
        finish();
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.web_activity;
    }

    /**
     * Fetches the config and parses it as BroadcasterInfoResult. Only result 0 with non-null data
     * counts as success: that stores the broadcaster in MyApplication and posts 101 with the raw
     * JSON. Any other reply, or a failure, posts 104 with the generic network error text. Messages
     * are posted only while handler is non-null.
     */
    private void initExtra() {
        UserApi.getInstance().getConfig(new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                BroadcasterInfoResult o = JsonUtils.fromJson3(json, BroadcasterInfoResult.class);
                if (o != null && o.getResult() == 0 && o.getData() != null) {
                    MyApplication.setBroadcaster(o.getData());
                    if (handler != null) {
                        handler.obtainMessage(101, json).sendToTarget();
                    }
                } else {
                    if (handler != null) {
                        handler.obtainMessage(104, getString(R.string.request_net_err)).sendToTarget();
                    }
                }

            }

            @Override
            public void onFailure(Map<String, ?> error) {
                if (handler != null) {
                    handler.obtainMessage(104, getString(R.string.request_net_err)).sendToTarget();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5173) {
            if (filePathCallback == null) {
                return;
            }
            // A cancelled pick or missing data hands null to the page, so the page still gets an
            // answer.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        } else if (requestCode == 5174) {
            if (filePathCallbacks == null) {
                return;
            }
            // parseResult returns null on cancel and the picked URIs otherwise; the field is
            // cleared so a later chooser starts fresh.
            filePathCallbacks.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            filePathCallbacks = null;
        }
    }

    /**
     * Splits at "?" and then at "&", and splits each pair only at its first "=", without decoding;
     * text after a second "?" is dropped. Example:
     * ".../paypal/index.html#/paySuccess?st=Completed&tx=AB1&amt=10" gives st=Completed, tx=AB1
     * and amt=10, and a bare "x" maps to "". Without a query, the params map is not filled here.
     */
    private WebActivity.CodapayUrlParams parseUrlParams(String url) {

        WebActivity.CodapayUrlParams params = new WebActivity.CodapayUrlParams();
        if (url == null) {
            return params;
        }
        url = url.trim();
        if (url.equals("")) {
            return params;
        }

        String[] split = url.split("\\?");
        String[] split1 = null;

        String oldurl = split[0];
        if (split.length == 1) {
            return params;
        } else {
            String string = split[1];
            split1 = string.split("&");
            String[] split2;
            params.params = new HashMap<>();
            for (String paramStr : split1) {
                split2 = paramStr.split("=", 2);
                params.params.put(split2[0], split2.length > 1 ? split2[1] : "");
            }
        }
        return params;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initData() {
        makeStatusBarTransparent();

        String stringExtra = getIntent().getStringExtra("intend_data");

        if (stringExtra.contains("?")) {
            stringExtra = stringExtra + "&uid=" + MyApplication.getBroadcaster().getUid();
        } else {
            stringExtra = stringExtra + "?uid=" + MyApplication.getBroadcaster().getUid();
        }
        stringExtra += "&userName=" + Uri.encode(MyApplication.getBroadcaster().getNickname());

        stringExtra = stringExtra + "&auth=" + MyApplication.getBroadcaster().getAuth();

        topBarTitleTv.setText("Loding……");
        topBarBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissions();
            }
        });

        String apikey = ConfigPreferences.getInstance().getUserString("apikey");
        headers = new HashMap<>();
        headers.put("appkey", apikey);
        headers.put("user-language", MyApplication.getInstance().getLanguageCode());
        webview.getSettings().setUserAgentString(AppInfo.getInstance().buildAppInfo());

        webview.getSettings().setDomStorageEnabled(true); //开启本地DOM存储
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        webview.getSettings().setBlockNetworkImage(false);//解决图片不显示
        // Page script reaches JsBridge as window.app, and only its @JavascriptInterface methods
        // can be called.
        webview.addJavascriptInterface(new JsBridge(), "app");
        webview.getSettings().setLoadsImagesAutomatically(true);

        webview.getSettings().setAppCacheEnabled(false);
        webview.getSettings().setUseWideViewPort(true);//设置webview推荐使用的窗口。setUseWideViewPort方法设置webview推荐使用的窗口，使html界面自适应屏幕
        webview.getSettings().setLoadWithOverviewMode(true);//设置webview加载的页面的模式。

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        webview.getSettings().setAllowFileAccessFromFileURLs(true);

        DialogUtils.showLoading(this);
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtils.logDebug("url监听:", url);
                DialogUtils.dismissLoading();
            }

            // The payment checks only look at the URL; returning false always lets the WebView
            // load it itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.logDebug("payp支付1:", url);
                // Both markers must be in the same URL; a Dokypay return without
                // transStatus=success does nothing.
                if (url.contains("dokypay_return.html")) {
                    if (url.contains("transStatus=success")) {
                        LogUtils.logDebug("url监听:", "dokeypay支付成功");
                        initExtra();
                    }
                }

                if (url.contains("paypal/index.html#/paySuccess")) {
                    if (url.contains("st=Completed")) {
                        LogUtils.logDebug("url监听:", "paypal支付成功");
                        WebActivity.CodapayUrlParams paypalParams = parseUrlParams(url);
                        LogUtils.logDebug("payp支付3:", "tx:" + paypalParams.params.get("tx") + "amt:" + paypalParams.params.get("amt"));
                        // The order id comes from the "Object_data" extra and is verified together
                        // with the PayPal tx value.
                        String orderno = getIntent().getStringExtra("Object_data");
                        HashMap hashMap = new HashMap<String, String>();
                        hashMap.put("uid", MyApplication.getBroadcaster().getUid());
                        hashMap.put("orderUid", orderno);
                        hashMap.put("tx", paypalParams.params.get("tx"));
                        submitPaypalPayment(orderno, paypalParams.params.get("tx"));
                    }
                }
                topBarTitleTv.setText(view.getTitle());
                return false;
            }
        });

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            @TargetApi(21)
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Any chooser still pending is answered with null first, so no earlier request is
                // left without an answer when the new callback replaces it.
                if (filePathCallbacks != null) {
                    filePathCallbacks.onReceiveValue(null);
                    filePathCallbacks = null;
                }
                filePathCallbacks = filePathCallback;
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, 5174);
                } catch (ActivityNotFoundException e) {
                    filePathCallbacks = null;
                    return false;
                }
                return true;
            }
        });
        // The headers go with this first request only; pages reached afterwards load without them.
        webview.loadUrl(stringExtra, headers);
    }

    /**
     * 提交 PayPal 支付结果
     */
    private void submitPaypalPayment(String orderUid, String tx) {
        // Result 0 posts 501, which refreshes the broadcaster through initExtra. A parsed error
        // posts 104 with the server's message, and an unparseable reply or a failure posts 104
        // with the generic text.
        UserApi.getInstance().verifyOrder(orderUid, tx, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                LogUtils.logDebug("paypal 支付 成功:", json);
                BaseResult data = JsonUtils.fromJson3(json, BaseResult.class);
                if (data != null && data.getResult() == 0) {
                    handler.sendEmptyMessage(501);
                } else if (data != null) {
                    if (handler != null) {
                        handler.obtainMessage(104, data.getMessage()).sendToTarget();
                    }
                } else {
                    if (handler != null) {
                        handler.obtainMessage(104, getString(R.string.request_net_err)).sendToTarget();
                    }
                }

            }

            @Override
            public void onFailure(Map<String, ?> error) {
                // 充值失败
                LogUtils.logDebug("paypal 支付 失败:", error.toString());
                if (handler != null) {
                    handler.obtainMessage(104, getString(R.string.request_net_err)).sendToTarget();
                }
            }
        });
    }


    @Override
    public void onMessage(Message msg) {
        // 501 does not close the screen itself; initExtra then posts 101 or 104, and both of those
        // close it.
        switch (msg.what) {
            case 101: //充值成功
                startActivityWithData(RechargeSuccesActivity.class, "");
                checkPermissions();
                break;
            case 104: //充值失败
                showLongToast((String) msg.obj);
                checkPermissions();
                break;
            case 501://paypal充值成功
                initExtra();
                break;
        }
    }

    @Override
    protected void releaseResources() {
        // Skipped when checkPermissions has already destroyed the WebView and cleared the field.
        if (webview != null) {
            webview.stopLoading();
            webview.destroy();
        }
    }

    /**
     * Exposed to the page as "app"; the WebView calls its methods on its own background thread,
     * not on the main thread.
     */
    private class JsBridge {

        @JavascriptInterface
        public void linkTo(String url) {
            // Each call replaces appJump without releasing the earlier one, so only the last one
            // is released in checkPermissions.
            appJump = new AppJump(ConverWebActivity.this, url, "");
            appJump.jumpEvent();
        }

    }
}
