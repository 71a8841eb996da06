/*
 * Edits one profile text field chosen by the integer "intend_data" extra: 1 for nickname, 2 for
 * intro, 30 for domain, prefilled from "intent_message". Saving posts the trimmed text as JSON to
 * the account endpoint, and the HTTP callback posts message 101 or 104. onMessage dismisses the
 * loading dialog and shows a toast, and on 101 it returns the text with RESULT_OK. Any other type
 * value shows no title and sends an empty JSON object.
 */
package com.weltatra.yizhiliao.activity;

import android.content.Intent;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.live.toyal.R;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.base.BaseActivity;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.result.DataResult;
import com.weltatra.yizhiliao.utils.ApiUrls;
import com.weltatra.yizhiliao.utils.AppInfo;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.DialogUtils;
import com.weltatra.yizhiliao.utils.JsonUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditSaveActivity extends BaseActivity {
    @BindView(R.id.top_bar_titleTv)
    TextView topBarTitleTv;
    @BindView(R.id.top_bar_backImg)
    ImageView topBarBackImg;
    @BindView(R.id.top_bar_rightTv)
    TextView topBarRightTv;

    @BindView(R.id.contentEdit)
    EditText contentEdit;
    @BindView(R.id.saveTv)
    TextView saveTv;
    @BindView(R.id.contentLayout)
    LinearLayout contentLayout;
    /**
     * Selects the JSON key, the title and hint, the length limit and which save button is shown.
     */
    private int editType;
    private String initialText;

    @OnClick({R.id.saveTv,R.id.top_bar_rightTv,R.id.top_bar_backImg})
    public void SaveOnClickListener(View view) {
        switch (view.getId()) {
            case R.id.saveTv:
            case R.id.top_bar_rightTv:
                // Both save buttons run this. Empty or whitespace-only input is ignored without a
                // request or message.
                final String changeText = contentEdit.getText().toString().trim();
                if(TextUtils.isEmpty(changeText))
                    return;
                DialogUtils.showLoading(EditSaveActivity.this);
                // The body is built from the field text at click time, as changeText is, so the
                // cached profile matches what was sent.
                UserApi.getInstance().postJson(ApiUrls.accountPathUrl(), checkPermissions(), new HttpCallback() {

                    @Override
                    public void onFailure(Map<String, ?> msgMap) {
                        if (handler != null)
                            handler.obtainMessage(104, getString(R.string.request_net_err)).sendToTarget();
                    }

                    @Override
                    public void onSuccess(String response) {
                        DataResult moneyResult = JsonUtils.fromJson3(response, DataResult.class);
                        // A result of 0 counts as success, and only then is the cached Broadcaster
                        // updated for the edited field, so a failed save leaves it unchanged. A
                        // failure with a server message shows that message; otherwise the generic
                        // network error is shown.
                        if (null != moneyResult && moneyResult.getResult() == 0) {
                            if(editType == 30)
                                MyApplication.getBroadcaster().setDomain(changeText);
                            else if(editType == 2)
                                MyApplication.getBroadcaster().setIntro(changeText);
                            else if(editType == 1)
                                MyApplication.getBroadcaster().setNickname(changeText);
                            if (handler != null)
                                handler.obtainMessage(101, moneyResult.getMessage()).sendToTarget();
                        } else if (null != moneyResult && moneyResult.getMessage()!=null) {
                            if (handler != null)
                                handler.obtainMessage(104, moneyResult.getMessage()).sendToTarget();

                        } else {
                            if (handler != null)
                                handler.obtainMessage(104, getString(R.string.request_net_err)).sendToTarget();
                        }
                    }

                });
                break;
            case R.id.top_bar_backImg:
                finishEdit(true);
                break;
        }
    }

    // Builds the JSON body holding the edited field.
    private String checkPermissions() {
        // For example, type 2 with the text " hi " gives {"intro":"hi"}, and an unknown type gives
        // {}.
        JSONObject json = new JSONObject();
        try {
            if(editType == 1)
                json.put("nickname", contentEdit.getText().toString().trim());
            else if(editType == 2)
                json.put("intro", contentEdit.getText().toString().trim());
            else if(editType == 30)
                json.put("domain", contentEdit.getText().toString().trim());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return json.toString();
    }

    private void initExtra() {
        switch(editType){
            case 1:
                topBarTitleTv.setText(R.string.edit_name);
                contentEdit.setHint(R.string.edit_name_hidden);
                contentEdit.setText(initialText);
                break;
            case 2:
                topBarTitleTv.setText(R.string.edit_info);
                contentEdit.setHint(R.string.edit_info_hidden);
                contentEdit.setText(initialText);
                break;
            case 30:
                topBarTitleTv.setText(R.string.work);
                contentEdit.setHint(R.string.work);
                contentEdit.setText(initialText);
                break;
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit;
    }

    @Override
    protected void preInit() {
        
    }

    @Override
    protected void initViews() {
        makeStatusBarTransparent();
        topBarRightTv.setVisibility(View.VISIBLE);
        topBarRightTv.setText(R.string.save);

        editType = getIntent().getIntExtra("intend_data", 0);
        initialText = getIntent().getStringExtra("intent_message");
        // Intro allows 200 characters in a taller box and uses the top-bar save button. The box
        // height is 80% of the screen width minus 50, so a width of 1080 gives 814.
        if(editType == 2) {
            contentEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(200)});
            topBarRightTv.setTextColor(getResources().getColor(R.color.main_pink));
            LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
            int contentHeight = (int) (AppInfo.getInstance().screenWidth * 0.8)- 50;
            contentParams.height = contentHeight;
            saveTv.setVisibility(View.GONE);
        } else {
            // Other types use the bottom save button with a 10-character limit, raised to 20 when
            // serverCountry is 2.
            int encryptStringLength = 10;
            int countryValue = ConfigPreferences.getInstance().getIntOrZero("serverCountry");
            if(countryValue == 2)
                encryptStringLength = 20;
            contentEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(encryptStringLength)});
            topBarRightTv.setVisibility(View.INVISIBLE);
        }
        
        // Runs after setFilters, so prefilled text longer than the limit is cut to it.
        initExtra();
    }

    @Override
    protected void initData() {
        focusAndShowKeyboard(contentEdit);
    }

    @Override
    protected void releaseResources() {
        
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
    }

    @Override
    public void onMessage(Message message) {
        // 101 closes the screen with RESULT_OK; 104 keeps it open for another try.
        switch (message.what){
            case 101:
                DialogUtils.dismissLoading();
                showShortToast((String) message.obj);
                finishEdit(false);
                break;
            case 104:
                DialogUtils.dismissLoading();
                showShortToast((String) message.obj);
                break;
        }
        
    }

    /**
     * Back finishes without setting a result, so the caller gets RESULT_CANCELED. Saving returns
     * the trimmed text under "intend_data", or "" if the field is gone.
     */
    private void finishEdit(boolean isBack) {
        if(isBack)
            finish();
        else {
            Intent intent = new Intent();
            if(contentEdit != null && contentEdit.getText() != null)
                intent.putExtra("intend_data", contentEdit.getText().toString().trim());
            else
                intent.putExtra("intend_data", "");
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
