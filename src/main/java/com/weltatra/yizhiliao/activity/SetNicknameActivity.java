/*
 * Screen that shows the current nickname for editing and, on confirm, sends it to the server
 * through UserApi. The result is posted to the base class handler. 101 on success opens
 * SetGenderActivity with the same intent data, and 104 shows the server's message or a generic
 * network error. When the screen starts, it also copies the "intend_data" extra into
 * CommonUtils.token.
 */
package com.weltatra.yizhiliao.activity;

import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.live.toyal.R;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.base.BaseActivity;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.result.BaseResult;
import com.weltatra.yizhiliao.utils.CommonUtils;
import com.weltatra.yizhiliao.utils.DialogUtils;
import com.weltatra.yizhiliao.utils.JsonUtils;
import com.weltatra.yizhiliao.utils.LogUtils;

import java.util.Map;

public class SetNicknameActivity extends BaseActivity {
    @BindView(R.id.top_bar_titleTv)
    TextView topBarTitleTv;
    @BindView(R.id.txt_nickname)
    EditText txt_nickname;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_nickname;
    }

    @Override
    protected void initViews() {
        topBarTitleTv.setText("Your Profile");
        intentData = getIntent().getStringExtra("intend_data");
        // Prefilled from MyApplication's broadcaster; the text as edited is what gets sent.
        txt_nickname.setText(MyApplication.getBroadcaster().getNickname());
        // The token is set from the intent data here, and SetGenderActivity clears it again after
        // its logins succeed.
        CommonUtils.token = intentData;
        LogUtils.logDebug("agora uid:", "设置昵称" );
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void preInit() {

    }
    /**
     * Declared after the lifecycle methods but assigned in initViews; it is null if the extra is
     * absent.
     */
    String intentData = "";

    @OnClick({R.id.top_bar_backImg, R.id.txt_bind})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_bar_backImg:
                finish();
                break;
            case R.id.txt_bind:
                // The text is sent exactly as typed, with no trimming or empty check here, so the
                // server's result code decides.
                updateNickname(txt_nickname.getText().toString());
                break;
        }
    }

    private void updateNickname(String nickname) {
       UserApi.getInstance().updateNickname(nickname, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                BaseResult infoResult = JsonUtils.fromJson3(result, BaseResult.class);
                // Result code 0 means the nickname was saved. A non-zero code forwards the
                // server's message, while an unparsable body or a network failure sends a bare
                // 104.
                if (infoResult != null && infoResult.getResult() == 0) {
                    if (handler != null) {
                        handler.sendEmptyMessage(101);
                    }
                } else {
                    if (infoResult != null) {
                        if (handler != null) {
                            handler.obtainMessage(104, infoResult.getMessage()).sendToTarget();
                        }
                    } else {
                        if (handler != null) {
                            handler.sendEmptyMessage(104);
                        }
                    }
                }
            }
            @Override
            public void onFailure(Map<String, ?> headers) {
                if (handler != null) {
                    handler.sendEmptyMessage(104);
                }
            }
        });
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 101:
               // Passes the same intent data on. This screen is not finished, so it stays open
               // behind SetGenderActivity.
               startActivityWithData(SetGenderActivity.class, intentData);
                break;
            case 104:
                DialogUtils.dismissLoading();
                if (msg.obj != null) {
                    showLongToast((String) msg.obj);
                } else {
                    showLongToast(getString(R.string.request_net_err));
                }
                break;
        }
    }

}
