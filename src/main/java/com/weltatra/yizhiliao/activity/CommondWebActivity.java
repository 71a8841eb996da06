/*
 * Shows a web page in a WebView, with the title and address taken from the "web_title" and
 * "web_url" intent extras. initData fills in the title, builds the appkey and user-language
 * headers, sets the user agent, turns on JavaScript and wide-viewport layout, and loads the URL
 * with those headers. The top-bar back icon and the system back key both end in checkPermissions,
 * which destroys the WebView and finishes the activity.
 */
package com.weltatra.yizhiliao.activity;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.live.toyal.R;
import com.weltatra.yizhiliao.base.BaseActivity;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.utils.AppInfo;
import com.weltatra.yizhiliao.utils.CommonUtils;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class CommondWebActivity extends BaseActivity {

    @BindView(R.id.top_bar_titleTv)
    TextView topBarTitleTv;
    @BindView(R.id.top_bar_backImg)
    ImageView topBarBackImg;
    @BindView(R.id.webview)
    WebView webview;
    private Map<String, String> headers;
    /**
     * Despite its name, this only tears the screen down: it destroys the WebView when one is
     * bound, then finishes the activity.
     */
    private void checkPermissions() {
        if (webview != null) {
            webview.destroy();
        }
        finish();
    }

    @Override
    protected void preInit() {
        CommonUtils.setAppState(ConfigPreferences.getInstance().getIntOrZero("language"));
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.web_activity;
    }

    @Override
    protected void initData() {
        makeStatusBarTransparent();

        String title = getIntent().getStringExtra("web_title");
        // When no title extra is given, the layout's own title text stays.
        if (!TextUtils.isEmpty(title)) {
            topBarTitleTv.setText(title);
        }
        topBarBackImg.setOnClickListener(v -> checkPermissions());

        String apikey = ConfigPreferences.getInstance().getUserString("apikey");
        // These headers are passed to loadUrl, so they go with this first request only, not with
        // links the page follows later.
        headers = new HashMap<>();
        headers.put("appkey", apikey);
        headers.put("user-language", MyApplication.getInstance().getLanguageCode());
        webview.getSettings().setUserAgentString(AppInfo.getInstance().buildAppInfo());

        webview.onResume();

        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setUseWideViewPort(true);//设置webview推荐使用的窗口。setUseWideViewPort方法设置webview推荐使用的窗口，使html界面自适应屏幕
        webview.getSettings().setLoadWithOverviewMode(true);//设置webview加载的页面的模式。

        AppInfo.getInstance().getVersionName();
        String about = getIntent().getStringExtra("web_url");
        LogUtils.logDebug("about", about);

        // setMixedContentMode exists from API 21 on, so older devices skip it and keep their
        // default handling of http content inside https pages.
        if (Build.VERSION.SDK_INT >= 21) {
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webview.loadUrl(about, headers);
    }


    @Override
    protected void releaseResources() {

    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and then the WebView is destroyed as well.
        super.onBackPressed();
        checkPermissions();
    }
}
