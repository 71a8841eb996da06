/*
 * Lets the user enter an invite code and submit it for activation. initViews fills the field from
 * the "intend_data" extra. A commit tap sends the code as JSON and reports the outcome to the
 * handler as message 101 with the body, or 104 on failure. onMessage turns these into toasts and
 * closes the screen on success.
 */
package com.weltatra.yizhiliao.activity;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.live.toyal.R;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.base.BaseActivity;
import com.weltatra.yizhiliao.entity.Params;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.result.BaseResult;
import com.weltatra.yizhiliao.utils.ApiUrls;
import com.weltatra.yizhiliao.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**绑定邀请码 Activity
 */
public class InviteCodeActivity extends BaseActivity{

    @BindView(R.id.top_bar_backImg)
    ImageView topBarBackImg;
    @BindView(R.id.top_bar_titleTv)
    TextView topBarTitleTv;
    @BindView(R.id.et_invite_code)
    EditText etInviteCode;
    @BindView(R.id.commitTv)
    TextView commitTv;
    /**
     * Code passed in by the caller; if it is empty or missing, the field starts blank.
     */
    private  String presetCode;

    @OnClick({R.id.top_bar_backImg, R.id.commitTv})
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.top_bar_backImg :
                finish();
                break;
            case R.id.commitTv:
                String code = etInviteCode.getText().toString();
                // An empty entry shows a prompt and sends nothing; text made only of spaces is not
                // empty and is sent as it is.
                if (TextUtils.isEmpty(code)) {
                    showShortToast(getResources().getString(R.string.input_code));
                    return;
                }
                // The request body is made from a single code parameter through toJsonString.
                List<Params> list = new ArrayList<>();
                list.add(new Params("code", code));

                UserApi.getInstance().postJson(ApiUrls.urlFor(ApiUrls.accountShareActivateApi), toJsonString(list), new HttpCallback() {
                    @Override
                    public void onFailure(Map<String, ?> headers) {
                        // Results are posted to the handler as messages instead of updating views
                        // inside the callback; if there is no handler, the result is dropped.
                        if (handler != null) {
                            handler.sendEmptyMessage(104);
                        }
                    }

                    @Override
                    public void onSuccess(String content) {
                        if (handler != null) {
                            handler.obtainMessage(101, content).sendToTarget();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void initViews() {
        makeStatusBarTransparent();
        topBarTitleTv.setText(R.string.activity_inviet_code);
        presetCode = getIntent().getStringExtra("intend_data");

        if(!TextUtils.isEmpty(presetCode)){
            etInviteCode.setText(presetCode);
        }
    }



    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            // Result 0 shows the success text and closes the screen, and any other code shows the
            // server's message. A body that cannot be parsed shows the same network error as a
            // failed request under 104.
            case 101:
                String content = (String) msg.obj;
                BaseResult result = JsonUtils.fromJson2(content, BaseResult.class);

                if(result != null){
                    if(result.getResult() == 0){
                        showShortToast(getResources().getString(R.string.commit_succ));
                        finish();
                    }else{
                        showShortToast(result.getMessage());
                    }
                }else{
                    showLongToast(getString(R.string.request_net_err));
                }
                break;
            case 104: {
                showLongToast(getString(R.string.request_net_err));
                break;
            }

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void releaseResources() {


    }

    @Override
    protected void preInit() {

    }


    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_code;
    }
}
