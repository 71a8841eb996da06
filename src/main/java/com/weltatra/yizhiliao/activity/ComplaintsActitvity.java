/*
 * Complaint screen: the user must check one item in a radio group, and then the text of the edit
 * field is sent through UserApi.sendTextMessage with a ComplaintsCallback. The outcome comes back
 * through onMessage, where code 104 shows a network error and any other code shows a success toast
 * and closes the screen.
 */
package com.weltatra.yizhiliao.activity;

import android.os.Message;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.live.toyal.R;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.base.BaseActivity;
import com.weltatra.yizhiliao.view.ClearEditText;

public class ComplaintsActitvity extends BaseActivity {

    @BindView(R.id.top_bar_titleTv)
    TextView topBarTitleTv;
    @BindView(R.id.top_bar_backImg)
    ImageView top_bar_backImg;
    @BindView(R.id.btn_create)
    TextView btn_create;
    @BindView(R.id.searchEdit)
    ClearEditText searchEdit;
    @BindView(R.id.rb_item)
    RadioGroup rb_item;

    /**
     * Set to false on the first accepted submit and set back to true nowhere in this class, so
     * later taps send nothing.
     */
    boolean canSubmit = true;

    @Override
    protected void preInit() {

    }

    @Override
    protected void initViews() {
        makeStatusBarTransparent();
        topBarTitleTv.setText(R.string.complaitnts_title);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_complaints_actitvity;
    }

    @Override
    protected void initData() {
        top_bar_backImg.setOnClickListener(v -> finish());
        btn_create.setOnClickListener(v -> {
            int id = rb_item.getCheckedRadioButtonId();
            // RadioGroup returns -1 when no button is checked; the chosen id is only checked here,
            // not sent.
            if (id == -1) {
                showShortToast(getString(R.string.select_complaint_item));
                return;
            }

            if (canSubmit) {
                canSubmit = false;
                UserApi.getInstance().sendTextMessage(searchEdit.getText().toString(), new ComplaintsCallback(this));

            } else {
                canSubmit = false;
            }
        });
    }


    @Override
    public void onMessage(Message message) {
        if (message.what == 104) {
            showShortToast(getString(R.string.request_net_err));
            return;
        }
        showShortToast(getString(R.string.authen_succs));
        finish();
    }

    @Override
    protected void releaseResources() {

    }


}
