/*
 * Collects either a phone number or an email address, depending on the "intend_data" extra, and
 * asks the server to send a verification code to it. In phone mode a country-code list is fetched
 * in initData and shown in a wheel picker, and the chosen code is kept in countyCode for
 * validation and for the request. Network callbacks do not touch views; they post message codes to
 * handler, and onMessage reacts: 101 fills the wheel, 104 reports an error, and 60001 opens
 * VerificationActivity with the number, code and mode. A "LOGINFINISH" broadcast receiver,
 * registered during view setup and unregistered in onDestroy, closes the screen.
 */
package com.weltatra.yizhiliao.activity.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.text.TextUtils;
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
import com.weltatra.yizhiliao.base.BaseActivity;
import com.weltatra.yizhiliao.model.CountyModel;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.result.BaseResult;
import com.weltatra.yizhiliao.result.CommonParseArryModel;
import com.weltatra.yizhiliao.utils.ApiUrls;
import com.weltatra.yizhiliao.utils.DialogUtils;
import com.weltatra.yizhiliao.utils.JsonUtils;
import com.weltatra.yizhiliao.utils.LogUtils;
import com.weltatra.yizhiliao.utils.Validator;
import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SendSmsActivity extends BaseActivity {
    @BindView(R.id.top_bar_titleTv)
    TextView topBarTitleTv;
    @BindView(R.id.txt_county)
    TextView txt_county;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.wheelview)
    WheelView wheelview;
    @BindView(R.id.view_county)
    LinearLayout view_county;
    @BindView(R.id.txt_number)
    EditText txt_number;
    @BindView(R.id.txt_send)
    TextView txt_send;
    @BindView(R.id.ll_country)
    LinearLayout ll_country;

    /**
     * Kept parallel to countyNames: wheel position i maps to countyList.get(i), which is how the
     * confirm button turns a wheel position into a dial code.
     */
    List<CountyModel>   countyList=new ArrayList<>();
    List<String> countyNames=new ArrayList<>();
    /**
     * Default dial code used for validation and the SMS request until the user confirms another
     * picker entry; it holds digits only, and the plus sign is added just for display.
     */
    String countyCode="86";
    private LoginFinishReceiver loginFinishReceiver;
    /**
     * Screen mode from the "intend_data" extra; it must be non-null because it is compared with
     * equals, and any value other than "email" means phone mode. It is also passed to the code
     * request and to VerificationActivity.
     */
    private String type;
    @Override
    protected void preInit() {

    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_sms;
    }

    @Override
    protected void initData() {
        makeStatusBarTransparent();
        if(!type.equals("email")){
            // The country list is fetched only outside email mode. A failed request leaves both
            // lists empty and posts 104.
            UserApi.getInstance().get(ApiUrls.urlFor( ApiUrls.phoneCountryCodeApi),null, new HttpCallback() {
                @Override
                public void onFailure(Map<String, ?> headers) {
                    if(handler!=null){
                        handler.sendEmptyMessage(104);
                    }
                }

                @Override
                public void onSuccess(String content)  {
                    CommonParseArryModel<CountyModel> result = (CommonParseArryModel<CountyModel>)
                            JsonUtils.fromJson2(content, new TypeToken<CommonParseArryModel<CountyModel>>() {}.getType());
                    // Result 0 means success; each entry is stored twice, the model for the code
                    // lookup and a label for the wheel, e.g. code "44" and name "X" give "(+44)
                    // X".
                    if(result!=null&&result.getResult()==0){
                        for(CountyModel countyModel:result.getData()){
                            countyList.add(countyModel);
                            countyNames.add("(+"+countyModel.getCode()+") "+countyModel.getName());
                        }
                        if(handler!=null){
                            handler.obtainMessage(101).sendToTarget();
                        }
                    }else{

                        // A parsed error carries the server message as msg.obj, while an
                        // unparsable body carries the local network-error string instead.
                        if(result!=null){
                            if(handler!=null){
                                handler.obtainMessage(104,result.getMessage()).sendToTarget();
                            }
                        }else {
                            if(handler!=null){
                                handler.obtainMessage(104, getString(R.string.request_net_err)).sendToTarget();
                            }
                        }
                    }
                    // The raw response is logged whatever the outcome.
                    LogUtils.logDebug("getCountyCode",content);
                }
            });
        }

    }

    @Override
    protected void initViews() {
        // checkPermissions registers the LOGINFINISH receiver here, and onDestroy unregisters it.
        checkPermissions();
        // INVISIBLE keeps the picker panel's layout space; it is shown only by tapping txt_county.
        view_county.setVisibility(View.INVISIBLE);
        type = getIntent().getStringExtra("intend_data");
        // Email mode hides the whole country row and relabels the title, hint and button; phone
        // mode keeps the layout texts and only sets the title.
        if(type.equals("email")){
            ll_country.setVisibility(View.GONE);
            topBarTitleTv.setText(R.string.login_with_email);
            tv_tips.setText(getString(R.string.login_sign_up_input_email));
            txt_send.setText(getString(R.string.base_next));
        }else{
            txt_county.setVisibility(View.VISIBLE);
            topBarTitleTv.setText(R.string.phoneNumber);
        }

    }
    @OnClick({R.id.top_bar_backImg,R.id.txt_county,R.id.txt_cancel,R.id.txt_succ
            ,R.id.txt_send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_bar_backImg:
                // Registration and email flows return to LoginActivity explicitly; other modes,
                // such as bind, just close.
                if(type.equals("register")||type.equals("email")){
                    startActivityWithData(LoginActivity.class,"");
                }
                finish();
                break;
           case R.id.txt_county:
               // The keyboard is closed first so it does not cover the picker panel.
               closeIME(txt_number);
               view_county.setVisibility(View.VISIBLE);
                break;
           case R.id.txt_cancel:
               view_county.setVisibility(View.INVISIBLE);
               break;
            case R.id.txt_succ:
                // With an empty list (request failed or still pending) confirm does nothing and
                // the panel stays open. Otherwise, e.g. wheel position 2 with code "44" sets
                // countyCode to "44" and the label to "+44"; the range check keeps an out-of-list
                // position from reaching get.
                if(countyList.size()>0){
                    if(wheelview.getSelectedItemPosition()>=0&&wheelview.getSelectedItemPosition()<countyList.size()){
                        countyCode=countyList.get(wheelview.getSelectedItemPosition()).getCode();
                        txt_county.setText("+"+countyCode);
                    }
                    view_county.setVisibility(View.INVISIBLE);

                }
                break;
           case R.id.txt_send:
               // The same input field holds the address in email mode; phone mode sends a request
               // only when Validator accepts the number for the current countyCode.
               view_county.setVisibility(View.INVISIBLE);
               String number=txt_number.getText().toString();
               if("email".equals(type)){
                   initExtra();
               }else{
                   if (TextUtils.isEmpty(number)|| !Validator.isValidPhoneNumber(countyCode,number)) {
                       showLongToast(getString(R.string.unable_to_verify_this_number));

                   } else {
                       sendSmsCode(number);
                   }
               }

                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the field keeps a repeated onDestroy from unregistering twice.
        if (loginFinishReceiver != null) {
            unregisterReceiver(loginFinishReceiver);
            loginFinishReceiver = null;
        }
    }
    /**
     * The loading dialog stays up until onMessage handles 60001 or 104, and each callback path
     * posts one of those codes.
     */
    private void sendEmailCode(String email){
        DialogUtils.showLoading(this);
        UserApi.getInstance().sendEmailCode(email, type,new HttpCallback() {
            @Override
            public void onFailure(Map<String, ?> headers) {

                handler.sendEmptyMessage(104);
            }

            @Override
            public void onSuccess(String content)  {

                BaseResult result = JsonUtils.fromJson3(content, BaseResult.class);
                if (result!=null&&result.getResult() == 0) {
                    if(handler!=null){
                        handler.sendEmptyMessage(60001);
                    }
                }else{
                    if(result!=null){
                        if(handler!=null){
                            handler.obtainMessage(104,result.getMessage()).sendToTarget();
                        }
                    }else {
                        if(handler!=null){
                            handler.sendEmptyMessage(104);
                        }
                    }
                }
            }



        });
    }

    /**
     * Same flow as sendEmailCode, but the request carries countyCode and the mode, and the number
     * is sent as typed.
     */
    private void sendSmsCode(String phone){

        DialogUtils.showLoading(this);
        UserApi.getInstance().requestSmsByType(countyCode,phone,type, new HttpCallback() {
            @Override
            public void onFailure(Map<String, ?> headers) {
                handler.sendEmptyMessage(104);
            }

            @Override
            public void onSuccess(String content)  {
                BaseResult result = JsonUtils.fromJson3(content, BaseResult.class);
                if (result!=null&&result.getResult() == 0) {
                   if(handler!=null){
                       handler.sendEmptyMessage(60001);
                   }
                }else{
                    if(result!=null){
                        if(handler!=null){
                            handler.obtainMessage(104,result.getMessage()).sendToTarget();
                        }
                    }else {
                        if(handler!=null){
                            handler.sendEmptyMessage(104);
                        }
                    }
                }
            }



        });
    }

    private void checkPermissions() {
        loginFinishReceiver = new LoginFinishReceiver();
        IntentFilter filter = new IntentFilter();
        // Any broadcast with this action ends the screen through LoginFinishReceiver.
        filter.addAction("LOGINFINISH");
        registerReceiver(loginFinishReceiver, filter);
    }


    // Closes this screen once login has finished.
    class LoginFinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }

    }
    /**
     * An empty or invalid address only shows a toast; no request is made and the screen stays as
     * it is.
     */
    private void initExtra() {
        String email = txt_number.getText().toString();
        if (email.isEmpty() || !Validator.isValidEmail(email)) {
            showLongToast(getString(R.string.login_sign_up_err_email));
            return;
        }
        sendEmailCode(email);
    }
    @Override
    public void onMessage(Message msg) {
        switch (msg.what){
            case 101:
                // A 101 with no names closes the screen rather than showing an empty picker.
                if(countyNames.size()>0){
                    wheelview.setData(countyNames);
                }else{
                    finish();
                }
                break;
            case 104:
                DialogUtils.dismissLoading();
                // A non-null obj (server message or fallback string) shows the generic failure
                // text; a null obj, from a transport failure or an unparsable send response, shows
                // the network-error text.
                if(msg.obj!=null){
                    showLongToast(getString(R.string.failed));
                }else{
                    showLongToast(getString(R.string.request_net_err));
                }
                break;
            case 60001:
                DialogUtils.dismissLoading();
                Intent intent=new Intent(this,VerificationActivity.class);
                // The field is read again here, so in email mode the address travels under the
                // "phoneNumber" key.
                intent.putExtra("phoneNumber",txt_number.getText().toString());
                intent.putExtra("countyCode",countyCode);
                intent.putExtra("type",type);
                startActivity(intent);
                // Email mode keeps this screen on the back stack; phone mode closes it.
                if(!"email".equals(type)){
                    finish();
                }

                break;
        }

    }
}
