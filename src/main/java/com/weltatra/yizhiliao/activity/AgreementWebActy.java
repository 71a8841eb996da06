/*
 * Shows the privacy policy for the app's current language in a WebView, with a back button that
 * closes the screen. initViews wires the button and starts the load with caching off and
 * JavaScript on, and onDestroy stops and destroys the WebView.
 */
package com.weltatra.yizhiliao.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.live.toyal.R;
import com.weltatra.yizhiliao.base.BaseActivity;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.utils.ApiUrls;

public class AgreementWebActy extends BaseActivity {

    @BindView(R.id.top_bar_titleTv)
    TextView topBarTitleTv;
    @BindView(R.id.top_bar_backImg)
    ImageView topBarBackImg;
    @BindView(R.id.webview)
    WebView webview;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agreement;
    }

    @Override
    protected void preInit() {

    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void initViews() {
        topBarTitleTv.setText(getResources().getString(R.string.agreement));
        topBarBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AgreementWebActy.this.finish();
            }
        });
        webview.onResume();
        // LOAD_NO_CACHE makes each opening fetch the page again instead of using a cached copy.
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl(ApiUrls.privacyPolicyUrl(MyApplication.getInstance().getLanguageCode()));
    }

    @Override
    protected void onDestroy() {
        // The WebView is stopped and destroyed before super.onDestroy, and the field is nulled
        // only afterwards, so this teardown still has the view to work on.
        webview.stopLoading();
        webview.destroy();
        super.onDestroy();
        this.webview = null;
    }

    @Override
    protected void initData() {

    }
}
