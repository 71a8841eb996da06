package com.weltatra.yizhiliao.activity;

import android.content.Intent;
import android.widget.TextView;

import com.live.toyal.R;
import com.weltatra.yizhiliao.base.BaseActivity;
import com.weltatra.yizhiliao.utils.CommonUtils;

/**
 * 选择性别 for SelfInfoActivity (request 104). Returns the gender's label as "intend_data"
 * (1 = male, 0 = female, as in SetGenderActivity).
 */
public class SexSelectActivity extends BaseActivity {

    @Override
    protected void preInit() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sex_select;
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.top_bar_titleTv)).setText(R.string.select_sex);
        findViewById(R.id.top_bar_backImg).setOnClickListener(v -> finish());
        findViewById(R.id.maleLayout).setOnClickListener(v -> select(1));
        findViewById(R.id.femaleLayout).setOnClickListener(v -> select(0));
    }

    private void select(int gender) {
        Intent data = new Intent();
        data.putExtra("intend_data", CommonUtils.getSexText(this, gender));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void releaseResources() {
    }
}
