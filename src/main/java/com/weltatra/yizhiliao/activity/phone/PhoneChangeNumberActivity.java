/*
 * Collects a new password for the phone number passed in through the intent and sends it to one of
 * two server calls, chosen by the "type" extra. A "register" type calls resetPassword. On success
 * it stores the returned user id, tokens and push alias in ConfigPreferences, publishes a
 * Broadcaster profile to MyApplication, and opens SetNicknameActivity with the app key. Any other
 * type calls changePassword and closes the screen on success. Both callbacks only post numbered
 * messages to the BaseActivity handler, and onMessage does the UI work.
 */
package com.weltatra.yizhiliao.activity.phone;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.live.toyal.R;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.activity.SetNicknameActivity;
import com.weltatra.yizhiliao.base.BaseActivity;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.entity.Broadcaster;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.result.ApiKeyResult;
import com.weltatra.yizhiliao.result.BaseResult;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.DialogUtils;
import com.weltatra.yizhiliao.utils.JsonUtils;

import java.util.Map;

public class PhoneChangeNumberActivity extends BaseActivity {
    @BindView(R.id.top_bar_titleTv)
    TextView topBarTitleTv;
    @BindView(R.id.txt_password)
    TextView txt_password;
    /**
     * Set only in the 60001 branch of onMessage, from the resetPassword response.
     */
    private String appKey, jpushAlias;
    /**
     * The empty defaults are overwritten in initViews with the intent extras, which come back null
     * when the caller did not supply them.
     */
    String countryCode="", phoneNumber="";
    /**
     * "register" selects resetPassword with registerCallback; any other value selects
     * changePassword with changeNumberCallback.
     */
    String type="";
    @Override
    protected void preInit() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_change_number;
    }

    @Override
    protected void initViews() {
        topBarTitleTv.setText(R.string.phoneNumber);
        // The extra key is spelled "countyCode", so callers must put the country code under
        // exactly that key.
        countryCode=getIntent().getStringExtra("countyCode");
        phoneNumber=getIntent().getStringExtra("phoneNumber");
        type=getIntent().getStringExtra("type");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void releaseResources() {

    }

    @OnClick({R.id.top_bar_backImg, R.id.txt_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_bar_backImg:
                finish();
                break;
            case R.id.txt_ok:
                String pwd = txt_password.getText().toString();
                // Checks run in order: empty first, then length. For example, "abc12" (5
                // characters) is rejected and "abc123" is sent.
                if (TextUtils.isEmpty(pwd)) {
                    showLongToast("Input your password");
                } else if (pwd.length() < 6) {
                    showLongToast("Password must be no less than six characters");
                } else {
                    if(type.equals("register")) {
                        UserApi.getInstance().resetPassword(countryCode, phoneNumber, pwd, registerCallback);
                    }else {
                        UserApi.getInstance().changePassword(countryCode, phoneNumber, pwd, changeNumberCallback);
                    }
                }
                break;
            default:
                break;
        }
    }
    /**
     * Maps the changePassword reply onto handler codes. A result of 0 posts 101, which closes the
     * screen. A non-zero result posts 104 with the server message. An unparseable reply posts 104
     * with no object, so onMessage falls back to the network error string.
     */
    private HttpCallback changeNumberCallback=new HttpCallback() {
        @Override
        public void onSuccess(String responseInfo) {
            BaseResult result= JsonUtils.fromJson3(responseInfo,BaseResult.class);
            if(result!=null && result.getResult()==0){
                if (handler != null)
                    handler.sendEmptyMessage(101);
            }else if(result!=null) {
                if (handler != null)
                    handler.obtainMessage(104, result.getMessage()).sendToTarget();
            }else{
                if (handler != null)
                    handler.sendEmptyMessage(104);
            }
        }

        @Override
        public void onFailure(Map<String, ?> params) {
            handler.sendEmptyMessage(104);
        }
    };
    /**
     * Maps the resetPassword reply onto handler codes. Success posts 60001 carrying the whole
     * ApiKeyResult, a non-zero result posts 60002 with the server message, and an unparseable
     * reply posts a bare 104.
     */
    private HttpCallback registerCallback=new HttpCallback() {
        @Override
        public void onSuccess(String responseInfo) {
            ApiKeyResult result= JsonUtils.fromJson3(responseInfo,ApiKeyResult.class);
            if(result!=null && result.getResult()==0){
                if (handler != null)
                    handler.obtainMessage(60001, result).sendToTarget();
            }else if(result!=null) {
                if (handler != null)
                    handler.obtainMessage(60002, result.getMessage()).sendToTarget();
            }else{
                if (handler != null)
                    handler.sendEmptyMessage(104);
            }
        }

        @Override
        public void onFailure(Map<String, ?> params) {
            if (handler != null)
                handler.sendEmptyMessage(104);
        }
    };
    @Override
    public void onMessage(Message message) {
        switch (message.what) {
            // 60002 and 104 are handled alike: the message text is toasted if present, otherwise
            // the generic network error.
            case 60002:
            case 104:
                DialogUtils.dismissLoading();
                if (message.obj != null) {
                    showLongToast((String) message.obj);
                } else {
                    showLongToast(getString(R.string.request_net_err));
                }
                break;
            case 60001:
                // The object is the ApiKeyResult that registerCallback attached to the 60001
                // message.
                ApiKeyResult result= (ApiKeyResult) message.obj;
                    appKey = result.getData().getAppkey();
                    String userId = result.getData().getUid() + "";
                    jpushAlias = result.getData().getJpushAlias();

                    ConfigPreferences.getInstance().putString("RTMtoken",result.getData().getRTMToken());
                    ConfigPreferences.getInstance().setUserId(userId);
                    ConfigPreferences.getInstance().putString("jpushAlias", jpushAlias);
                    Broadcaster broadcaster=new Broadcaster();
                    broadcaster.setUid(String.valueOf(result.getData().getUid()));
                    broadcaster.setNickname(result.getData().getNickname());
                    broadcaster.setPortrait(result.getData().getPortrait());

                    MyApplication.setBroadcaster(broadcaster);
                    // "RCtoken" is written only when the response carries an RC token object.
                    if(result.getData().getRcToken()!=null)
                        ConfigPreferences.getInstance().putString("RCtoken",result.getData().getRcToken().getToken());
                    // The app key travels as the activity data, and this screen is not finished
                    // here.
                    startActivityWithData(SetNicknameActivity.class, appKey);
                break;
            // Posted only by changeNumberCallback after a successful password change.
            case 101:
                finish();
                break;
        }
    }
}
