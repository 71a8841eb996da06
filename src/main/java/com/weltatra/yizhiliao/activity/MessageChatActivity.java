/*
 * Base screen for a one-to-one chat with a remote user. It loads that user's profile, decides
 * whether a paid video call may start, limits free messages, sends gifts and offers report and
 * block actions. Network callbacks mostly post codes such as 30302 to 30305 and 104 to the
 * inherited handler rather than touching the UI, and protected methods such as onBroadcasterInfo
 * and onGiftSent accept the same kind of content. The methods share three values: remoteUserId,
 * which requestBroadcasterInfo sets and most requests read; the remote broadcaster; and deposit, a
 * cached balance.
 */
package com.weltatra.yizhiliao.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.live.toyal.R;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.activity.videocall.CallingChatActivity;
import com.weltatra.yizhiliao.base.BaseActivity;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.cache.ChatRecordDao;
import com.weltatra.yizhiliao.cache.SimpleBroadcasterDao;
import com.weltatra.yizhiliao.dialog.ActionSheetDialog;
import com.weltatra.yizhiliao.entity.Broadcaster;
import com.weltatra.yizhiliao.entity.ChatRecord;
import com.weltatra.yizhiliao.entity.Gifts;
import com.weltatra.yizhiliao.entity.MessageBase;
import com.weltatra.yizhiliao.entity.SimpleBroadcaster;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.result.BroadcasterInfoResult;
import com.weltatra.yizhiliao.result.SendGiftResult;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.DialogUtils;
import com.weltatra.yizhiliao.utils.JsonUtils;
import com.weltatra.yizhiliao.utils.LogUtils;
import com.weltatra.yizhiliao.utils.MessageController;

import java.util.Date;
import java.util.Map;

public abstract class MessageChatActivity extends BaseActivity {

    /**
     * Balance as last read from the server; -1 means not fetched yet, so fetchDeposit asks the
     * server instead of deciding on a call.
     */
    protected int deposit = -1;
    protected String remoteUserId;

    /**
     * Remote profile set by onBroadcasterLoaded; while null, calls cost 0 and getSendLimitCode
     * skips the pending-record count.
     */
    protected Broadcaster broadcaster;

    /**
     * With no cached balance it shows a loading dialog and requests the config, posting 30303 with
     * the body or 30305 on failure, so no call starts from here in that case.
     */
    private void fetchDeposit()
    {
        if(deposit == -1)
        {
            DialogUtils.showLoading(this);
            UserApi.getInstance().getConfig(new HttpCallback() {
                @Override
                public void onSuccess(String content) {
                    if (null != handler)
                        handler.obtainMessage(30303, content).sendToTarget();
                }

                @Override
                public void onFailure(Map<String, ?> errorInfo) {
                    if (null != handler)
                        handler.obtainMessage(30305).sendToTarget();
                }
            });
        }
        else
            startCallIfAllowed();
    }


    /**
     * A remote user with auth 2 costs their charge value, and a non-positive value aborts with an
     * error toast; anyone else, or no profile, costs 0. Example: charge 30 with deposit 20 shows
     * the buy prompt, deposit 30 opens the call screen.
     */
    private void startCallIfAllowed()
    {
        int charge;
        if(broadcaster != null && broadcaster.getAuth() == 2) {
            charge = this.broadcaster.getChargeValues();
            if(charge <=0) {
                showShortToast(getString(R.string.request_err));
                return;
            }
        }
        else {
            charge = 0;
        }
        if(deposit < charge)
        {
            DialogUtils.showConfirmDialog(this,
                    R.string.prompt_buy,
                    R.string.dialog_buy_diamond,
                    (dialogInterface, i) -> startActivityWithData(AccountActivity.class, "0"),
                    (dialogInterface, i) -> {
                    });
        }
        else
        {
            Intent intent = new Intent(this, CallingChatActivity.class);
            intent.putExtra("remote_user", remoteUserId);
            intent.putExtra("Object_data", this.broadcaster);
            intent.putExtra("tOK_edsx_Mode", "AES-128-XTS");
            intent.putExtra("xdL_encr_key_", "");
            startActivity(intent);
        }
    }

    protected abstract void appendChatRecord(ChatRecord record);

    /**
     * 检查是否有权限
     */
    public void checkPermissions()
    {
        // Chatting with oneself is refused before any balance request; remoteUserId must already
        // be set.
        if (ConfigPreferences.getInstance().getUserId().equals(remoteUserId))
        {
            showShortToast(getResources().getString(R.string.cannot_chat_self));
            return;
        }
        fetchDeposit();
    }

    /**
     * Reports a network failure and clears the loading dialog.
     */
    protected void initExtra() {
        showShortToast(getResources().getString(R.string.request_net_err));
        DialogUtils.dismissLoading();
    }



    /**
     * 获取聊天限制
     * 0，表示没有限制
     * 29，表示免费聊天数量已达到上限
     * 30，表示对方和当前用户的认证状态都为 2
     */
    protected int getSendLimitCode() {
        Broadcaster me = MyApplication.getBroadcaster();
        if (me != null && me.getUid().equals("10000")) {
            return 0;
        }
        // The free-message cap applies with no current profile, or when the user lacks auth 2, the
        // VIP end time (epoch milliseconds) has passed and isValid is not 1. User id "10000" never
        // reaches this.
        if (me == null || (me.getAuth() != 2 && me.getVipEndTime() < new Date().getTime() && me.getIsValid() != 1)) {
            String uid = me != null ? me.getUid() : ConfigPreferences.getInstance().getUserId();
            int count = ConfigPreferences.getInstance().getIntOrZero("send_msg_count" + uid);
            if (count >= 10) {
                return 29;
            }
            // With a remote profile loaded, the stored per-user count is replaced by the pending
            // chat records, so both checks apply. Example: stored 4 and pending 12 gives 29;
            // stored 11 gives 29 before the database is read.
            if (broadcaster != null) {
                count = ChatRecordDao.getInstance().countPendingRecords();
                LogUtils.logDebug("发送消息的数量：", String.valueOf(count));
            }
            if (count >= 10) {
                return 29;
            }
        } else if (broadcaster != null && broadcaster.getAuth() == 2 && me != null && me.getAuth()==2) {
            return 30;
        }
        return 0;
    }
    /**
     * 读取上次请求礼物和充值的时间
     * */
    public void loadRequestTimes() {
        // A stored value that is not a decimal long is caught here and its stack trace printed.
        try {
            String giftRequest = ConfigPreferences.getInstance().getUserString("request_gift_time");
            String chargeRequest = ConfigPreferences.getInstance().getUserString("request_charge_time");
            long giftReqTime;
            if (!(TextUtils.isEmpty(giftRequest))) {
                giftReqTime = Long.valueOf(giftRequest); //上次请求礼物的时间戳
            }
            long chargeReqTime;
            if (!(TextUtils.isEmpty(chargeRequest))) {
                chargeReqTime = Long.valueOf(chargeRequest);
            }
        } catch (NumberFormatException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 显示举报dialog
     */
    private AlertDialog reportDialog;

    public void showReportDialog()
    {
        final String[] items = getResources().getStringArray(R.array.report);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String nickName = "";
        if(broadcaster != null)
            nickName = broadcaster.getNickname();
        builder.setTitle(getString(R.string.report) + " " +nickName);
        // The chosen item text is sent with remoteUserId; the toast appears before the request and
        // both callbacks ignore the outcome.
        builder.setItems(items, (dialogInterface, which) -> {
            // 向服务器发送举报请求
            showShortToast(getResources().getString(R.string.retport_succ));
            reportDialog.dismiss();
            UserApi.getInstance().getListByKind(remoteUserId, items[which], new HttpCallback() {
                @Override
                public void onSuccess(String content) {
                }

                @Override
                public void onFailure(Map<String, ?> errorInfo) {

                }
            });
        });
        reportDialog = builder.create();
        reportDialog.show();
    }

    /**
     * 弹出更多操作菜单 (举报跟拉黑)
     */
    public void showMoreOptions()
    {
        // Report opens showReportDialog; blacklist calls blockUser and toasts only on success.
        ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.builder();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.addSheetItem("" + getResources().getString(R.string.report),
                ActionSheetDialog.ActionSheetColor.Blue,
                (item) -> showReportDialog());

        dialog.addSheetItem("" + getResources().getString(R.string.blacklist),
                ActionSheetDialog.ActionSheetColor.Blue,
                (item) -> UserApi.getInstance().blockUser(remoteUserId, new HttpCallback() {
                    @Override
                    public void onSuccess(String content) {
                        showShortToast(getResources().getString(R.string.user_is_reported));
                    }

                    @Override
                    public void onFailure(Map<String, ?> errorInfo) {

                    }
                }));
        dialog.setItemColor(Color.BLUE);
        dialog.show();
    }

    /**
     * The parsed data becomes the cached deposit and the application's broadcaster, the profile
     * getSendLimitCode treats as the current user, before startCallIfAllowed runs, so the call
     * check sees the new balance; onBroadcaster is told afterwards.
     */
    protected void onBroadcasterInfo(String content)
    {
        DialogUtils.dismissLoading();
        BroadcasterInfoResult rslt = JsonUtils.fromJson3(content, BroadcasterInfoResult.class);
        if (rslt != null && rslt.getResult() == 0) {
            deposit = rslt.getData().getDeposit();
            MyApplication.setBroadcaster(rslt.getData());
            startCallIfAllowed();
            onBroadcaster(rslt.getData());
        }
        else
            showShortToast(getString(R.string.the_signal_is_not_good));
    }

    public abstract void onBroadcaster(Broadcaster broadcaster);

    public void openAccount(String other_user)
    {
        Intent intent = new Intent(this, AccountActivity.class);
        intent.putExtra("intend_data", "0");
        intent.putExtra("broadcaster", other_user);
        startActivity(intent);
    }

    /**
     * remoteUserId is set before the request, so it holds even if loading fails; the success body
     * goes straight to onBroadcasterLoaded, a failure posts 104 with the error text.
     */
    public void requestBroadcasterInfo(String broadcasterId)
    {
        remoteUserId = broadcasterId;
        UserApi.getInstance().lockUser(broadcasterId, new HttpCallback() {
            @Override
            public void onSuccess(String content) {
                onBroadcasterLoaded(content);
            }

            @Override
            public void onFailure(Map<String, ?> errorInfo) {
                if (null != handler)
                    handler.obtainMessage(104, getString(R.string.request_net_err)).sendToTarget();
            }
        });
    }


    /**
     * An unreadable or non-zero result is dropped with nothing posted; otherwise the profile is
     * kept, saved through SimpleBroadcasterDao and 30302 posted.
     */
    protected void onBroadcasterLoaded(String content)
    {
        BroadcasterInfoResult rslt = JsonUtils.fromJson3(content, BroadcasterInfoResult.class);

        if (rslt == null || rslt.getResult() != 0) {
            return;
        }
        broadcaster = rslt.getData();
        SimpleBroadcaster user = new SimpleBroadcaster(broadcaster);
        SimpleBroadcasterDao.getInstance().saveOrUpdate(user);
        if (null != handler)
            handler.obtainMessage(30302).sendToTarget();
    }

    /**
     * msg.obj holds the transfer response and the "gift" bundle entry the gift JSON, as sendGift
     * builds them. Result 0 records the gift and balance, 8 prompts a recharge, other codes show
     * the server message, an unreadable body a network error.
     */
    protected void onGiftSent(Message msg)
    {
        SendGiftResult rslt = JsonUtils.fromJson3((String) msg.obj, SendGiftResult.class);
        if (rslt != null && rslt.getResult() == 0) {

            // 成功发送，更新界面
            Gifts gift = JsonUtils.fromJson3(msg.getData().getString("gift"), Gifts.class);
            if (gift != null) {
                // 更新对话框的界面
                String message = getString(R.string.gift_message, gift.getName(), gift.getDiamonds());
                MessageBase messageBase = MessageController.createImageMessage(message, gift.getIcon(), rslt.getData().getTime());
                ChatRecord chatRecord = MessageController.sendMessage(remoteUserId, messageBase, false);
                appendChatRecord(chatRecord);
                // The same message object gets new text with ten times the diamonds before going
                // to RongCloud. Example: a 5-diamond gift uses 5 in the first text and 50 in the
                // sent one.
                messageBase.setContent(getString(R.string.gift_give_message, gift.getName(), gift.getDiamonds() * 10));
                MessageController.sendToRongCloud(remoteUserId, messageBase);
            }
            showShortToast(getResources().getString(R.string.thanks_gift));
            // 更新余额
            deposit = rslt.getData().getDeposit();
            MyApplication.getBroadcaster().setDeposit(deposit);
            MyApplication.setBroadcaster(MyApplication.getBroadcaster());
            onGiftDeposit(String.valueOf(deposit), gift);

        } else if(rslt != null && rslt.getResult() == 8) {
            // 提示充值
            DialogUtils.showConfirmDialog(this,
                    R.string.prompt_buy,
                    R.string.not_enough_pay,
                    (dialogInterface, i) -> startActivityWithData(AccountActivity.class, "0"),
                    (dialogInterface, i) -> {
                    });
        } else if(rslt != null) {
            showShortToast(rslt.getMessage());
        } else {
            showShortToast(getString(R.string.request_net_err));
        }
    }

    public abstract void onGiftDeposit(String coin, Gifts gifts);

    /**
     * On success the response becomes message 30304 with the gift JSON in its bundle, the shape
     * onGiftSent reads; only onSuccess is overridden.
     */
    public void sendGift(Gifts gifts)
    {
        UserApi.getInstance().transferDiamonds(String.valueOf(gifts.getUid()), remoteUserId, "1", new HttpCallback() {
            @Override
            public void onSuccess(String content) {
                Message msg = new Message();
                msg.what = 30304;
                msg.obj = content;
                Bundle bundle = new Bundle();
                bundle.putString("gift",JsonUtils.toJson2(gifts));
                msg.setData(bundle);
                if (null != handler)
                    handler.sendMessage(msg);
            }
        });
    }

    @Override
    protected void releaseResources() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void preInit() {
    }
}
