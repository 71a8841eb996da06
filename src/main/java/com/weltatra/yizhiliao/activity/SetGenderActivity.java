/*
 * Screen where the user picks a gender and a birthday, sends both to the server, and then runs the
 * messaging logins before opening MainActivity. Taps change the local gender string and
 * birthdayCalendar, and submit posts them through UserApi. Each outcome comes back as a message on
 * the base class's handler: 101 on success, 104 with an optional server text on failure. On 101,
 * initExtra logs in to Agora RTM unless CallManager is already online, then connects RongCloud.
 * LiveKit events come back through the same handler, and LOGIN_Success stores the intent data and
 * moves on to MainActivity. connectRongCloud registers the handler with LiveKit, and onDestroy
 * removes it.
 */
package com.weltatra.yizhiliao.activity;

import android.app.DatePickerDialog;
import android.os.Message;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.live.toyal.R;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.base.BaseActivity;
import com.weltatra.yizhiliao.listener.call.CallStateListener;
import com.weltatra.yizhiliao.im.CallManager;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.result.BaseResult;
import com.weltatra.yizhiliao.rongcloud.LiveKit;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.CommonUtils;
import com.weltatra.yizhiliao.utils.DialogUtils;
import com.weltatra.yizhiliao.utils.JsonUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

public class SetGenderActivity extends BaseActivity {
    @BindView(R.id.top_bar_titleTv)
    TextView topBarTitleTv;
    @BindView(R.id.txt_birthday)
    TextView txt_birthday;
    @BindView(R.id.img_male)
    ImageView img_male;
    @BindView(R.id.img_female)
    ImageView img_female;
    /**
     * Value of the "intend_data" extra, or null if the extra is absent. It is saved as "apikey"
     * once the RongCloud login succeeds.
     */
    String intentData = "";
    /**
     * Sent to the server as is. Tapping male sets "1", tapping female sets "0", and it stays "0"
     * if neither is tapped.
     */
    String gender = "0";
    /**
     * Holds the chosen birthday. It is created at the current moment, so until the user picks a
     * date its month, day and time of day are today's.
     */
    Calendar birthdayCalendar = Calendar.getInstance(Locale.CHINA);
    /**
     * Locale.US keeps the yyyy-MM-dd text in ASCII digits whatever the device locale is.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_gender;
    }

    @Override
    protected void initViews() {
        topBarTitleTv.setText("Your Profile");
        intentData = getIntent().getStringExtra("intend_data");
        // Only the year is moved to 2000; the month, day and time of day stay as they were when
        // the screen opened.
        birthdayCalendar.set(Calendar.YEAR, 2000);
        txt_birthday.setText(dateFormat.format(birthdayCalendar.getTime()));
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
     * One method handles five ids, and the switch dispatches on the clicked view's id.
     */
    @OnClick({R.id.top_bar_backImg,   R.id.view_male,R.id.view_female, R.id.txt_birthday,R.id.txt_bind})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_bar_backImg:
                finish();
                break;
            case R.id.txt_birthday:
                showBirthdayPicker();
                break;
            case R.id.txt_bind:
               submitGender();
                break;
            case R.id.view_male:
                // A tap only changes the local string and swaps the two icons, highlighting one
                // and resetting the other. Nothing is sent until txt_bind is tapped.
                gender="1";
                img_male.setImageResource(R.mipmap.male_s);
                img_female.setImageResource(R.mipmap.female);
                break;
            case R.id.view_female:
                gender="0";
                img_female.setImageResource(R.mipmap.female_s);
                img_male.setImageResource(R.mipmap.male);
                break;
        }
    }

    /**
     * monthOfYear is zero-based, as Calendar.MONTH is, so it is stored without adjustment. The
     * hour and minute from when the calendar was created are left untouched.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            birthdayCalendar.set(Calendar.YEAR, year);
            birthdayCalendar.set(Calendar.MONTH, monthOfYear);
            birthdayCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            txt_birthday.setText(dateFormat.format(birthdayCalendar.getTime()));
        }
    };

    private void showBirthdayPicker() {
        // The dialog opens at the stored date, so reopening it shows the last pick.
        DatePickerDialog dialog = new DatePickerDialog(this, dateSetListener,
                birthdayCalendar.get(Calendar.YEAR),
                birthdayCalendar.get(Calendar.MONTH),
                birthdayCalendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }
    private void submitGender() {
        // onMessage dismisses this dialog in its 104 and login-error branches, and so does Agora's
        // onLoginFailed.
        DialogUtils.showLoading(SetGenderActivity.this);
        // The birthday goes as epoch milliseconds written as decimal text, so it includes the time
        // of day held in the calendar.
        UserApi.getInstance().updateGenderBirthday(gender, String.valueOf(birthdayCalendar.getTimeInMillis()), new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // Result code 0 means the save worked. A non-zero code forwards the server's
                // message, while an unparsable body or a network failure sends a bare 104.
                BaseResult infoResult = JsonUtils.fromJson3(result, BaseResult.class);
                if (infoResult != null && infoResult.getResult() == 0) {
                    // Each send is guarded because the handler comes from the base class; if it is
                    // null, the outcome is not reported.
                    if (handler != null) {
                        handler.sendEmptyMessage(101);
                    }
                } else {
                   if (infoResult != null) {
                        if (handler != null) {
                            // The server's message travels in obj so that case 104 can show it
                            // instead of the generic network error.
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
    public void onMessage(Message message) {
        switch (message.what) {
            case 101:
                // The save succeeded, so the messaging logins come next.
                initExtra();
                break;
            // LOGIN_ codes arrive here only because connectRongCloud registered this handler with
            // LiveKit.
            case LiveKit.LOGIN_Success:
                checkPermissions();
                break;
            case LiveKit.LOGIN_TokenIncorrect:
                DialogUtils.dismissLoading();
                showLongToast("rongcloud login error token");
                break;
            case LiveKit.LOGIN_onError:
                DialogUtils.dismissLoading();
                showLongToast("rongcloud login error" + message.obj);
                break;
            case 104:
                DialogUtils.dismissLoading();
                if (message.obj != null) {
                    showLongToast((String) message.obj);
                } else {
                    showLongToast(getString(R.string.request_net_err));
                }
                break;
        }
    }
    private void checkPermissions() {
        // Stores the intent data as "apikey" and clears CommonUtils.token, which
        // SetNicknameActivity had set from its own intent data. It then opens MainActivity with no
        // data and closes this screen.
        ConfigPreferences.getInstance().putString("apikey",intentData );
        CommonUtils.token = "";
         startActivityWithData(MainActivity.class,null);
         finish();
    }
    private void initExtra() {
        String userId = ConfigPreferences.getInstance().getUserString("my_userid");
        String rtmToken = ConfigPreferences.getInstance().getUserString("RTMtoken");
        ConfigPreferences.getInstance().getUserString("jpushAlias");
        // BaseActivity.onResume has logged the stored user in to RTM on the screens before this
        // one; a second login would fail as "already logged in".
        if (CallManager.getInstance().isOnline()) {
            connectRongCloud();
        } else {
            loginAgora(userId, rtmToken);
        }
    }
    private void loginAgora(String userId, String rTmToken) {
        // Handler and listener are set on the shared CallManager instance. onLoginSuccess moves on
        // to RongCloud; login errors close the loading dialog, show a toast and leave this screen open.
        CallManager.getInstance().setHandler(handler);
        CallManager.getInstance().login(userId, rTmToken);
        CallManager.getInstance().setCallStateListener(new CallStateListener() {
            @Override
            public void onLoginSuccess(String uid, String token) {
                connectRongCloud();
            }

            @Override
            public void onLoginFailed(int errorCode) {
                DialogUtils.dismissLoading();
                showLongToast("Agora login error：" + errorCode);
            }

            @Override
            public void onLogoutFailed(int errorCode) {
                showLongToast("Agora Logout：" + errorCode);
            }
        });
    }

    private void connectRongCloud() {
        LiveKit.addEventHandler(handler);
        // The token is read from per-user preferences under "RCtoken", and the connect result
        // comes back as a LiveKit LOGIN_ message.
        String rongCloudToken = ConfigPreferences.getInstance().getUserString("RCtoken");
        LiveKit.connect(rongCloudToken);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from LiveKit so events arriving after this screen is gone no longer reach
        // its handler.
        LiveKit.removeEventHandler(handler);
    }

}
