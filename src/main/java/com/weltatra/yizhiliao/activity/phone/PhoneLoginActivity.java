/*
 * Logs a user in with a country code, phone number and password. initData loads the country list
 * into countyList and countyNames, which the wheel picker shows. Picking a country replaces
 * countyCode, which starts as "86". A valid submit calls loginByPhone, and the reply comes back as
 * handler messages. Code 60001 saves the session, then either opens SetNicknameActivity for a new
 * account or logs into the call service through CallManager. Once that login reports back, LiveKit
 * connects with the stored RC token. LiveKit's LOGIN_Success message saves the api key, opens
 * MainActivity and closes this screen.
 */
package com.weltatra.yizhiliao.activity.phone;

import android.graphics.Color;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.live.toyal.R;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.activity.LoginActivity;
import com.weltatra.yizhiliao.activity.MainActivity;
import com.weltatra.yizhiliao.activity.SetNicknameActivity;
import com.weltatra.yizhiliao.base.BaseActivity;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.listener.call.CallStateListener;
import com.weltatra.yizhiliao.entity.Broadcaster;
import com.weltatra.yizhiliao.im.CallManager;
import com.weltatra.yizhiliao.model.CountyModel;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.result.ApiKeyResult;
import com.weltatra.yizhiliao.result.CommonParseArryModel;
import com.weltatra.yizhiliao.rongcloud.LiveKit;
import com.weltatra.yizhiliao.utils.ApiUrls;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.DialogUtils;
import com.weltatra.yizhiliao.utils.JsonUtils;
import com.weltatra.yizhiliao.utils.LogUtils;
import com.weltatra.yizhiliao.utils.Validator;
import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PhoneLoginActivity extends BaseActivity {
    @BindView(R.id.top_bar_titleTv)
    TextView topBarTitleTv;
    @BindView(R.id.txt_county)
    TextView txt_county;
    @BindView(R.id.wheelview)
    WheelView wheelview;
    @BindView(R.id.view_county)
    LinearLayout view_county;
    @BindView(R.id.txt_number)
    EditText txt_number;
    @BindView(R.id.txt_password)
    EditText txt_password;
    @BindView(R.id.txt_err)
    TextView txt_err;
    /**
     * Both lists are filled in the same loop, so a wheel position indexes the same country in
     * each.
     */
    List<CountyModel> countyList = new ArrayList<>();
    List<String> countyNames = new ArrayList<>();
    private String appKey, jpushAlias;
    /**
     * Used by the phone validator and by loginByPhone whenever no country has been picked.
     */
    String countyCode = "86";

    @Override
    protected void preInit() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_login;
    }

    @Override
    protected void initViews() {
        topBarTitleTv.setText("LOGIN");
        // The country picker panel stays hidden until txt_county is tapped.
        view_county.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initData() {
        makeStatusBarTransparent();

        //getCountyCode
        UserApi.getInstance().get(ApiUrls.urlFor(ApiUrls.phoneCountryCodeApi), null, new HttpCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                // The TypeToken carries the generic element type that a plain class literal would
                // lose, so the data parses into CountyModel objects.
                CommonParseArryModel<CountyModel> result = (CommonParseArryModel<CountyModel>) JsonUtils.fromJson2(responseInfo, new TypeToken<CommonParseArryModel<CountyModel>>() {
                }.getType());
                if (result != null && result.getResult() == 0) {
                    for (CountyModel data : result.getData()) {
                        countyList.add(data);
                        // Labels look like "(+86) " followed by the country name. Only the code
                        // part is kept when a country is picked.
                        countyNames.add("(+" + data.getCode() + ") " + data.getName());
                    }
                    // Code 101 loads the wheel, or closes the screen when the list came back
                    // empty.
                    if (handler != null)
                        handler.obtainMessage(101).sendToTarget();
                } else if (result != null) {
                    if (handler != null)
                        handler.obtainMessage(104, result.getMessage()).sendToTarget();
                } else {
                    if (handler != null)
                        handler.obtainMessage(104, getString(R.string.request_net_err)).sendToTarget();
                }
                LogUtils.logDebug("getCountyCode", responseInfo);
            }

            @Override
            public void onFailure(Map<String, ?> params) {
                if (handler != null)
                    handler.obtainMessage(104, getString(R.string.request_net_err)).sendToTarget();
            }
        });
    }

    @Override
    protected void releaseResources() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the handler that initExtra registered, so LiveKit stops posting to this
        // destroyed activity.
        LiveKit.removeEventHandler(handler);
    }

    @OnClick({R.id.top_bar_backImg, R.id.txt_succ, R.id.txt_send, R.id.txt_cancel, R.id.txt_county})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_bar_backImg:
                finish();
                // Leaving returns to LoginActivity by starting it again, not by relying on the
                // back stack.
                startActivityWithData(LoginActivity.class, "");
                break;
            case R.id.txt_cancel:
                view_county.setVisibility(View.INVISIBLE);
                break;
            case R.id.txt_county:
                closeIME(txt_number);
                view_county.setVisibility(View.VISIBLE);
                break;
            case R.id.txt_succ:
                // Does nothing until the country list has loaded and the wheel position falls
                // inside it; the panel then stays open.
                if (countyList.size() > 0 && countyNames != null && countyNames.size() > wheelview.getSelectedItemPosition()) {
                    countyCode = countyList.get(wheelview.getSelectedItemPosition()).getCode();
                    txt_county.setText("+" + countyCode);
                    view_county.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.txt_send:
                // The panel is hidden on every submit, even one that then fails validation.
                view_county.setVisibility(View.INVISIBLE);
                String phoneNumber = txt_number.getText().toString();
                // Checks run in order: number empty, number invalid for the current countyCode,
                // password empty, password under six characters. Only input that passes all four
                // reaches login.
                if (TextUtils.isEmpty(phoneNumber)) {
                    showLongToast("Input your phonenum");
                } else if (!Validator.isValidPhoneNumber(countyCode, phoneNumber)) {
                    showLongToast(getString(R.string.unable_to_verify_this_number));
                } else {
                    String pwd = txt_password.getText().toString();
                    if (TextUtils.isEmpty(pwd)) {
                        showLongToast("Input your password");
                    } else if (pwd.length() < 6) {
                        showLongToast("Password must be no less than six characters");
                    } else {
                        login(phoneNumber, pwd);
                    }
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled like the top back image. False is returned for every key, so the
        // event counts as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            startActivityWithData(LoginActivity.class, "");
        }
        return false;
    }

    private void login(String phone, String pwd) {
        // Dismissed again by the 104 and 60002 cases, the new-account case, or by the Agora callbacks.
        DialogUtils.showLoading(this);
        // Success posts 60001 with the whole ApiKeyResult, a server rejection posts 60002 with its
        // message, and an unparseable reply posts a bare 104.
        UserApi.getInstance().loginByPhone(countyCode, phone, pwd, new HttpCallback() {
            @Override
            public void onFailure(Map<String, ?> params) {
                handler.sendEmptyMessage(104);
            }

            @Override
            public void onSuccess(String responseInfo) {
                LogUtils.logDebug("login_", responseInfo);
                ApiKeyResult result = JsonUtils.fromJson3(responseInfo, ApiKeyResult.class);
                if (result != null && result.getResult() == 0) {
                    if (handler != null)
                        handler.obtainMessage(60001, result).sendToTarget();
                } else if (result != null) {
                    if (handler != null)
                        handler.obtainMessage(60002, result.getMessage()).sendToTarget();
                } else {
                    if (handler != null)
                        handler.sendEmptyMessage(104);
                }
            }
        });
    }

    /**
     * The text from index 6 to the end becomes a red underlined link that opens SendSmsActivity
     * with "changePassword". With "Error: wrong password", "Error:" stays plain and " wrong
     * password" is the link. A missing err shows the network error text, and one of six
     * characters or fewer is shown plain without a link.
     */
    private void showErrorWithLink(String err) {
        // Cleared first because the link text is appended further down, not set.
        txt_err.setText("");
        if (err == null)
            err = getString(R.string.request_net_err);
        // With six characters or fewer, the span from index 6 would be empty, so the text is shown
        // without a link.
        if (err.length() <= 6) {
            txt_err.setText(err);
            return;
        }
        SpannableString spanStr = new SpannableString(err);
        spanStr.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                //登录错误 跳转找回密码
                startActivityWithData(SendSmsActivity.class, "changePassword");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.RED);    //设置文字颜色
                ds.setUnderlineText(true);      //设置下划线

            }
        }, 6, err.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight stops the link area from being tinted while it is pressed.
        txt_err.setHighlightColor(Color.TRANSPARENT);
        txt_err.append(spanStr);
        // Without LinkMovementMethod, the ClickableSpan would not receive taps.
        txt_err.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onMessage(Message message) {
        switch (message.what) {
            case 104:
                DialogUtils.dismissLoading();
                if (message.obj != null) {
                    showLongToast((String) message.obj);
                } else {
                    showLongToast(getString(R.string.request_net_err));
                }
                break;
            case 101:
                // An empty country list closes the screen, because no country can be picked.
                if (countyNames.size() > 0)
                    wheelview.setData(countyNames);
                else
                    finish();
                break;
            case 60001:
                ApiKeyResult result = (ApiKeyResult) message.obj;
                appKey = result.getData().getAppkey();
                String userId = result.getData().getUid() + "";
                jpushAlias = result.getData().getJpushAlias();

                ConfigPreferences.getInstance().putString("RTMtoken", result.getData().getRTMToken());
                // The login type 3 is recorded only on this phone-login path.
                ConfigPreferences.getInstance().putInt("logintype", 3);
                ConfigPreferences.getInstance().setUserId(userId);
                ConfigPreferences.getInstance().putString("jpushAlias", jpushAlias);
                Broadcaster broadcaster = new Broadcaster();
                broadcaster.setUid(String.valueOf(result.getData().getUid()));
                broadcaster.setNickname(result.getData().getNickname());
                broadcaster.setPortrait(result.getData().getPortrait());

                MyApplication.setBroadcaster(broadcaster);
                if (result.getData().getRcToken() != null)
                    ConfigPreferences.getInstance().putString("RCtoken", result.getData().getRcToken().getToken());
                // A new account skips the call-service and LiveKit logins. The loading dialog is
                // closed here because nothing else asynchronous follows, and SetNicknameActivity
                // gets the app key.
                if (result.getData().isNewCreated()) {
                    ConfigPreferences.getInstance().putBoolean("new_create_first", true);
                    ConfigPreferences.getInstance().putBoolean("first_follow", true);
                    DialogUtils.dismissLoading();
                    startActivityWithData(SetNicknameActivity.class, appKey);
                } else {
                    ConfigPreferences.getInstance().putBoolean("new_create_first", false);
                    LogUtils.logDebug("agora uid:", result.getData().getUid() + "--token:" + result.getData().getToken());

                    // The call-service login uses the RTM token; getToken is only logged.
                    loginAgora(String.valueOf(result.getData().getUid()), result.getData().getRTMToken());
                }
                break;
            case 60002:
                DialogUtils.dismissLoading();
                showErrorWithLink((String) message.obj);
                break;
            // Arrives through the handler that initExtra registered with LiveKit.
            case LiveKit.LOGIN_Success:
                checkPermissions();
                break;
            case LiveKit.LOGIN_TokenIncorrect://rongcloud login error token
                showLongToast("rongcloud login error token");
                break;
            case LiveKit.LOGIN_onError:
                showLongToast("rongcloud login error" + message.obj);
                break;
        }
    }

    /**
     * The listener is installed right after the login call. Success and failure both continue to
     * initExtra, so LiveKit connects either way, while a logout failure only shows a toast.
     */
    private void loginAgora(String uid, String rtmToken) {
        DialogUtils.showLoading(this);
        CallManager.getInstance().login(uid, rtmToken);
        CallManager.getInstance().setCallStateListener(new CallStateListener() {
            @Override
            public void onLoginFailed(int error) {
                DialogUtils.dismissLoading();
                showLongToast("Agora login error：" + error);
                initExtra();
            }

            @Override
            public void onLogoutFailed(int error) {
                DialogUtils.dismissLoading();
                showLongToast("Agora Logout login：" + error);
            }

            @Override
            public void onLoginSuccess(String userId, String uid) {
                DialogUtils.dismissLoading();
                initExtra();
            }
        });
    }

    /**
     * Stores the api key only at the end of the chain, then opens MainActivity and closes this
     * screen.
     */
    private void checkPermissions() {
        LogUtils.logDebug("login:", "登陆成功" + appKey);
        ConfigPreferences.getInstance().putString("apikey", appKey);
        startActivityWithData(MainActivity.class, null);
        finish();
    }

    private void initExtra() {//initRongCloud
        LogUtils.logDebug("rongconnect", "链接融云服务器" + ConfigPreferences.getInstance().getUserString("RCtoken"));
        // The handler is registered before connecting so that LiveKit's result messages reach
        // onMessage.
        LiveKit.addEventHandler(handler);
        LiveKit.connect(ConfigPreferences.getInstance().getUserString("RCtoken"));
    }
}
