/*
 * Shows the signed-in broadcaster's income figures and monthly totals, and offers ways to contact
 * support. initData sends one request to the fund endpoint. The callback passes either the raw
 * reply (101) or an error text (104) through the base handler. onMessage parses the reply and
 * hands the data to showFund, which fills the text views. Tapping csLayout opens an action sheet
 * whose entries open WhatsApp, an email chooser or, on some servers, an in-app chat, each carrying
 * a text that identifies the app version and the user.
 */
package com.weltatra.yizhiliao.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.live.toyal.R;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.base.BaseActivity;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.dialog.ActionSheetDialog;
import com.weltatra.yizhiliao.entity.AccountFund;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.result.AccountFundResult;
import com.weltatra.yizhiliao.utils.ApiUrls;
import com.weltatra.yizhiliao.utils.AppInfo;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.DialogUtils;
import com.weltatra.yizhiliao.utils.JsonUtils;

import java.util.Map;

/**
 * 收益
 *
 */
public class IncomeActivity extends BaseActivity {

    @BindView(R.id.top_bar_titleTv)
    TextView topBarTitleTv;
    @BindView(R.id.top_bar_backImg)
    ImageView topBarBackImg;
    @BindView(R.id.callIncomeTv)
    TextView callIncomeTv;
    @BindView(R.id.giftIncomeTv)
    TextView giftIncomeTv;
    @BindView(R.id.totalTv)
    TextView totalTv;
    @BindView(R.id.takeOutTotalTv)
    TextView takeOutTotalTv;
    @BindView(R.id.shareTv)
    TextView shareTv;
    @BindView(R.id.chargeIncomeTv)
    TextView chargeIncomeTv;
    @BindView(R.id.chargeIncomeLayout)
    LinearLayout chargeIncomeLayout;
    @BindView(R.id.topbarLayout)
    RelativeLayout topbarLayout;
    @BindView(R.id.ly_month)
    CardView ly_month;
    @BindView(R.id.txt_total)
    TextView txt_total;
    /**
     * Index 0 is txt_cmonth and index 1 is txt_umonth, in the order listed; showFund fills them
     * from month entries 0 and 1.
     */
    @BindViews({R.id.txt_cmonth, R.id.txt_umonth})
    TextView[] txt_month;

    private void initExtra() {
        // Builds the prefilled message shared by the WhatsApp and email entries: the app name,
        // version, uid and nickname on separate lines, followed by a dashed divider.
        StringBuffer buffer = new StringBuffer();
        // The app name comes from the app_name string of the io.agora.rtc R class, not from this
        // app's R.
        buffer.append(getString(io.agora.rtc.R.string.app_name));
        buffer.append(":");
        buffer.append(AppInfo.getInstance().getVersionName());
        buffer.append("\n");
        buffer.append("ID:");
        buffer.append(MyApplication.getBroadcaster().getUid());
        buffer.append("\n");
        buffer.append("Name:");
        buffer.append(MyApplication.getBroadcaster().getNickname());
        buffer.append("\n--------------------------\n");

        ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.builder();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);

        dialog.addSheetItem("Whatsapp:" + MyApplication.supportPhone, ActionSheetDialog.ActionSheetColor.Blue, R.mipmap.whatsapp,
                (v) -> {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // The message is URL-encoded and appended as the text parameter of a wa.me
                    // link for supportPhone, which is opened with ACTION_VIEW.
                    String url = String.format("https://wa.me/%s?text=%s", MyApplication.supportPhone, Uri.encode(buffer.toString()));
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                });

        dialog.addSheetItem("Email:" + MyApplication.supportEmail, ActionSheetDialog.ActionSheetColor.Blue, R.mipmap.email,
                (v) -> {
                    // Builds a mailto URI with the nickname as subject and the message as body,
                    // both encoded. ACTION_SENDTO with a chooser lets the user pick the mail app.
                    String url = String.format("mailto:%s?subject=%s&body=%s", MyApplication.supportEmail,
                            Uri.encode(MyApplication.getBroadcaster().getNickname()), Uri.encode(buffer.toString()));
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse(url));
                    startActivity(Intent.createChooser(intent, "Send email tips"));
                });

        // The chat entry is added only when the stored serverCountry is greater than 1; a missing
        // value reads as 0 and leaves it out.
        if (ConfigPreferences.getInstance().getIntOrZero("serverCountry") > 1) {
            dialog.addSheetItem("Assistant 10000", ActionSheetDialog.ActionSheetColor.Blue, R.mipmap.cs_msg_icon,
                    (v) -> {
                        // Opens ChatActivity with "10000" as its data.
                        startActivityWithData(ChatActivity.class, "10000");
                    });
        }
        dialog.show();
    }

    @OnClick(R.id.csLayout)
    public void onClick(View view) {
        // Only csLayout is wired to this method, through the binding class.
        switch (view.getId()) {
            case R.id.csLayout:
                initExtra();
                break;
        }
    }

    @Override
    protected void preInit() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_income;
    }

    @Override
    protected void initData() {
        topBarBackImg.setOnClickListener(v -> {
            // The back image only finishes the activity.
            checkPermissions();
        });

        DialogUtils.showLoading(this);
        // The request carries no parameters. Both outcomes go to the handler, and a failure
        // carries the localized network error text as obj.
        UserApi.getInstance().get(ApiUrls.urlFor(ApiUrls.fundApi), null, new HttpCallback() {
            @Override
            public void onSuccess(String o) {
                if (handler != null) {
                    handler.obtainMessage(101, o).sendToTarget();
                }
            }

            @Override
            public void onFailure(Map<String, ?> error) {
                if (handler != null) {
                    handler.obtainMessage(104, getString(R.string.request_net_err)).sendToTarget();
                }
            }
        });
    }

    private int language;

    @Override
    protected void initViews() {
        makeStatusBarTransparent();
        topBarTitleTv.setText(R.string.activity_income);
        topbarLayout.setBackgroundColor(getResources().getColor(R.color.main_pink));
        topBarBackImg.setImageResource(R.mipmap.icon_back_white);
        topBarTitleTv.setTextColor(getResources().getColor(R.color.white));
        // Read once here; showFund checks it to decide whether to fill chargeIncomeTv.
        language = ConfigPreferences.getInstance().getIntOrZero("language");
        // The charge income row stays hidden whatever the language is, so a value written to
        // chargeIncomeTv is not visible.
        chargeIncomeLayout.setVisibility(View.GONE);
    }


    @Override
    public void onBackPressed() {
        // Back goes through the normal handling first, then through checkPermissions, which only
        // calls finish.
        super.onBackPressed();
        checkPermissions();
    }

    private void checkPermissions() {
        finish();
    }

    @Override
    protected void releaseResources() {

    }


    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 101:
                DialogUtils.dismissLoading();
                // If the parse fails or the result is non-zero, the raw reply text is shown as a
                // toast instead of the figures.
                AccountFundResult response = JsonUtils.fromJson3((String) msg.obj, AccountFundResult.class);
                if (response != null && response.getResult() == 0) {
                    showFund(response.getData());
                } else {
                    showLongToast((String) msg.obj);
                }
                break;
            case 104:
                DialogUtils.dismissLoading();
                showLongToast((String) msg.obj);
                break;
        }
    }

    /**
     * month_min is formatted with two arguments: the coloured total and the entry's date.
     */
    @SuppressLint("StringFormatInvalid")
    private void showFund(AccountFund accountFund) {
        // A null fund leaves every view as it was.
        if (accountFund != null) {
            // Each amount is shown through String.valueOf, so no currency or number formatting is
            // applied.
            takeOutTotalTv.setText(String.valueOf(accountFund.getExtractable()));
            totalTv.setText(String.valueOf(accountFund.getSettled()));
            giftIncomeTv.setText(String.valueOf(accountFund.getGift()));
            callIncomeTv.setText(String.valueOf(accountFund.getVideo()));
            shareTv.setText(String.valueOf(accountFund.getShare()));
            if (language == 0) {
                chargeIncomeTv.setText(String.valueOf(accountFund.getOrder()));
            }
            txt_total.setVisibility(View.GONE);
            if (accountFund.getMonth() != null && accountFund.getMonth().size() > 0) {
                ly_month.setVisibility(View.VISIBLE);
                // The first month's total is wrapped in a pink font tag: a total of 120 becomes
                // "<font color='#FF6B98'>120</font>". Html.fromHtml then renders it coloured
                // inside the month_min text.
                String month = "<font color='#FF6B98'>" + accountFund.getMonth().get(0).getTotal() + "</font>";
                String title = String.format(getString(R.string.month_min), month, accountFund.getMonth().get(0).getDate());
                txt_month[0].setText(Html.fromHtml(title));
                // A second month line is written only when the list has two or more entries;
                // otherwise txt_month[1] keeps its layout text.
                if (accountFund.getMonth().size() > 1) {
                    String umonth = "<font color='#00DDCC'>" + accountFund.getMonth().get(1).getTotal() + "</font>";
                    String utitle = String.format(getString(R.string.month_min), umonth, accountFund.getMonth().get(1).getDate());
                    txt_month[1].setText(Html.fromHtml(utitle));
                }
            } else {
                // A null or empty month list hides the whole monthly card.
                ly_month.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
