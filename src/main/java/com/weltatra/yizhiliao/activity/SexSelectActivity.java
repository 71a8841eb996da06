/*
 * Saves the chosen gender to the account and returns its label to the caller, but only when the
 * server accepts it. select posts a single gender parameter as JSON. The callback checks the reply
 * on OkHttp's thread, then moves to the UI thread to set the result and finish.
 */
package com.weltatra.yizhiliao.activity;

import android.content.Intent;
import android.widget.TextView;

import com.live.toyal.R;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.base.BaseActivity;
import com.weltatra.yizhiliao.entity.Params;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.result.DataResult;
import com.weltatra.yizhiliao.utils.ApiUrls;
import com.weltatra.yizhiliao.utils.CommonUtils;
import com.weltatra.yizhiliao.utils.JsonUtils;

import java.util.Collections;
import java.util.Map;

/**
 * 选择性别 for SelfInfoActivity (request 104). Saves the gender (1 = male, 0 = female, as in
 * SetGenderActivity), then returns its label as "intend_data".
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
        // The body is a one-element list of Params, turned into JSON by toJsonString.
        String json = toJsonString(Collections.singletonList(new Params("gender", gender)));
        UserApi.getInstance().postJson(ApiUrls.accountPathUrl(), json, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                DataResult result = JsonUtils.fromJson3(response, DataResult.class);
                // A reply that doesn't parse, or that has a non-zero result, is handled as a
                // network failure, so the screen stays open for another try.
                if (result == null || result.getResult() != 0) {
                    onFailure(null);
                    return;
                }
                // setResult and finish run on the UI thread, and the gender captured from select
                // picks the label.
                runOnUiThread(() -> {
                    Intent data = new Intent();
                    data.putExtra("intend_data", CommonUtils.getSexText(SexSelectActivity.this, gender));
                    setResult(RESULT_OK, data);
                    finish();
                });
            }

            @Override
            public void onFailure(Map<String, ?> error) {
                showShortToast(getString(R.string.request_net_err));
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void releaseResources() {
    }
}
