/*
 * Shows a full-screen WebView that loads a game login page with the user's stored apikey, and
 * closes with result code 101. checkPermissions destroys the WebView, sets the result and finishes
 * the activity. Both the on-screen back button and the system back key go through it.
 */
package com.weltatra.yizhiliao.activity;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;

import com.live.toyal.R;
import com.weltatra.yizhiliao.base.BaseActivity;
import com.weltatra.yizhiliao.utils.CommonUtils;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.LogUtils;

import java.util.Date;

public class GameWebActivity extends BaseActivity {
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.btn_back)
    ImageView btn_back;

    /**
     * Any exception from destroy is swallowed, so the result is still set and the activity still
     * finishes.
     */
    private void checkPermissions() {
        try {
            if (webview != null) {
                webview.destroy();
            }
        } catch (Exception e) {
        }

        setResult(101, new Intent());
        finish();
    }

    @Override
    protected void preInit() {
        // Applies the stored language value, or 0 when none is saved, before the layout is built.
        CommonUtils.setAppState(ConfigPreferences.getInstance().getIntOrZero("language"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.game_web_activity;
    }

    @Override
    protected void initData() {
        makeStatusBarTransparent();
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissions();
            }
        });
        webview.onResume();

        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.logDebug("httpurl123:", url);
                return false;
            }
        });

        // The current time in milliseconds makes each load's URL different. The token is the
        // apikey saved for the user.
        String url = "https://play.example/SpIdServer/login/index.html?time=" + new Date().getTime() + "&token=" + ConfigPreferences.getInstance().getUserString("apikey");
        webview.loadUrl(url);
    }

    @Override
    protected void initViews() {
        // Rotates the back icon by 90 degrees through the nineoldandroids helper.
        com.nineoldandroids.view.ViewHelper.setRotation(btn_back, 90.0F);
    }

    @Override
    public void onBackPressed() {
        // checkPermissions destroys the WebView and sets result 101 before super finishes the
        // activity.
        checkPermissions();
        super.onBackPressed();
    }

    @Override
    protected void releaseResources() {

    }

}
