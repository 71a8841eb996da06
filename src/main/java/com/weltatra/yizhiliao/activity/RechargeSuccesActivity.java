/*
 * Shows a payment confirmation with the balance: first the cached value, then the value from a
 * fresh getConfig reply. The callback runs on OkHttp's thread, so it posts the body to handler as
 * message 101, and onMessage parses it on the handler's thread.
 */
package com.weltatra.yizhiliao.activity;

import android.os.Message;
import android.widget.TextView;

import com.live.toyal.R;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.base.BaseActivity;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.result.BroadcasterInfoResult;
import com.weltatra.yizhiliao.utils.JsonUtils;

/**
 * 充值成功: confirms a payment and shows the balance, reloaded from the server (message 101).
 */
public class RechargeSuccesActivity extends BaseActivity {

    private TextView balanceTv;

    @Override
    protected void preInit() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge_success;
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.top_bar_titleTv)).setText(R.string.activity_account);
        findViewById(R.id.top_bar_backImg).setOnClickListener(v -> finish());
        findViewById(R.id.okBtn).setOnClickListener(v -> finish());
        balanceTv = findViewById(R.id.balanceTv);
    }

    @Override
    protected void initData() {
        // Shown from the cached account first, so the screen has a number before the reply
        // arrives.
        showBalance();
        UserApi.getInstance().getConfig(new HttpCallback() {
            @Override
            public void onSuccess(String body) {
                // When handler is null, the reply is dropped.
                if (handler != null) {
                    handler.obtainMessage(101, body).sendToTarget();
                }
            }
        });
    }

    private void showBalance() {
        if (MyApplication.getBroadcaster() != null) {
            balanceTv.setText(getString(R.string.my_count2, MyApplication.getBroadcaster().getDeposit()));
        }
    }

    @Override
    public void onMessage(Message msg) {
        if (msg.what == 101) {
            BroadcasterInfoResult result = JsonUtils.fromJson3((String) msg.obj, BroadcasterInfoResult.class);
            // Only a parsable reply with result 0 and data replaces the global account; otherwise
            // the cached balance stays on screen.
            if (result != null && result.getResult() == 0 && result.getData() != null) {
                MyApplication.setBroadcaster(result.getData());
                showBalance();
            }
        }
    }

    @Override
    protected void releaseResources() {
    }
}
