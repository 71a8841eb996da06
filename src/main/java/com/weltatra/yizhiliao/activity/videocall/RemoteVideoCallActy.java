/*
 * Runs the incoming-call screen. It reads the channel marker, the caller id and a video path from
 * the intent, rings once after one second, and hangs up by itself after 30 seconds. Caller details
 * come first from the local cache and then from the intent. Accepting and hanging up branch on
 * channelName: "0" is a direct call, "3" is a virtual call, and any other value goes to the server
 * as a channel. The HTTP callbacks post numbered messages that onMessage turns into opening the
 * chat screen, offering a top-up, or finishing. The public statics resumed and currentInstance
 * expose this screen's state.
 */
package com.weltatra.yizhiliao.activity.videocall;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.live.toyal.R;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.activity.AccountActivity;
import com.weltatra.yizhiliao.base.BaseActivity;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.cache.SimpleBroadcasterDao;
import com.weltatra.yizhiliao.entity.Broadcaster;
import com.weltatra.yizhiliao.entity.Message;
import com.weltatra.yizhiliao.entity.MessageBase;
import com.weltatra.yizhiliao.entity.SimpleBroadcaster;
import com.weltatra.yizhiliao.im.CallManager;
import com.weltatra.yizhiliao.listener.call.RemoteCancelListener;
import com.weltatra.yizhiliao.model.NoticeManager;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.result.JoinKeyResult;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.DialogUtils;
import com.weltatra.yizhiliao.utils.GlideUtils;
import com.weltatra.yizhiliao.utils.JsonUtils;
import com.weltatra.yizhiliao.utils.LogUtils;
import com.weltatra.yizhiliao.utils.MessageController;
import com.weltatra.yizhiliao.utils.SoundEffectPlayer;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class RemoteVideoCallActy extends BaseActivity {

    /**
     * Set true in onResume and false in onDestroy and when the caller cancels. onMessage checks it
     * before drawing caller info (10001) or showing dialogs and toasts (10301).
     */
    public static volatile boolean resumed;

    @BindView(R.id.avatarImg)
    ImageView avatarImg;

    @BindView(R.id.avatarimgbg)
    ImageView avatarimgBg;

    @BindView(R.id.nameTv)
    TextView nameTv;

    @BindView(R.id.priceTv)
    TextView priceTv;

    @BindView(R.id.ly_diamond)
    LinearLayout ly_diamond;

    // 视频主播等级
    @BindView(R.id.img_level)
    ImageView img_level;

    /**
     * Filled from the cached SimpleBroadcaster in initViews and replaced by the intent's
     * "Object_data" extra when that extra is present. It is passed on to whichever call screen
     * opens next.
     */
    private Broadcaster broadcaster;

    /**
     * Taken from the "channel" extra. It is set to null once 10305 finishes the screen, after
     * which both isDirectCall and isVirtualCall return false.
     */
    private String channelName;
    private String remoteUid;
    private String remoteNickname;
    //video
    private String aiVideoPath;
    // 定时任务结束通话
    private TimeoutTask timeoutTask;
    // 定时任务响铃
    private ReminderTask reminderTask;
    // 定时任务
    private Handler handler7 = new Handler();
    /**
     * Used only by clearNotifications to cancel the incoming-call notifications.
     */
    private NoticeManager noticeManager;

    // 拨号音
    private SoundEffectPlayer ringtone;

    // 余额不足时置为 true，挂断后发送结束消息
    private boolean waitingForBalance = false;

    /**
     * Set in initViews and cleared in releaseResources.
     */
    public static RemoteVideoCallActy currentInstance;

    /**
     * Stops sound 1 and drops the player. Because the field becomes null, later calls and a
     * pending ReminderTask do nothing.
     */
    private void stopRingtone() {
        if (null != ringtone) {
            ringtone.stopSound(1);
            ringtone = null;
        }
    }

    /**
     * Cancels each notification whose id is stored under "notifyId" in the application's list,
     * then empties the list. A missing or non-numeric id throws NumberFormatException, which skips
     * the remaining entries and the clear.
     */
    private void clearNotifications() {
        try {
            for (HashMap<String, String> entry : MyApplication.getInstance().getHashMapList()) {
                String notifyId = entry.get("notifyId");
                noticeManager.calcleId(Integer.valueOf(notifyId));
            }
            MyApplication.getInstance().getHashMapList().clear();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posted 30 seconds after initViews. Both btn_call and endCall remove it, so it fires only if
     * the user has neither answered nor hung up by then.
     */
    class TimeoutTask implements Runnable {
        @Override
        public void run() {
            endCall();
        }
    }

    /**
     * Posted once, one second after initViews. It has no effect once stopRingtone has nulled the
     * player.
     */
    class ReminderTask implements Runnable {
        @Override
        public void run() {
            if (ringtone != null) {
                ringtone.playSound(1, 3);
            }
        }
    }

    /**
     * Hangs up according to the call type. The direct path sends "0" to the caller and the default
     * path queries the channel list; both report through hangupCallback, which leads to 10305 on
     * success or 10304 on failure. The virtual path records the call status locally and finishes
     * without waiting for a reply. The loading dialog shown here is dismissed in each of those
     * endings.
     */
    private void endCall() {
        clearNotifications();
        stopRingtone();
        handler7.removeCallbacks(timeoutTask);
        DialogUtils.showLoading(this, false);
        if (isDirectCall()) {
            UserApi.getInstance().sendMessageTo(remoteUid, "0", channelName, hangupCallback);
        } else if (isVirtualCall()) {
            UserApi.getInstance().getUserSettings(remoteUid, new HttpCallback() {
                @Override
                public void onSuccess(String json) {
                }

                @Override
                public void onFailure(Map<String, ?> params) {

                }
            });
            MessageController.recordCallStatus(String.valueOf(remoteUid), "", 2, false);
            // Prevents a second toast and finish when endCall runs again on a screen that is
            // already closing.
            if (!isFinishing()) {
                DialogUtils.dismissLoading();
                showShortToast(getResources().getString(R.string.coustom_cutDown));
                finish();
            }

        } else {
            UserApi.getInstance().getChannelList(channelName, hangupCallback);
        }
    }

    private boolean isDirectCall() {
        return channelName != null && channelName.equals("0");
    }

    private boolean isVirtualCall() {
        return channelName != null && channelName.equals("3");
    }

    /**
     * Builds a "call-end" message with id "-1", with the sender label and the no-money text taken
     * from resources. It serialises the message to JSON and sends it to the caller through
     * CallManager on the UI thread. It runs when the server reports result 8 and again at hangup
     * while waitingForBalance is true.
     */
    private void sendAutoEndMessage() {
        long ctime = new Date().getTime();
        String msgId = "-1";
        String mfrom = getResources().getString(R.string.video_auto_send);
        MessageBase msgBase = new MessageBase(msgId, mfrom, ctime);
        msgBase.setEvent("call-end");
        msgBase.setContent(getResources().getString(R.string.no_money));
        Message rawMsg = new Message(msgBase);
        final String rawMsgStr = JsonUtils.toJson2(rawMsg);

        runOnUiThread(new Runnable() {
            public void run() {
                // 发送-1消息
                CallManager.getInstance().sendMessage(remoteUid, rawMsgStr, msgId);
            }
        });
    }

    /**
     * The buy button opens AccountActivity with "0" and ends only a direct call; for other call
     * types this screen stays open. The cancel button ends a direct call at once. Otherwise it
     * requests the channel config, whose callback always leads to 10304, which refuses the
     * invitation and finishes.
     */
    private void showBuyDiamondDialog() {
        DialogUtils.showConfirmDialog(this,
                R.string.prompt_buy,
                R.string.dialog_buy_diamond,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivityWithData(AccountActivity.class, "0");
                        if (isDirectCall()) {
                            endCall();
                        }
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isDirectCall()) {
                            endCall();
                        } else {
                            UserApi.getInstance().getChannelConfig(channelName, endCallCallback);
                        }
                    }
                });
    }

    /**
     * The base handling runs first, then the call is hung up according to its type.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        endCall();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_remote_call;
    }

    /**
     * For btn_call, the ringtone and the 30-second timeout are stopped before any branch, so the
     * auto-hangup cannot fire while the answer is in progress. A direct call only offers the
     * top-up dialog. A virtual call opens VirtualVideoCallActivity with the video path and the
     * caller. Any other call stores the channel in the user settings and asks the server for
     * channel options, which comes back as 10301 or 104.
     */
    @OnClick({R.id.btn_call, R.id.btn_endcall})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_call:
                DialogUtils.showLoading(this, false);
                stopRingtone();
                handler7.removeCallbacks(timeoutTask);
                if (isDirectCall()) {
                    showBuyDiamondDialog();
                    return;
                }
                // Reached only for non-direct calls. It leaves the RTC engine's current channel
                // before either call screen starts.
                getRtcEngine2().leaveChannel();
                clearNotifications();
                if (isVirtualCall()) {
                    DialogUtils.dismissLoading();
                    Intent intent = new Intent(this, VirtualVideoCallActivity.class);
                    intent.putExtra("intend_data", aiVideoPath);
                    intent.putExtra("remote_user", remoteUid);
                    intent.putExtra("tOK_edsx_Mode", "AES-128-XTS");
                    intent.putExtra("xdL_encr_key_", "");
                    if (broadcaster != null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("Object_data", broadcaster);
                        intent.putExtras(bundle);
                    }
                    startActivity(intent);
                } else {
                    getCurrentUserSettings().mChannelName = channelName;
                    getCurrentUserSettings().mEncryptionKey = "";
                    UserApi.getInstance().getChannelOptions(channelName, startCallCallback);
                }
                break;
            case R.id.btn_endcall:
                endCall();
                break;

            default:
                break;
        }
    }

    /**
     * Removes both pending tasks so neither rings nor hangs up after the screen is gone, and
     * clears resumed so later results are not drawn.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            handler7.removeCallbacks(reminderTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            handler7.removeCallbacks(timeoutTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopRingtone();
        resumed = false;
    }

    /**
     * The back key hangs up by call type. The method returns false for every key, including back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                endCall();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void releaseResources() {
        currentInstance = null;
    }

    /**
     * The ringtone is created before ReminderTask is posted, so the first ring has a player to
     * use. Cached caller info is shown at once, and the intent's extra then replaces it through
     * 10001. An open settlement screen is closed, and a cancel listener for this caller is
     * registered.
     */
    @Override
    protected void initViews() {
        currentInstance = this;
        channelName = getIntent().getStringExtra("channel");
        LogUtils.logDebug("agro", "channel" + channelName);
        remoteUid = getIntent().getStringExtra("accountId");
        aiVideoPath = getIntent().getStringExtra("AIAVideoPath");
        // 拨号音播放器
        ringtone = new SoundEffectPlayer(this);
        noticeManager = new NoticeManager(this);
        MyApplication.getInstance().getAppSettings().setState(2);
        // 30秒无响应自动挂断
        reminderTask = new ReminderTask();
        timeoutTask = new TimeoutTask();
        // 30 * 1000 = 30000 ms, so an unanswered call ends after 30 seconds.
        handler7.postDelayed(timeoutTask, 30 * 1000);
        handler7.postDelayed(reminderTask, 1000);
        SimpleBroadcasterDao simpleBroadcasterDao = SimpleBroadcasterDao.getInstance();
        // A cache hit fills the name and avatar at once, before the server-side details arrive
        // through 10001.
        SimpleBroadcaster simpleBroadcaster = simpleBroadcasterDao.findByUid(remoteUid);
        if (simpleBroadcaster != null) {
            broadcaster = new Broadcaster();
            broadcaster.setUid(remoteUid);
            broadcaster.setPortrait(simpleBroadcaster.getPortrait());
            broadcaster.setNickname(simpleBroadcaster.getNickname());
            if (!TextUtils.isEmpty(simpleBroadcaster.getPortrait())) {
                GlideUtils.loadWithPlaceholder(simpleBroadcaster.getPortrait(), avatarImg);
            }
            nameTv.setText(simpleBroadcaster.getNickname());
        }
        // 用户信息
        if (getIntent().getSerializableExtra("Object_data") != null) {
            broadcaster = (Broadcaster) getIntent().getSerializableExtra("Object_data");
            if (null != handler) {
                handler.sendEmptyMessage(10001);
            }
        }
        // 结束通话结算页面
        if (null != CallingEnd.instance) {
            CallingEnd.instance.finish();
        }
        try {
            if (!isFinishing()) {
                // Reacts only to cancels from this caller, and only while the screen is not
                // finishing. It closes any open VideoChatAnchorActivity, stops ringing, and clears
                // notifications. It shows a toast only when neither chat screen is in front, then
                // requests the channel config, which leads to 10304 (refuse and finish).
                CallManager.getInstance().setListener(new RemoteCancelListener() {
                    @Override
                    public void onRemoteInvitationCanceled(String state, String uid) {
                        if (uid.equals(remoteUid) && !isFinishing()) {
                            resumed = false;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // 关闭主播连线视频聊
                                    if (null != VideoChatAnchorActivity.currentInstance) {
                                        VideoChatAnchorActivity.currentInstance.finish();
                                    }
                                    stopRingtone();
                                    clearNotifications();
                                    if (!VideoChatAnchorActivity.resumed && !CallingChatActivity.isResumed) {
                                        showShortToast(getResources().getString(R.string.coustom_cutDown));
                                    }
                                    DialogUtils.showLoading(RemoteVideoCallActy.this);
                                    UserApi.getInstance().getChannelConfig(channelName, endCallCallback);
                                }
                            });
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
    }

    /**
     * These window flags turn the screen on, keep it on, and show this screen over the lock
     * screen, so an incoming call is visible on a locked device.
     */
    @Override
    protected void preInit() {
        // 防锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }

    /**
     * Success forwards the JSON as 10301. Failure posts 104 with the network-error text, which
     * onMessage shows before hanging up.
     */
    HttpCallback startCallCallback = new HttpCallback() {

        @Override
        public void onSuccess(String json) {
            if (handler != null) {
                handler.obtainMessage(10301, json).sendToTarget();
            }
        }

        @Override
        public void onFailure(Map<String, ?> params) {
            if (handler != null) {
                handler.obtainMessage(104, getString(R.string.request_net_err)).sendToTarget();
            }
        }

    };

    /**
     * Both outcomes lead to 10304; only success attaches the JSON, and 10304 does not read it.
     */
    HttpCallback endCallCallback = new HttpCallback() {

        @Override
        public void onSuccess(String json) {
            if (handler != null) {
                handler.obtainMessage(10304, json).sendToTarget();
            }
        }

        @Override
        public void onFailure(Map<String, ?> params) {
            if (handler != null) {
                handler.obtainMessage(10304).sendToTarget();
            }
        }
    };

    /**
     * Success leads to 10305. Failure falls back to 10304, so a failed hangup still refuses the
     * invitation and finishes.
     */
    HttpCallback hangupCallback = new HttpCallback() {

        @Override
        public void onSuccess(String json) {
            if (handler != null) {
                handler.obtainMessage(10305).sendToTarget();
            }
        }

        @Override
        public void onFailure(Map<String, ?> params) {
            if (handler != null) {
                handler.obtainMessage(10304).sendToTarget();
            }
        }

    };

    @Override
    public void onMessage(android.os.Message msg) {
        switch (msg.what) {
            case 10001: {            // 主播信息就绪，初始化界面
                if (resumed) {
                    // A price is shown only when auth is 2; the charge value is cast to int for
                    // the price string.
                    if (broadcaster.getAuth() == 2) {
                        ly_diamond.setVisibility(View.VISIBLE);
                        priceTv.setText(getString(R.string.call_price, (int) broadcaster.getChargeValues()));
                    }
                    GlideUtils.loadWithPlaceholder(broadcaster.getPortrait(), avatarImg);
                    GlideUtils.loadBlurred(broadcaster.getPortrait(), avatarimgBg);
                    remoteNickname = broadcaster.getNickname();
                    nameTv.setText(remoteNickname);
                    // Saving the caller here lets the findByUid lookup in a later initViews show
                    // this caller at once.
                    SimpleBroadcaster simpleBroadcaster = new SimpleBroadcaster(broadcaster);
                    SimpleBroadcasterDao simpleBroadcasterDao = SimpleBroadcasterDao.getInstance();
                    simpleBroadcasterDao.saveOrUpdate(simpleBroadcaster);
                    // 分销商标识
                    if (broadcaster.getIsValid() == 1) {
                        // 设置分销商等级
                        img_level.setVisibility(View.VISIBLE);
                        if (broadcaster.getLevel() == 1) {
                            img_level.setImageResource(R.mipmap.icon_package01);
                        } else if (broadcaster.getLevel() == 2) {
                            img_level.setImageResource(R.mipmap.icon_package);
                        } else if (broadcaster.getLevel() == 3) {
                            img_level.setImageResource(R.mipmap.icon_package1);
                        } else {
                            img_level.setVisibility(View.GONE);
                        }
                    } else {
                        img_level.setVisibility(View.GONE);
                    }
                }
            }
            break;

            // Result 0 stores joinKey and expireAt in preferences, accepts the invitation on the
            // UI thread, and opens VideoChatAnchorActivity with the channel and join data. Result
            // 8 means the balance is too low. Any other response with a message shows that message
            // and hangs up. A null response or one without a message shows the network error and
            // hangs up.
            case 10301: {        // startCall成功回调
                DialogUtils.dismissLoading();
                waitingForBalance = false;
                JoinKeyResult response = JsonUtils.fromJson3((String) msg.obj, JoinKeyResult.class);
                if (response != null && response.getResult() == 0) {
                    // key管理
                    String joinKey = response.getData().getKey();
                    ConfigPreferences.getInstance().putString("joinKey", joinKey);
                    ConfigPreferences.getInstance().putString("expireAt", response.getData().getExpireAt());

                    Intent intent = new Intent(this, VideoChatAnchorActivity.class);
                    intent.putExtra("remote_user", remoteUid);
                    if (broadcaster != null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("Object_data", broadcaster);
                        intent.putExtras(bundle);
                    }
                    runOnUiThread(new Runnable() {
                        public void run() {
                            //调用接受直播接口
                            CallManager.getInstance().acceptInvitation(channelName, String.valueOf(remoteUid));
                        }
                    });
                    intent.putExtra("ecHANEL", channelName);
                    intent.putExtra("join_entity", response.getData());
                    intent.putExtra("tOK_edsx_Mode", "AES-128-XTS");
                    intent.putExtra("xdL_encr_key_", "");
                    startActivity(intent);
                    // 用户余额不足
                } else if (response != null && response.getResult() == 8) {
                    sendAutoEndMessage();
                    waitingForBalance = true;
                    // 判断窗口是否打开
                    if (!resumed) {
                        // When the screen is not in front, the switch is left here and no dialog
                        // is shown.
                        break;
                    }
                    showBuyDiamondDialog();
                } else if (response != null && response.getMessage() != null) {
                    // 判断窗口是否打开
                    if (!resumed) {
                        break;
                    }
                    showLongToast(response.getMessage());
                    endCall();
                } else {
                    // 判断窗口是否打开
                    if (!resumed) {
                        break;
                    }
                    showLongToast(getString(R.string.request_net_err));
                    endCall();
                }
            }
            break;

            // Reached after a failed hangup, after the cancel listener, and after the top-up
            // dialog's cancel on non-direct calls. It always refuses the invitation, then finishes
            // unless the screen is already finishing.
            case 10304: {    // endCall回调
                CallManager.getInstance().refuseInvitation(channelName, remoteUid);
                if (!isFinishing()) {
                    DialogUtils.dismissLoading();
                    finish();
                }
            }
            break;

            // Runs after a successful hangup. A pending low-balance state sends the end message
            // again in place of refusing. channelName is nulled before finishing, so later type
            // checks match neither "0" nor "3".
            case 10305: {    // hangupCall成功回调
                DialogUtils.dismissLoading();
                if (waitingForBalance) {
                    sendAutoEndMessage();
                } else {
                    CallManager.getInstance().refuseInvitation(channelName, remoteUid);
                }
                channelName = null;
                finish();
            }
            break;

            // A failed channel-options request shows its error and then hangs up by call type.
            case 104: {
                // 网络错误，立马结束
                DialogUtils.dismissLoading();
                showShortToast((String) msg.obj);
                endCall();
            }
            break;

            default:
                break;
        }

    }

}
