/*
 * Shows the phone number currently held by the application's broadcaster object and lets the user
 * either leave or start a rebind. Confirming opens SendSmsActivity in "bind" mode and closes this
 * screen, so going back from the SMS screen does not return here.
 */
package com.weltatra.yizhiliao.activity.phone;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.live.toyal.R;
import com.weltatra.yizhiliao.base.BaseActivity;
import com.weltatra.yizhiliao.base.MyApplication;

public class ReBindActivity extends BaseActivity {
    @BindView(R.id.top_bar_titleTv)
    TextView topBarTitleTv;
    @BindView(R.id.txt_phone)
    TextView txt_phone;
    @Override
    protected void preInit() {

    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_re_bind;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        topBarTitleTv.setText(R.string.phoneNumber);

        // The number is read once at view setup, so a change made elsewhere while this screen is
        // open is not reflected.
        txt_phone.setText(MyApplication.getBroadcaster().getPhone());

    }

    @OnClick({R.id.top_bar_backImg, R.id.txt_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_bar_backImg:
                finish();
                break;

            case R.id.txt_ok:
                startActivityWithData(SendSmsActivity.class,"bind");
                finish();
                break;

        }
    }
}
