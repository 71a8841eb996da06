/*
 * Shows a confirmation screen whose title is the phone number string; the back image and the OK
 * button both simply close it.
 */
package com.weltatra.yizhiliao.activity.phone;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.live.toyal.R;
import com.weltatra.yizhiliao.base.BaseActivity;

public class PhoneSuccessActivity extends BaseActivity {
    @BindView(R.id.top_bar_titleTv)
    TextView topBarTitleTv;

    @Override
    protected void preInit() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_success;
    }

    @Override
    protected void initViews() {
        topBarTitleTv.setText(R.string.phoneNumber);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void releaseResources() {

    }

    /**
     * Both bound ids lead to finish; the default case is never reached by the bound views.
     */
    @OnClick({R.id.top_bar_backImg, R.id.txt_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_bar_backImg:
                finish();
                break;
            case R.id.txt_ok:
                finish();
                break;
            default:
                break;
        }
    }
}
