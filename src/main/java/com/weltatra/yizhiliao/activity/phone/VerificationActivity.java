/*
 * Runs the code-entry step after a phone number or email address has been submitted, in one of
 * three modes chosen by the "type" extra. Each network callback posts a numbered Message to the
 * shared handler, and onMessage performs the next step. Email mode chains the steps in this order:
 * verifyEmailCode, storing the returned credentials, CallManager login, LiveKit connect, and
 * finally checkPermissions, which opens MainActivity. Phone mode calls verifyPhoneCode. In "bind"
 * mode it then requests an SMS through initExtra and opens PhoneSuccessActivity; otherwise it
 * forwards to PhoneChangeNumberActivity. Message 104 carries failures and 60003 carries
 * email-login failures, and both end in a toast.
 */
package com.weltatra.yizhiliao.activity.phone;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.live.toyal.R;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.activity.MainActivity;
import com.weltatra.yizhiliao.base.BaseActivity;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.entity.Broadcaster;
import com.weltatra.yizhiliao.im.CallManager;
import com.weltatra.yizhiliao.listener.call.CallStateListener;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.result.ApiKeyResult;
import com.weltatra.yizhiliao.result.BaseResult;
import com.weltatra.yizhiliao.rongcloud.LiveKit;
import com.weltatra.yizhiliao.utils.AppInfo;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.DialogUtils;
import com.weltatra.yizhiliao.utils.EventBusUtil;
import com.weltatra.yizhiliao.utils.JsonUtils;
import com.weltatra.yizhiliao.utils.LogUtils;

import java.util.Map;

public class VerificationActivity extends BaseActivity {
    @BindView(R.id.top_bar_titleTv)
    TextView topBarTitleTv;
    @BindView(R.id.txt_code)
    EditText txt_code;
    @BindView(R.id.txt_bind)
    TextView txt_bind;
    @BindView(R.id.login_tv_prompt)
    TextView login_tv_prompt;
    @BindView(R.id.tv_hint)
    TextView tv_hint;

    /**
     * type selects the mode: "email" logs in by code, "bind" verifies and then requests an SMS,
     * and any other value verifies and moves to PhoneChangeNumberActivity. In email mode
     * phoneNumber holds the address, because that is what loginWithEmail passes to
     * verifyEmailCode.
     */
    String type = "", countyCode = "", phoneNumber = "";
    /**
     * appKey is filled while handling message 60001, but it is saved under "apikey" only later, in
     * checkPermissions, once LiveKit reports LOGIN_Success. jpushAlias is saved immediately.
     */
    private String appKey, jpushAlias;

    @OnClick({R.id.top_bar_backImg, R.id.txt_bind})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.top_bar_backImg:
                finish();
                break;

            case R.id.txt_bind:
                // Input that is not exactly six characters is ignored without feedback; for
                // example, "12345" does nothing.
                if (txt_code.getText().length() == 6) {
                    if ("email".equals(type)) {
                        // Only the email path is gated by AppInfo.isClickAllowed. The phone path
                        // sends a request on every click.
                        if (AppInfo.isClickAllowed()) {
                            loginWithEmail(phoneNumber, txt_code.getText().toString());
                        }
                    } else {
                        verifyPhoneCode(txt_code.getText().toString());
                    }
                }
                break;
        }
    }

    /**
     * Shows the loading dialog, which stays up through the later login steps until a dismiss. A
     * result of 0 posts 60001 with the whole ApiKeyResult. Any other result posts 60003 with the
     * server message. An unparseable body or a transport failure posts 104 with no text, which
     * shows the generic network-error string.
     */
    private void loginWithEmail(String phoneNumber, String verifyCode) {
        DialogUtils.showLoading(this);
        UserApi.getInstance().verifyEmailCode(phoneNumber, verifyCode, new HttpCallback() {
            @Override
            public void onFailure(Map<String, ?> headers) {
                handler.sendEmptyMessage(104);
            }

            @Override
            public void onSuccess(String response) {
                ApiKeyResult result = JsonUtils.fromJson3(response, ApiKeyResult.class);

                if (result != null && result.getResult() == 0) {
                    if (handler != null) {
                        handler.obtainMessage(60001, result).sendToTarget();
                    }
                } else if (result != null) {
                    if (handler != null) {
                        handler.obtainMessage(60003, result.getMessage()).sendToTarget();
                    }
                } else {
                    if (handler != null) {
                        handler.sendEmptyMessage(104);
                    }
                }
            }
        });

    }

    /**
     * Works like loginWithEmail but shows no loading dialog. Result 0 posts 101, which onMessage
     * routes by type. Other results post 104 carrying the server message, and a null parse posts a
     * bare 104.
     */
    private void verifyPhoneCode(String code) {
        UserApi.getInstance().verifyPhoneCode(countyCode, phoneNumber, code, new HttpCallback() {
            @Override
            public void onFailure(Map<String, ?> headers) {
                handler.sendEmptyMessage(104);
            }

            @Override
            public void onSuccess(String response) {
                BaseResult result = JsonUtils.fromJson3(response, BaseResult.class);

                if (result != null && result.getResult() == 0) {
                    if (handler != null) {
                        handler.sendEmptyMessage(101);
                    }
                } else if (result != null) {
                    if (handler != null) {
                        handler.obtainMessage(104, result.getMessage()).sendToTarget();
                    }
                } else {
                    if (handler != null) {
                        handler.sendEmptyMessage(104);
                    }
                }
            }
        });
    }

    /**
     * Final step of email login, reached only from LiveKit.LOGIN_Success. It broadcasts
     * LOGINFINISH, persists appKey, opens MainActivity and closes this screen.
     */
    private void checkPermissions() {
        LogUtils.logDebug("login:", "登陆成功");
        sendLoginBroadcast();
        ConfigPreferences.getInstance().putString("apikey", appKey);
        startActivityWithData(MainActivity.class, null);
        finish();
    }

    /**
     * Requests an SMS code for countyCode and phoneNumber after a successful verification in bind
     * mode. Result 0 posts 60002; errors go through 104 in the same way as verifyPhoneCode.
     */
    private void initExtra() {
        UserApi.getInstance().sendSmsCode(countyCode, phoneNumber,

                new HttpCallback() {
                    @Override
                    public void onFailure(Map<String, ?> headers) {
                        handler.sendEmptyMessage(104);
                    }

                    @Override
                    public void onSuccess(String response) {
                        BaseResult result = JsonUtils.fromJson3(response, BaseResult.class);

                        if (result != null && result.getResult() == 0) {
                            if (handler != null) {
                                handler.sendEmptyMessage(60002);
                            }
                        } else if (result != null) {
                            if (handler != null) {
                                handler.obtainMessage(104, result.getMessage()).sendToTarget();
                            }
                        } else {
                            if (handler != null) {
                                handler.sendEmptyMessage(104);
                            }
                        }
                    }
                });
    }

    private void sendLoginBroadcast() {
        Intent intent = new Intent();
        intent.setAction("LOGINFINISH");
        sendBroadcast(intent);
    }

    /**
     * Registers the handler with LiveKit before connecting so that LOGIN_Success reaches
     * onMessage. It uses the "RCtoken" stored during 60001 handling. The handler is removed again
     * in releaseResources.
     */
    private void connectRongCloud() {

        LogUtils.logDebug("rongconnect", "链接融云服务器");

        LiveKit.addEventHandler(handler);
        LiveKit.connect(ConfigPreferences.getInstance().getUserString("RCtoken"));
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {

            case 60002:
                finish();
                // The phone number is stored as code and number joined by a dash; for example,
                // "62" and "81234" become "62-81234".
                MyApplication.getBroadcaster().setPhone(countyCode + "-" + phoneNumber);
                startActivityWithData(PhoneSuccessActivity.class, null);
                break;

            case 101:

                // Calling equals on type assumes the "type" extra was present. Bind mode chains
                // into another request instead of leaving the screen.
                if (type.equals("bind")) {
                    initExtra();
                } else {
                    finish();
                    Intent intent = new Intent(this, PhoneChangeNumberActivity.class);
                    intent.putExtra("phoneNumber", phoneNumber);
                    intent.putExtra("countyCode", countyCode);
                    intent.putExtra("type", type);
                    startActivity(intent);
                }
                break;

            case 60001:

                // Persists the login data (RTM token, user id, push alias), then installs a new
                // Broadcaster with uid, nickname and portrait before posting event type 1.
                ApiKeyResult apiKeyModel = (ApiKeyResult) msg.obj;
                appKey = apiKeyModel.getData().getAppkey();
                String uid = apiKeyModel.getData().getUid() + "";
                jpushAlias = apiKeyModel.getData().getJpushAlias();

                ConfigPreferences.getInstance().putString("RTMtoken", apiKeyModel.getData().getRTMToken());

                ConfigPreferences.getInstance().setUserId(uid);
                ConfigPreferences.getInstance().putString("jpushAlias", jpushAlias);

                Broadcaster broadcaster = new Broadcaster();
                broadcaster.setUid(String.valueOf(apiKeyModel.getData().getUid()));
                broadcaster.setNickname(apiKeyModel.getData().getNickname());
                broadcaster.setPortrait(apiKeyModel.getData().getPortrait());

                MyApplication.getInstance().setBroadcaster(broadcaster);
                LogUtils.logError("xxd", "login success:" + broadcaster.getAuth());
                LogUtils.logError("xxd", "login success send report adjust----");

                EventBusUtil.postEventType(1);

                // The stored RC token is overwritten only when the server sends one. Otherwise
                // connectRongCloud uses whatever "RCtoken" was saved earlier.
                if (apiKeyModel.getData().getRcToken() != null) {
                    ConfigPreferences.getInstance().putString("RCtoken", apiKeyModel.getData().getRcToken().getToken());
                }

                if (apiKeyModel.getData().isNewCreated()) {
                    ConfigPreferences.getInstance().putBoolean("first_follow", true);
                }


                LogUtils.logDebug("agora uid:", apiKeyModel.getData().getUid() + "");
                // Any existing CallManager session is logged out before logging in with the new
                // uid and RTM token.
                CallManager.getInstance().logout();
                loginAgora(String.valueOf(apiKeyModel.getData().getUid()), apiKeyModel.getData().getRTMToken());

                break;

            case 60003:
                DialogUtils.dismissLoading();
                showLongToast((String) msg.obj);
                break;

            // When obj is null, as with a transport failure or an unparseable body, the generic
            // network-error string is shown instead.
            case 104:
                DialogUtils.dismissLoading();
                if (msg.obj != null) {
                    showLongToast((String) msg.obj);
                } else {
                    showLongToast(getString(R.string.request_net_err));
                }
                break;

            // This is the last case, so the missing break has no effect.
            case LiveKit.LOGIN_Success:
                checkPermissions();
        }
    }

    @Override
    protected void preInit() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verification;
    }

    @Override
    protected void initViews() {
        topBarTitleTv.setText(R.string.phoneNumber);

        // The extras may be null; the title branch below uses "email".equals(type), so a null type
        // falls to the phone title.
        countyCode = getIntent().getStringExtra("countyCode");
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        type = getIntent().getStringExtra("type");

        if ("email".equals(type)) {
            topBarTitleTv.setText(R.string.login_with_email);
            login_tv_prompt.setText(getString(R.string.login_sign_up_email_prompt_2));
            tv_hint.setVisibility(View.VISIBLE);
            txt_bind.setText(getString(R.string.login));
        } else {
            topBarTitleTv.setText(R.string.phoneNumber);
        }

    }

    @Override
    protected void initData() {

    }

    /**
     * Logs in through CallManager and then attaches the listener that decides the next step.
     * Success and failure both dismiss the loading dialog and continue to connectRongCloud, so a
     * failed login here still reaches LiveKit, with a toast showing the state code.
     */
    private void loginAgora(String channelId, String token) {
        DialogUtils.showLoading(this);
        CallManager.getInstance().login(channelId, token);

        CallManager.getInstance().setCallStateListener(new CallStateListener() {
            @Override
            public void onLoginSuccess(String userId, String loginToken) {

                DialogUtils.dismissLoading();
                // isFinishing prevents a LiveKit connect from starting for a screen that is
                // already closing.
                if (!isFinishing()) {
                    connectRongCloud();
                }
            }

            @Override
            public void onLoginFailed(int state) {
                DialogUtils.dismissLoading();
                showLongToast("Agora login error：" + state);
                if (!isFinishing()) {
                    connectRongCloud();
                }
            }

            @Override
            public void onLogoutFailed(int state) {
                DialogUtils.dismissLoading();
                showLongToast("Agora Logout login：" + state);
            }
        });
    }

    @Override
    protected void releaseResources() {
        // Undoes the addEventHandler call in connectRongCloud so that LiveKit stops delivering
        // messages to this activity's handler.
        LiveKit.removeEventHandler(handler);
    }
}
