/*
 * Shows the About screen. preInit applies the stored "language" int through
 * CommonUtils.setAppState before the views are set up. initData then makes the status bar
 * transparent, sets the title and the fixed version label, and wires the back arrow. The back
 * arrow and the system back key both reach checkPermissions, which only calls finish().
 */
package com.weltatra.yizhiliao.activity;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.live.toyal.R;
import com.weltatra.yizhiliao.base.BaseActivity;
import com.weltatra.yizhiliao.utils.CommonUtils;
import com.weltatra.yizhiliao.utils.ConfigPreferences;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.top_bar_titleTv)
    TextView topBarTitleTv;
    @BindView(R.id.top_bar_backImg)
    ImageView topBarBackImg;
    @BindView(R.id.txt_vername)
    TextView vername;

    private void checkPermissions() {
        finish();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        makeStatusBarTransparent();
        topBarTitleTv.setText(getResources().getString(R.string.about));
        topBarBackImg.setOnClickListener(v-> checkPermissions());

        vername.setText("V1.6.20");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void preInit() {
        // Runs in preInit so the app state taken from the saved "language" value is set before
        // initData loads any strings.
        CommonUtils.setAppState(ConfigPreferences.getInstance().getIntOrZero("language"));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        checkPermissions();
    }
}
