/*
 * Fills the Me tab's rows from the account MyApplication holds, and opens a screen for each tapped
 * row. refreshInfo redraws deposit, VIP end date, status and phone. For hosts it also shows the
 * host section and requests the fund figures, whose reply onMessage reads as message 101 to show
 * the settled income. The settings row opens an action sheet leading to about, complaints and a
 * confirmed logout.
 */
package com.weltatra.yizhiliao.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.live.toyal.R;
import com.weltatra.yizhiliao.activity.AboutActivity;
import com.weltatra.yizhiliao.activity.AccountActivity;
import com.weltatra.yizhiliao.activity.AccountVipActivity;
import com.weltatra.yizhiliao.activity.ChargeActivity;
import com.weltatra.yizhiliao.activity.ChatActivity;
import com.weltatra.yizhiliao.activity.ComplaintsActitvity;
import com.weltatra.yizhiliao.activity.FollowActivity;
import com.weltatra.yizhiliao.activity.IncomeActivity;
import com.weltatra.yizhiliao.activity.InviteActivity;
import com.weltatra.yizhiliao.activity.InviteCodeActivity;
import com.weltatra.yizhiliao.activity.RankActivity;
import com.weltatra.yizhiliao.activity.RecordsActivity;
import com.weltatra.yizhiliao.activity.phone.ReBindActivity;
import com.weltatra.yizhiliao.base.BaseFragment;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.dialog.ActionSheetDialog;
import com.weltatra.yizhiliao.entity.Broadcaster;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.result.AccountFundResult;
import com.weltatra.yizhiliao.utils.ApiUrls;
import com.weltatra.yizhiliao.utils.DialogUtils;
import com.weltatra.yizhiliao.utils.JsonUtils;

/**
 * 我的信息: the rows of the Me tab's first page. Views are bound by SelfChildInfoFragment_ViewBinding,
 * which routes every row to linearLayoutClickEvent.
 */
public class SelfChildInfoFragment extends BaseFragment {
    /**
     * These fields are package-private and unassigned here, so the binding class can set them.
     * They stay null until it runs, which refreshInfo checks through myAccountTv.
     */
    TextView myAccountTv;
    LinearLayout AccountLayout;
    TextView myIncomeTv;
    LinearLayout incomeLayout;
    TextView my_package;
    TextView mychargeTv;
    LinearLayout chargetLayout;
    LinearLayout inviteLayout;
    LinearLayout toInviteLayout;
    TextView onlineTv;
    LinearLayout onlineLayout;
    LinearLayout setLayout;
    ScrollView wholeLayout;
    View toInviteLine;
    LinearLayout zhuboLayout;
    LinearLayout view_ranking_list;
    TextView phoneTv;
    LinearLayout phonelayout;
    LinearLayout caLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_self_child_info;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initData() {
        // Draws the rows once the page is set up; if no account is cached yet, nothing is drawn.
        refreshInfo();
    }

    /**
     * Redraws the rows from the cached account. Hosts (auth 2) also see their call price and get
     * their income from the server (message 101).
     */
    public void refreshInfo() {
        Broadcaster broadcaster = MyApplication.getBroadcaster();
        // A missing account or unbound views skip the whole redraw, so refreshInfo can be called
        // from outside at any time.
        if (broadcaster == null || myAccountTv == null) {
            return;
        }
        myAccountTv.setText(String.valueOf(broadcaster.getDeposit()));
        // Only getIsValid 1 shows the VIP end date; any other value, for example 0, clears the
        // text.
        my_package.setText(broadcaster.getIsValid() == 1 ? broadcaster.getEndDate() : "");
        onlineTv.setText(R.string.home_online);
        phoneTv.setText(broadcaster.getPhone());
        if (broadcaster.getAuth() == 2) {
            zhuboLayout.setVisibility(View.VISIBLE);
            // The host's charge value is formatted into the call_price string.
            mychargeTv.setText(getString(R.string.call_price, broadcaster.getChargeValues()));
            // Each refresh for a host sends a new fund request; the reply is handled in onMessage.
            UserApi.getInstance().get(ApiUrls.urlFor(ApiUrls.fundApi), null, new ChildInfoCallback(this));
        } else {
            // Hiding the section here means a refresh after the account stops being a host also
            // hides it.
            zhuboLayout.setVisibility(View.GONE);
        }
    }

    public void linearLayoutClickEvent(View view) {
        // The account is read on each tap, so the charge and rank screens get the current one,
        // even if it is null.
        Broadcaster broadcaster = MyApplication.getBroadcaster();
        switch (view.getId()) {
            case R.id.AccountLayout:
                navigateTo(AccountActivity.class);
                break;
            case R.id.ll_package:
                navigateTo(AccountVipActivity.class);
                break;
            case R.id.incomeLayout:
                navigateTo(IncomeActivity.class);
                break;
            case R.id.chargetLayout:
                Intent chargeIntent = new Intent(getActivity(), ChargeActivity.class);
                // ChargeActivity receives the account under "intend_data", the same key AppJump
                // uses for its screens.
                chargeIntent.putExtra("intend_data", broadcaster);
                startActivity(chargeIntent);
                break;
            case R.id.view_ranking_list:
                Intent rankIntent = new Intent(getActivity(), RankActivity.class);
                rankIntent.putExtra("broadcaster", broadcaster);
                startActivity(rankIntent);
                break;
            case R.id.follow:
                navigateTo(FollowActivity.class);
                break;
            case R.id.records:
                navigateTo(RecordsActivity.class);
                break;
            case R.id.inviteLayout:
                navigateTo(InviteActivity.class);
                break;
            case R.id.toInviteLayout:
                navigateTo(InviteCodeActivity.class);
                break;
            case R.id.phoneLayout:
                navigateTo(ReBindActivity.class);
                break;
            case R.id.csLayout:
                navigateToWithData(ChatActivity.class, "10000");
                break;
            case R.id.setLayout:
                showSettings();
                break;
            // onlineLayout only shows the status.
        }
    }

    private void showSettings() {
        ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
        dialog.builder();
        dialog.setCanceledOnTouchOutside(true);
        dialog.addSheetItem(getString(R.string.about), ActionSheetDialog.ActionSheetColor.Blue,
                which -> navigateTo(AboutActivity.class));
        dialog.addSheetItem(getString(R.string.complaitnts_title), ActionSheetDialog.ActionSheetColor.Blue,
                which -> navigateTo(ComplaintsActitvity.class));
        // Logout needs a second confirmation. The cancel handler is empty, so only the confirm
        // button calls logout with the current activity.
        dialog.addSheetItem(getString(R.string.login_out), ActionSheetDialog.ActionSheetColor.Blue,
                which -> DialogUtils.showConfirmDialog(getActivity(), R.string.login_out, R.string.login_out_confirm,
                        (d, w) -> logout(getActivity()), (d, w) -> {
                        }));
        dialog.show();
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onMessage(Message msg) {
        if (msg.what == 101) {
            // msg.obj carries the raw JSON of the fund reply, which is parsed into
            // AccountFundResult.
            AccountFundResult result = JsonUtils.fromJson3((String) msg.obj, AccountFundResult.class);
            // A failed parse, a non-zero result or missing data leaves the income text as it was;
            // for example, result 1 changes nothing.
            if (result != null && result.getResult() == 0 && result.getData() != null && myIncomeTv != null) {
                myIncomeTv.setText(String.valueOf(result.getData().getSettled()));
            }
        }
    }
}
