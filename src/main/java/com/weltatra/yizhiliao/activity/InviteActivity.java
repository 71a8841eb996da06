/*
 * Shows the invite page in a WebView and lets the user share an invite code through a bottom
 * popup. initViews first configures the WebView, which builds the header map, then asks the
 * account share API for the code and loads the share-result page with those headers. pageHost is
 * taken from that first URL and decides both which navigations get the headers and which pages may
 * use the JavaScript bridge. The bridge methods do their work on the UI thread and recheck
 * webview, because onDestroy destroys it and sets it to null.
 */
package com.weltatra.yizhiliao.activity;

import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonSyntaxException;
import com.live.toyal.R;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.base.BaseActivity;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.model.AppJump;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.result.ShareResult;
import com.weltatra.yizhiliao.utils.ApiUrls;
import com.weltatra.yizhiliao.utils.AppInfo;
import com.weltatra.yizhiliao.utils.CommonUtils;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.DialogUtils;
import com.weltatra.yizhiliao.utils.JsonUtils;
import com.weltatra.yizhiliao.utils.LogUtils;
import com.weltatra.yizhiliao.view.SharePopupWindow;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class InviteActivity extends BaseActivity{

    /**
     * Set by linkTo when the page asks for app navigation, and released in onDestroy.
     */
    private AppJump appJump;
    @BindView(R.id.top_bar_backImg)
    ImageView topBarBackImg;
    @BindView(R.id.top_bar_titleTv)
    TextView topBarTitleTv;
    @BindView(R.id.top_bar_rightImg)
    ImageView topBarRightImg;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.wholeLayout)
    RelativeLayout wholeLayout;
    @BindView(R.id.inviteTv)
    TextView inviteTv;
    /**
     * Holds the appkey and user-language headers; configureWebView builds it, and it is sent only
     * with loads whose host matches pageHost.
     */
    private Map<String, String> extraHeaders;

    /**
     * Host of the URL loaded by initExtra; it is null until then, and while it is null isPageHost
     * rejects every URL.
     */
    private String pageHost;

    /**
     * Filled later, when the share API responds; it stays null until a response with result 0
     * arrives, so a share tap before that passes null to the popup.
     */
    private String inviteCode;

    /**
     * Sets result code 1 for the caller and closes the screen; both the back icon and the back key
     * use it.
     */
    private void checkPermissions() {
        setResult(1);
        finish();
    }

    private SharePopupWindow sharePopupWindow;

    @Override
    protected void initViews() {
        CommonUtils.setAppState(ConfigPreferences.getInstance().getIntOrZero("language"));
        makeStatusBarTransparent();
        topBarRightImg.setVisibility(View.VISIBLE);
        topBarRightImg.setImageResource(R.mipmap.icon_share);
        topBarTitleTv.setTextColor(ContextCompat.getColor(this, R.color.black));
        topBarTitleTv.setText(R.string.invite);


          //分享按钮
        sharePopupWindow = new SharePopupWindow(this);

        // Must run before initExtra, which loads the page with extraHeaders; in the other order
        // the first load would go out before the header map exists.
        initWebView();

        // Only a result code of 0 stores the code; a null parse, a nonzero code or a
        // JsonSyntaxException leave inviteCode unchanged.
        UserApi.getInstance().get(ApiUrls.urlFor(ApiUrls.accountShareApi), (Map) null, new HttpCallback() {
            @Override
            public void onSuccess(String content) {

                try {
                    ShareResult result=JsonUtils.fromJson2(content,ShareResult.class);

                    if(result != null){
                        if(result.getResult() == 0 ){
                            inviteCode = result.getData().getCode();

                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

            }
        });
        initExtra();

    }

    private void initExtra() {
        String  url= ApiUrls.shareResultUrl(MyApplication.getBroadcaster().getAuth());
        LogUtils.logDebug("url",url);

        // A null URL leaves pageHost null, and then the header and bridge checks fail for every
        // page.
        pageHost = url == null ? null : Uri.parse(url).getHost();
        webview.loadUrl(url, extraHeaders);
    }

    /**
     * Compares hosts ignoring letter case, so a link whose host differs only in case still counts
     * as the page's own; a null URL, a URL with no host or a null pageHost all give false.
     */
    private boolean isPageHost(String url) {
        if (url == null || pageHost == null) {
            return false;
        }
        return pageHost.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    /**
     * The share icon and the invite text toggle the same popup: a tap while it shows dismisses it;
     * otherwise the current inviteCode is handed over and the popup opens at the bottom of
     * wholeLayout.
     */
    @OnClick({R.id.top_bar_rightImg, R.id.inviteTv, R.id.top_bar_backImg})
    public void OnClickEvent(View v) {
        switch (v.getId()) {
            case R.id.top_bar_backImg :
                checkPermissions();
                return;
            case R.id.top_bar_rightImg:
            case R.id.inviteTv:
                if (sharePopupWindow.isShowing()){
                    sharePopupWindow.dismiss();
                }else{
                    sharePopupWindow.setCodeAndUrl(inviteCode);
                    sharePopupWindow.showAtLocation(wholeLayout, Gravity.BOTTOM, wholeLayout.getWidth()/2, wholeLayout.getHeight());
                }
                break;
            default:
                break;
        }
    }


    //================================================ JS交互 =======================================================================

    private void initWebView() {
        configureWebView();
    }

    private String jsCallbackName;

    private void configureWebView() {

        String headerToken = com.weltatra.yizhiliao.utils.ConfigPreferences.getInstance().getUserString("apikey");

        extraHeaders = new HashMap<>();
        extraHeaders.put("appkey", headerToken);
        extraHeaders.put("user-language", MyApplication.getInstance().getLanguageCode());

        // JavaScript is enabled so the page can call the bridge registered as "app" a few lines
        // below; the user agent carries the app info string.
        webview.getSettings().setUserAgentString(AppInfo.getInstance().buildAppInfo());
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setBlockNetworkImage(false);
        webview.addJavascriptInterface(new JsBridge(), "app");
        webview.getSettings().setLoadsImagesAutomatically(true);
        webview.getSettings().setAppCacheEnabled(false);
        webview.getSettings().setUseWideViewPort(true);
        //设置WebView加载页面的模式，也设置为true
        webview.getSettings().setLoadWithOverviewMode(true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        webview.getSettings().setAllowFileAccessFromFileURLs(true);

        // No-cache mode, together with the disabled app cache, makes every visit fetch the page
        // again.
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote inspection of page content is turned on only when the app is built
            // debuggable.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets a secure page load some insecure subresources, such as
            // images, instead of blocking all of them.
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                LogUtils.logDebug("webUrl", "----onLoadResource->>>" + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //加载完成
                DialogUtils.dismissLoading();

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtils.logDebug("webUrl", "----onPageStarted->>>" + url);
                //开始加载
                DialogUtils.showLoading(InviteActivity.this, true);
                super.onPageStarted(view, url, favicon);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.logDebug("webUrl", "----url->>>" + url);
                // Navigations to the same host are reloaded with the appkey headers, and other
                // hosts get a plain load without them; returning true tells the WebView this
                // method already handled the load.
                if (isPageHost(url)) {
                    view.loadUrl(url, extraHeaders);
                } else {
                    view.loadUrl(url);
                }
                return true;//这里返回true
            }
        });
    }

    /**
     * Exposed to page scripts as window.app. WebView calls these methods off the main thread, so
     * each one moves to the UI thread before it touches views.
     */
    private class JsBridge { //调用Android的方法

        @JavascriptInterface
        public void Ajax(String method, String path, String data, final String callbackName) {

            jsCallbackName = callbackName;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Requests are made only for pages on pageHost, and never after onDestroy has
                    // set the view to null.
                    if (webview == null || !isPageHost(webview.getUrl())) {
                        return;
                    }
                    String pathP = path;
                    // The path from the page is appended to the API host and fetched with GET. On
                    // success the body goes back to the named function: callback cb with body
                    // {"a":1} runs javascript:cb("{\"a\":1}").
                    String requestUrl = new ApiUrls().resolveHost() + pathP;

                    UserApi.getInstance().get(requestUrl, (Map) null, new HttpCallback() {
                        @Override
                        public void onSuccess(final String content) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // pass the response as a properly escaped JS string literal
                                    String resultCode = "javascript:" + callbackName + "(" + JSONObject.quote(content) + ")";
                                    // Skipped once the screen is finishing or destroyed, because
                                    // the response can arrive after the WebView is gone.
                                    if (!InviteActivity.this.isFinishing() && webview != null) {
                                        webview.loadUrl(resultCode);
                                    }
                                }
                            });
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void actionFromJs() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Shows a fixed short toast on the UI thread.
                    Toast.makeText(InviteActivity.this, "js调用了Native函数", Toast.LENGTH_SHORT).show();
                }
            });
        }

        @JavascriptInterface
        public void linkTo(String uri) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // As in Ajax, only pages on pageHost may trigger app navigation; the AppJump
                    // is kept in a field so onDestroy can release it.
                    if (webview == null || !isPageHost(webview.getUrl())) {
                        return;
                    }
                    appJump = new AppJump(InviteActivity.this, uri, "");
                    appJump.jumpEvent();
                }
            });

        }
    }

    @Override
    public void onBackPressed() {
        // Sets the result and finishes before the default back handling runs.
        checkPermissions();
        super.onBackPressed();
    }

    @Override
    protected void releaseResources() {


    }

    @Override
    protected void preInit() {

    }


    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is set to null after destroy, so bridge callbacks still queued see null and
        // return; the try block stops any teardown error from escaping onDestroy.
        try {
            if (webview != null) {
                webview.removeAllViews();
                webview.destroy();
                webview = null;
            }
            if (appJump != null) {
                appJump.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
