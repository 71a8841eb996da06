/*
 * Runs one side of a one-to-one video call on the Agora engine. It joins the channel named in the
 * launching intent, counts down 15 seconds while waiting for the remote user, then moves to the
 * live view and times the call. Server requests made through UserApi post numbered messages to the
 * inherited handler from their callbacks, and onMessage handles those same codes by updating the
 * UI, renewing the token or ending the call. Engine events reach the AGEventHandler methods and
 * are moved to the UI thread before they are read. Most endings go through endCallWithReason,
 * whose server reply leads to finishCall and, for a connected call, to the CallingEnd screen.
 */
package com.weltatra.yizhiliao.activity.videocall;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonSyntaxException;
import com.live.toyal.R;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.activity.AccountActivity;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.broadcast.NoEnouthMoneyReceiver;
import com.weltatra.yizhiliao.dialog.AskGiftDialog;
import com.weltatra.yizhiliao.dialog.AskGiftSendDialog;
import com.weltatra.yizhiliao.dialog.LuckyTurntableDialog;
import com.weltatra.yizhiliao.entity.Broadcaster;
import com.weltatra.yizhiliao.entity.Gifts;
import com.weltatra.yizhiliao.entity.JoinEndModel;
import com.weltatra.yizhiliao.im.CallManager;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.result.BroadcasterInfoResult;
import com.weltatra.yizhiliao.result.GiftInfoResult;
import com.weltatra.yizhiliao.result.JoinKeyResult;
import com.weltatra.yizhiliao.result.SendGiftResult;
import com.weltatra.yizhiliao.result.data.JoinKey;
import com.weltatra.yizhiliao.rongcloud.LiveKit;
import com.weltatra.yizhiliao.rongcloud.ui.message.GetGiftMessage;
import com.weltatra.yizhiliao.server.RongConnectManager;
import com.weltatra.yizhiliao.utils.ApiUrls;
import com.weltatra.yizhiliao.utils.AppInfo;
import com.weltatra.yizhiliao.utils.CommonUtils;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.DialogUtils;
import com.weltatra.yizhiliao.utils.JsonUtils;
import com.weltatra.yizhiliao.utils.LogUtils;
import com.weltatra.yizhiliao.utils.MessageController;
import com.weltatra.yizhiliao.view.GiftPupopView;

import io.agora.openvcall.model.AGEventHandler;
import io.agora.rtc.IRtcEngineEventHandler;
import io.rong.imlib.RongIMClient;

import java.util.Date;
import java.util.Map;

public class VideoChatAnchorActivity extends VideoChatBaseActivity implements AGEventHandler  {
    @BindView(R.id.txt_callingtime)
    TextView txt_callingtime;
    @BindView(R.id.iv_warn1)
    ImageView iv_warn1;
    @BindView(R.id.iv_warn2)
    ImageView iv_warn2;
    @BindView(R.id.tv_warn)
    TextView tv_warn;
    @BindView(R.id.ly_loding)
    LinearLayout ly_loding;
    /**
     * Registered in initViews and unregistered in onDestroy; its listener offers to end the call
     * when a "no_enouth_money" broadcast arrives.
     */
    private NoEnouthMoneyReceiver noMoneyReceiver;
    /**
     * Cleared to false after each 20109 or 20104 reply is handled in onMessage.
     */
    private boolean renewing = false;
    private CallTimerTask callTimerTask;
    /**
     * Static pointer to the live activity, set in initViews and cleared in releaseResources so
     * other screens can reach it only while it exists.
     */
    public static VideoChatAnchorActivity currentInstance;
    /**
     * Stays false until the first channel key is saved and onCallConnected runs; it decides
     * whether a remote hang-up counts as a refusal, whether the end request reports a finished
     * call, and whether finishCall opens CallingEnd.
     */
    private boolean callConnected = false;
    private CountdownTask countdownTask;
    /**
     * Seconds left to wait for the remote side; CountdownTask lowers it by one per tick and ends
     * the call at zero.
     */
    private int countdownSeconds = 15;
    private GiftPupopView giftPopupView;
    /**
     * Last balance reported by the server, taken from key renewals or gift transfers; the charge
     * button passes it to AccountActivity as text.
     */
    private int deposit;
    /**
     * Time in milliseconds of the last gift request sent to the other side; sendGift compares
     * against it to allow one request per 30 seconds.
     */
    private long lastGiftSentTime = 0;
    /**
     * Shared callback for the remote user's profile lookup: text data is posted as 100010 to fill
     * in the broadcaster, while a failure or null data posts 100014, which onMessage treats as a
     * failed call setup.
     */
    HttpCallback userStatusCallback = new HttpCallback() {
        @Override
        public void onFailure(Map<String, ?> args) {
            if (handler != null) {
                handler.obtainMessage(100014, " ").sendToTarget();
            }
        }

        @Override
        public void onSuccess(String data) {
            if (data != null) {
                if (handler != null) {
                    handler.obtainMessage(100010, data).sendToTarget();
                }
            } else {
                if (handler != null) {
                    handler.obtainMessage(100014, " ").sendToTarget();
                }
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    timeTv.setVisibility(View.VISIBLE);
                    // sessionState is a count of seconds; for example, 125 is formatted by
                    // CommonUtils.formatHourMinSec for the visible clock.
                    String time = CommonUtils.formatHourMinSec(sessionState);
                    timeTv.setText(time);
                    break;
                case 5:
                    adjustGiftLayout(2);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Set only when a 20109 reply succeeds, so requestRenewKey and checkRenewal keep trying until
     * one channel key has been saved.
     */
    boolean keyRenewed = false;

    /**
     * Runs on each remote-video stats event for the remote user, using balanceOffset to count
     * those events. After more than 12 events without a saved key it asks for one again. It
     * refreshes sessionState from elapsedSeconds and callStatusCode. It also renews the key
     * whenever (balanceOffset - 2) / 30 passes giftOffset: with giftOffset 0, event 32 gives 30 /
     * 30 = 1 > 0, fetchChannelDetails raises giftOffset to 1, and the next renewal comes at event
     * 62. CallTimerTask raises the same giftOffset, so a renewal from either path pushes back the
     * other's next threshold.
     */
    private void checkRenewal() {
        balanceOffset++;
        if (balanceOffset > 12 && !keyRenewed) {
            requestRenewKey();
        }
        sessionState = elapsedSeconds - callStatusCode;
        if (sessionState >= 50) {
            checkNewUserPay();
        }
        if ((balanceOffset - 2) / 30 > giftOffset) {
            LogUtils.logDefault("aaa自动补续key");
            fetchChannelDetails();
            startTransAnimation(warnTv);
        }
        LogUtils.logDefault("aaa通话时间：" + sessionState + "joinrenwcount" + giftOffset + "checkPayCount" + balanceOffset);
    }

    /**
     * request to renew the channel key
     */
    private void requestRenewKey() {
        // The guard covers only keys already saved: a request sent before an earlier reply has
        // arrived goes out again.
        if (!keyRenewed) {
            // The key and expiry stored in user preferences are sent with the channel so the
            // server can issue the key that onMessage applies under 20109.
            String oldkey = ConfigPreferences.getInstance().getUserString("joinKey");
            String truecallTime = ConfigPreferences.getInstance().getUserString("expireAt");
            UserApi.getInstance().saveChannelKey(sessionKey, oldkey, truecallTime, new HttpCallback() {
                @Override
                public void onFailure(Map<String, ?> args) {
                    if (handler != null) {
                        // A failed save is reported as 100014, which ends the call as a setup
                        // error.
                        handler.obtainMessage(100014, " ").sendToTarget();
                    }
                    MyApplication.getInstance().logHeartbeatError(ApiUrls.urlFor(ApiUrls.videoCreateCallApi), "onFailure", getClass().getName());
                }

                @Override
                public void onSuccess(String data) {
                    if (handler != null) {
                        handler.obtainMessage(20109, data).sendToTarget();
                    }
                }
            });
        }
    }

    private void configureEngine() {
        // Both values are read from the launching intent and passed to the worker thread before
        // initViews joins the channel.
        String encryptKey = getIntent().getStringExtra("xdL_encr_key_");
        String encryptionMode = getIntent().getStringExtra("tOK_edsx_Mode");
        getWorkerThread().configEngine(encryptKey, encryptionMode);
    }

    /**
     * leave the channel and stop local preview
     */
    private void leaveChannelAndPreview() {
        // Leaves the channel named in the engine config, which initViews sets to sessionKey, then
        // stops the local preview.
        getWorkerThread().leaveChannel(getEngineConfig2().mChannel);
        getWorkerThread().preview(false, null, 0);
    }

    /**
     * finish the call. release the connection and jump to CallingEnd
     */
    private void finishCall() {
        // Both gift timers and the call clock are stopped before finish so no scheduled work
        // touches views that are being torn down.
        if (giftCheckTimer != null) {
            giftCheckTimer.cancel();
        }
        if (giftQueueTimer != null) {
            giftQueueTimer.cancel();
        }
        cancelCallTimer();
        finish();
        LogUtils.logDebug("对方离开房间", "状态" + callConnected);
        // A call that never connected just closes; only a connected call goes on to the CallingEnd
        // summary.
        if (callConnected) {
            Intent intent = new Intent(VideoChatAnchorActivity.this, CallingEnd.class);
            intent.putExtra("calltype", MyApplication.getBroadcaster().getAuth());
            // lastGiftId holds the call time from the end-of-call reply; when that reply gave
            // nothing, the clock text on screen is used instead.
            if (TextUtils.isEmpty(lastGiftId)) {
                lastGiftId = timeTv.getText().toString();
            }
            intent.putExtra("uid", broadcaster.getUid());
            intent.putExtra("calltime", lastGiftId);
            intent.putExtra("portrait", broadcaster.getPortrait());
            // For auth 2 the summary splits gift and video coins. If the video part is 0 or less,
            // the method returns before startActivity and no summary is shown, although the
            // activity is already finishing.
            if (MyApplication.getBroadcaster().getAuth() == 2) {
                intent.putExtra("giftCandy", coinExtra);
                //本次通话消费金币
                intent.putExtra("videoCandy", coinBase);
                if (coinBase <= 0) {
                    return;
                }
            } else {
                intent.putExtra("portrait", broadcaster.getPortrait());
                intent.putExtra("nickname", broadcaster.getNickname());
                // For other auth values the summary shows one total: for example, coinBase 40 and
                // coinExtra 15 give 55 diamonds.
                intent.putExtra("diamonds", coinBase + coinExtra);
            }
            startActivity(intent);
        }
    }

    private void startPreviewDelayed() {
        // The "REMOTE" tag marks the small container as holding the remote view, which matches the
        // local preview going into the big container. The 200 ms delay lets the layout settle
        // before the engine renders into it.
        smallContainer.setTag("REMOTE");
        new Handler().postDelayed(() -> {
            setupLocalVideo2(bigContainer);
            getRtcEngine2().startPreview();
        }, 200L);
    }


    private void registerNoMoneyReceiver() {
        noMoneyReceiver = new NoEnouthMoneyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("no_enouth_money");
        this.registerReceiver(noMoneyReceiver, filter);
        // The exit dialog's confirm button ends the call with NO_ENOUTH_MONEY, so a top-up prompt
        // received mid-call stops it through the usual end path.
        noMoneyReceiver.setListener(() -> DialogUtils.showExitDialog(VideoChatAnchorActivity.this, getResources().getString(R.string.prompt), getResources().getString(R.string.custom_not_enough),
                (dialog, which) -> VideoChatAnchorActivity.this.endCallWithReason(CallStopReason.NO_ENOUTH_MONEY)));
    }

    private void fetchChannelDetails() {
        // giftOffset is raised before the request goes out, so the threshold checks in
        // checkRenewal and CallTimerTask move on even if this request fails.
        giftOffset++;
        UserApi.getInstance().getChannelDetails(sessionKey, new HttpCallback() {
            @Override
            public void onFailure(Map<String, ?> args) {
                if (handler != null) {
                    // A failed renewal posts 20105, which ends the call with JOIN_RENEW_ERR_CODE.
                    handler.sendEmptyMessage(20105);
                }
                MyApplication.getInstance().logHeartbeatError(ApiUrls.urlFor(ApiUrls.videoRenewApi), "onFailure", getClass().getName());
            }

            @Override
            public void onSuccess(String data) {
                if (handler != null) {
                    // The reply is checked under 20104, which renews the engine token without
                    // calling onCallConnected again.
                    handler.obtainMessage(20104, data).sendToTarget();
                }
            }
        });
    }

    private boolean newUserPaid = false;

    /**
     * Sends the channel to getCidInfo at most until one call succeeds, since newUserPaid is set
     * only in onSuccess; it runs only for a created broadcaster whose auth is not USER_IS_SHOW.
     * Callers invoke it when the call reaches 50 seconds, on hang-up and when the remote side
     * drops.
     */
    private void checkNewUserPay() {
        if (!newUserPaid && MyApplication.getBroadcaster().isCreated() && MyApplication.getBroadcaster().getAuth() != Broadcaster.USER_IS_SHOW) {
            LogUtils.logDefault("newUserPay");
            UserApi.getInstance().getCidInfo(sessionKey, new HttpCallback() {
                @Override
                public void onSuccess(String data) {
                    newUserPaid = true;
                }
            });
        }
    }

    /**
     * Closes the incoming-call screen if one is open and stops the waiting countdown; it runs once
     * the call connects or ends, so the timeout can no longer fire.
     */
    private void dismissRemoteActivity() {
        if (RemoteVideoCallActy.currentInstance != null) {
            RemoteVideoCallActy.currentInstance.finish();
        }
        if (countdownTask != null) {
            uiHandler.removeCallbacks(countdownTask);
            countdownTask = null;
        }
    }

    /**
     * Removing the pending post from uiHandler stops CallTimerTask from posting itself again;
     * nulling the field makes later calls do nothing.
     */
    private void cancelCallTimer() {
        if (callTimerTask != null) {
            uiHandler.removeCallbacks(callTimerTask);
            callTimerTask = null;
        }
    }


    private void updateBalanceAndName() {
        // Shows the cached deposit and the broadcaster's nickname; broadcaster must already be
        // set, which initViews does from the intent before calling this.
        banlanceTv.setText(String.valueOf(MyApplication.getBroadcaster().getDeposit()));
        nameTv.setText(broadcaster.getNickname());
    }


    /**
     * ask for confirmation to hang up the chat
     */
    private void showHangupConfirm() {
        int msg;
        // For auth 2 a hang-up within the first 30 seconds gets its own warning: at sessionState
        // 20 the 30-second message is shown, while at 0 or 31 the general one is.
        if (MyApplication.getBroadcaster().getAuth() == 2 && sessionState > 0 && sessionState <= 30) {
            msg = R.string.loginout_chat_30;
        } else {
            msg = R.string.loginout_chat;
        }
        DialogUtils.showConfirmDialog(this, true, R.string.prompt, msg, (dialog, which) -> {
            // Confirming shows a blocking loading dialog that stays until the 10305 message
            // dismisses it after the server acknowledges the end.
            DialogUtils.showLoading(this, false);
            VideoChatAnchorActivity.this.checkNewUserPay();
            endCallWithReason(CallStopReason.DEFAULT);
        }, (dialog, which) -> {
        });
    }


    /**
     * init video view
     */
    private void onCallConnected() {
        // Swaps the layouts so the remote user fills the big container and the local camera goes
        // into the small one; the "LOCAL" tag lets the container tap handler swap them back.
        smallContainer.setTag("LOCAL");
        bigContainer.removeAllViews();
        smallContainer.removeAllViews();
        setupRemoteVideo2(bigContainer, remoteUserId);
        setupLocalVideo2(smallContainer);
        ly_loding.setVisibility(View.GONE);
		callConnected = true;
        // Stopping the countdown here keeps the waiting timeout from ending a call that has
        // already connected.
        dismissRemoteActivity();
        adjustGiftLayout(2);
        // Storing the current elapsedSeconds as the base makes sessionState count from zero at
        // connection time instead of from launch.
        callStatusCode = elapsedSeconds;
        uiHandler.postDelayed(callTimerTask, 1000);
        // The gift panel is shown only to auth 2 users or to a broadcaster that is not created.
        if (MyApplication.getBroadcaster().getAuth() == 2 || !MyApplication.getBroadcaster().isCreated()) {
            giftWholeLayout.setVisibility(View.VISIBLE);
        }
        switchImg.setVisibility(View.VISIBLE);
    }


    @OnClick({R.id.local_video_view_container, R.id.chargeBtn, R.id.img_close, R.id.giftImg, R.id.img_turntable, R.id.switchImg})
    public void btnClickListener(View v) {
        switch (v.getId()) {
            case R.id.chargeBtn:
                // Opens the account screen with the last known deposit as its data, for example
                // "120".
                startActivityWithData(AccountActivity.class, deposit + "");
                break;
            case R.id.giftImg:
                adjustGiftLayout(3);
                giftbottomLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.img_close:
                showHangupConfirm();
                break;
            case R.id.img_turntable:
                // The turntable dialog sends won gifts to the remote user as gift messages and
                // announces each game start to the remote user.
                AlertDialog dialog = new LuckyTurntableDialog(this, remoteUserId, new LuckyTurntableDialog.TurntableCallback() {
                    @Override
                    public void onGiftWon(Gifts target, int times) {
                        LogUtils.logDebug("gift", target.toString() + "||" + times);
                        sendGiftMessage(target, times);
                    }

                    @Override
                    public void onStartGame() {
                        MessageController.sendGameMessage(remoteUserId, "");
                    }
                });
                dialog.show();
                Display display = getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                // The window size is changed after show, when the dialog's window exists, so the
                // turntable fills the whole display.
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.width = size.x;
                params.height = size.y;
                dialog.getWindow().setAttributes(params);
                // For auth 2 the game message is sent as soon as the dialog opens, not only when a
                // game starts inside it.
                if (MyApplication.getBroadcaster().getAuth() == 2) {
                    MessageController.sendGameMessage(remoteUserId, "");
                }
                break;
            case R.id.local_video_view_container:
                smallContainer.removeAllViews();
                bigContainer.removeAllViews();
                // The tag records which feed the small container holds; each tap clears both
                // containers and re-attaches the feeds the other way round.
                if (smallContainer.getTag().equals("LOCAL")) {
                    smallContainer.setTag("REMOTE");
                    setupRemoteVideo2(smallContainer, remoteUserId);
                    setupLocalVideo2(bigContainer);
                } else {
                    smallContainer.setTag("LOCAL");
                    setupRemoteVideo2(bigContainer, remoteUserId);
                    setupLocalVideo2(smallContainer);
                }
                break;
            case R.id.switchImg:
                getRtcEngine2().switchCamera();
                break;
            default:
                break;
        }
    }

    /**
     * remove the popup view of the gift layout
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A visible gift panel is hidden; otherwise the call is closed through finishCall without
        // notifying the server.
        if (giftWholeLayout.getVisibility() == View.VISIBLE) {
            giftWholeLayout.setVisibility(View.GONE);
        } else {
            finishCall();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is registered in initViews, so it is unregistered here along with the other
        // teardown: the call timer, the countdown, the engine channel, the loading dialog, and the
        // handlers registered with CallManager and LiveKit.
        if (noMoneyReceiver != null) {
            unregisterReceiver(noMoneyReceiver);
        }
        noMoneyReceiver.clearListener();
        cancelCallTimer();
        dismissRemoteActivity();
        getRtcEngine2().leaveChannel();
        DialogUtils.dismissLoading();
        CallManager.getInstance().clearHandler();
        resumed = false;
		LiveKit.removeEventHandler(handler);
    }

    /**
     * Marked volatile so reads from other threads see the latest value; it is true between
     * onResume and onDestroy.
     */
    public static volatile boolean resumed;

    @Override
    public void onExtraCallback(final int event, final Object... args) {
        // Engine events arrive through this callback and are run on the UI thread; events that
        // arrive while the activity is finishing are dropped so they cannot act on views being
        // torn down.
        runOnUiThread(() -> {
            if (isFinishing()) {
                return;
            }
            handleExtraEvent(event, args);
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses reach the hang-up confirmation here instead of closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showHangupConfirm();
            return false;
        }
        return false;
    }

    @Override
    public void onLastmileQuality(final int quality) {
        runOnUiThread(() -> {
            // Only two quality values give a warning: 3 shows one message and anything above 4
            // shows a stronger one, while 4 and values below 3 show nothing.
            if (quality == 3) {
                showLongToast(getString(R.string.poor_network2));
            } else if (quality > 4) {
                showLongToast(getString(R.string.poor_network3));
            }
        });
    }

    @Override
    public void onRemoteVideoStateChanged(final int reason) {
        runOnUiThread(() -> {
            showShortToast(getString(R.string.the_signal_is_not_good));
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {

    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {

    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        // Only the expected remote user's arrival triggers the channel-key save, and its 20109
        // reply is what connects the call.
        if (remoteUserId.equals(String.valueOf(uid))) {
            requestRenewKey();
        }
    }


    @Override
    public void onUserOffline(int uid, int reason) {
        if (remoteUserId.equals(String.valueOf(uid))) {
            runOnUiThread(() -> {
                showShortToast(getString(R.string.user_loginout));
                cancelCallTimer();
                // A call that lasted at least 50 seconds still gets the new-user payment check
                // before it ends with OFFLINE.
                if (sessionState >= 50) {
                    checkNewUserPay();
                }
                endCallWithReason(CallStopReason.OFFLINE);
            });
        }
    }

    private void fetchUserStatus(String id) {
        // With no id there is no lookup, so the broadcaster stays unset and the name is not filled
        // in.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        UserApi.getInstance().getUserStatus(id, userStatusCallback);
    }

    @Override
    protected void releaseResources() {
        super.releaseResources();
        // Leaving the channel and detaching this listener before currentInstance is cleared keeps
        // further engine events from reaching a released screen.
        leaveChannelAndPreview();
        getEventHandler().removeEventHandler(this);
        currentInstance = null;
    }

    @Override
    protected void initData() {
        super.initData();
        startPreviewDelayed();
        // Picking a gift from the popup sends one of the gift at that position; the size check
        // skips the send when the gift list is empty.
        giftPopupView.setMyOnItemClickListener(position -> {
            if (MyApplication.getInstance().getGiftList().size() > 0) {
                sendGift(MyApplication.getInstance().getGiftList().get(position), remoteUserId, 1);
            }
        });
        // These counters start at zero for each call: extraCoinCount adds received gift diamonds,
        // callTimeLimit adds diamonds of gifts sent.
        extraCoinCount = 0;
        coins = 0;
        callTimeLimit = 0;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The order matters: remoteUserId must be read before the CallManager listener and the
        // user-status lookup use it, and the engine channel and uid must be set before
        // joinChannel.
        currentInstance = VideoChatAnchorActivity.this;
        bindWarnViews(iv_warn1, iv_warn2, tv_warn);
        remoteUserId = getIntent().getStringExtra("remote_user");
        CallManager.getInstance().setListener((event, userId) -> {
            LogUtils.logDebug("对方挂断", "123");
            // A hang-up from the expected user before the call connects is treated as a refusal;
            // after connection, offline events take over this role.
            if (!callConnected && userId.equals(remoteUserId) && !isFinishing()) {
                showLongToast(getString(R.string.coustom_cutDown));
                dismissRemoteActivity();
                endCallWithReason(CallStopReason.REFUSE_CALL);
            }

        });
        getEventHandler().addEventHandler(VideoChatAnchorActivity.this);
        // The stored user id must be numeric, because Integer.valueOf throws NumberFormatException
        // otherwise.
        VideoChatAnchorActivity.this.getEngineConfig2().mUid = Integer.valueOf(ConfigPreferences.getInstance().getUserString("my_userid"));
        sessionKey = getIntent().getStringExtra("ecHANEL");
        callTimerTask = new CallTimerTask();
        countdownTask = new CountdownTask();
        // The first countdown tick fires after one second, so the 15-second wait starts as soon as
        // the views are built.
        uiHandler.postDelayed(countdownTask, 1000);
        configureEngine();
        String uid = ConfigPreferences.getInstance().getUserString("my_userid");
        getEngineConfig2().mChannel = sessionKey;
        getEngineConfig2().mUid = Integer.valueOf(uid);
        giftPopupView = new GiftPupopView(this);
        getWorkerThread().joinChannel(sessionKey, getEngineConfig2().mUid);
        registerNoMoneyReceiver();
        // A broadcaster passed in the intent fills the header at once; otherwise the profile is
        // fetched and applied later under 100010.
        if (getIntent().getSerializableExtra("Object_data") != null) {
            broadcaster = (Broadcaster) getIntent().getSerializableExtra("Object_data");
            updateBalanceAndName();
        } else {
            fetchUserStatus(String.valueOf(remoteUserId));
        }
        MyApplication.getInstance().registerActivity(this);
        startGiftCheckTimer();
        // The gift queue is emptied before its timer starts so nothing left from an earlier call
        // is shown.
        giftQueue.clear();
        startGiftQueueTimer();
		LiveKit.addEventHandler(handler);
    }

    @Override
    protected void preInit() {
        super.preInit();
    }

     private void endCallWithReason(CallStopReason reason) {
        // Returns early unless AppInfo.isIntervalElapsed(1000) passes, so a repeated end request
        // in quick succession does nothing.
        if (!AppInfo.isIntervalElapsed(1000)) {
            return;
        }
        cancelCallTimer();
        dismissRemoteActivity();
        DialogUtils.showLoading(VideoChatAnchorActivity.this, false);
        // A connected call saves its record and reports the stop reason, receiving the final video
        // coins, gift coins and call time. A call that never connected only reports the channel
        // and sends call event 1 at once.
        if (callConnected) {
            saveCallRecord(sessionKey, sessionState);
            UserApi.getInstance().getChannelByType(sessionKey, reason.toString(), new HttpCallback() {
                @Override
                public void onFailure(Map<String, ?> args) {
                    if (handler != null) {
                        handler.obtainMessage(10305, "").sendToTarget();
                    }
                }

                @Override
                public void onSuccess(String data) {
                    JoinEndModel model = JsonUtils.fromJson3(data, JoinEndModel.class);
                    // The final figures are stored only when the reply parses and its result is 0;
                    // otherwise finishCall uses the on-screen clock and whatever totals were
                    // already held.
                    if (model != null && model.getResult() == 0) {
                        coinBase = model.getData().getVideo();
                        coinExtra = model.getData().getGift();
                        lastGiftId = model.getData().getCallTime();
                        sendCallEvent(4);

                    }

                    if (handler != null) {
                        // Success and failure both post 10305, so the screen always goes on to
                        // upload records, leave the channel and finish.
                        handler.obtainMessage(10305, data).sendToTarget();
                    }
                }
            });
        } else {
            UserApi.getInstance().getChannelConfig(sessionKey, new HttpCallback() {
                @Override
                public void onFailure(Map<String, ?> args) {
                    if (handler != null) {
                        handler.obtainMessage(10305, "").sendToTarget();
                    }
                }

                @Override
                public void onSuccess(String data) {
                    if (handler != null) {
                        handler.obtainMessage(10305, "").sendToTarget();
                    }
                }
            });
            sendCallEvent(1);

        }
    }

    @SuppressWarnings("unchecked")
    private void handleExtraEvent(int event, Object... args) {
        Intent intent = null;
        switch (event) {

            case 8:
                // This case only reads the volume array and changes nothing.
                IRtcEngineEventHandler.AudioVolumeInfo[] infos = (IRtcEngineEventHandler.AudioVolumeInfo[]) args[0];

                if (infos.length == 1) {
                    int uid = infos[0].uid;
                }
                break;

            case 13:
                if (((Integer) args[0]).intValue() == 3) {
                    showLongToast(getString(R.string.msg_no_network_connection));
                }
                break;
            case 10:
                // Remote video stats act as a steady pulse: each report for the remote user drives
                // checkRenewal and decides whether to show the voice-only overlay.
                IRtcEngineEventHandler.RemoteVideoStats user = (IRtcEngineEventHandler.RemoteVideoStats) args[0];
                if (user == null) {
                    return;
                }
                if (String.valueOf(user.uid).equals(remoteUserId)) {
                    checkRenewal();
                    // A frame rate of zero or less means no video is being drawn; callActive makes
                    // the overlay change once per switch instead of on every report.
                    if (user.rendererOutputFrameRate <= 0) {
                        if (callActive) {
                            return;
                        }
                        runOnUiThread(() -> view_voice.setVisibility(View.VISIBLE));
                        callActive = true;
                    } else {
                        if (callActive) {
                            runOnUiThread(() -> view_voice.setVisibility(View.GONE));
                            callActive = false;
                        }
                    }
                }
                break;
            case 14:
                // After losing the engine connection, the channel is left and a package-local
                // broadcast is sent with the channel and error code, before the call is ended for
                // the same reason.
                MyApplication.getInstance()
                        .logHeartbeatError("AGEventHandler.EVENT_TYPE_ON_APP_LOST", "rtc error", VideoChatAnchorActivity.class.getName());
                leaveChannelAndPreview();
                intent = new Intent();
                intent.putExtra("channel", sessionKey);
                intent.putExtra("type", CallStopReason.AGORA_NEWWORK_ERROR.getCode());
                intent.setAction("com.miumiu.yizhiliao.agora.net.error");
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                endCallWithReason(CallStopReason.AGORA_NEWWORK_ERROR);
                showShortToast(getResources().getString(R.string.quit_by_net));
                break;
            case 19:
                renewing = true;
                if (renewing) {
                    return;
                }
                fetchChannelDetails();
                break;
            default:
                break;
        }
    }

    @Override
    public void onGiftBroadcast(String info) {
        LogUtils.logDebug("收到礼物：", info);
        super.onGiftBroadcast(info);
        // The broadcast text is used as the lookup id; a reply with result 0 and data is posted as
        // 20102 so the gift is shown and counted on the UI thread.
        UserApi.getInstance().getUserBasicInfo(info, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                LogUtils.logDebug("收到礼物：", data);
                GiftInfoResult result = JsonUtils.fromJson3(data, GiftInfoResult.class);
                if (result != null && result.getResult() == 0) {
                    if (result.getData() != null && handler != null) {
                        handler.obtainMessage(20102, result.getData()).sendToTarget();
                    }
                }
            }
        });
    }

    private void sendGift(Gifts gifts, String target, int num) {
        final Gifts gift = gifts;
        String mid = target;
        int count = num;
        int serverCountry = ConfigPreferences.getInstance().getIntOrZero("serverCountry");
        // For auth 2 with serverCountry 0 or 1, picking a gift does not pay for it but asks the
        // other side to send it. Asks are limited to one per 30 seconds: with the last ask at 10
        // 000 ms, an attempt at 35 000 ms is refused as too frequent, and one at 41 000 ms opens
        // the dialog. The time is recorded only when an ask is actually sent.
        if (MyApplication.getBroadcaster().getAuth() == 2 && serverCountry <= 1) {
            long currentTime = new Date().getTime();
            if (currentTime - lastGiftSentTime > 30000) {
                new AskGiftDialog(this, R.style.dialog, gift, askedGift -> {
                    MessageController.sendGetGiftMessage(remoteUserId, askedGift);
                    lastGiftSentTime = new Date().getTime();
                    showLongToast(getString(R.string.ask_done));
                }).show();
            } else {
                showLongToast(getString(R.string.too_frequent));
            }
            return;
        }
        // Asks the Rong connection manager to check its connection before the transfer when the
        // client is not connected.
        if (RongIMClient.getInstance().getCurrentConnectionStatus() != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            RongConnectManager.InstanceHolder.getInstance().checkConnection();
        }

        UserApi.getInstance().transferDiamonds(String.valueOf(gift.getUid()), mid, String.valueOf(count), new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                Message msg = new Message();
                msg.what = 20107;
                msg.obj = data;
                Bundle bundle = new Bundle();
                // The gift is stored in the message as JSON because the callback carries only the
                // server reply; onMessage reads it back under 20107 to animate and count it.
                bundle.putString("gift", JsonUtils.toJson2(gift));
                msg.setData(bundle);
                handler.sendMessage(msg);
            }

        });
    }

    private void applyJoinKey(JoinKey model) {
        if (model != null) {
            int sus = model.getSustain();
            // The server's deposit is copied into the screen, the shared broadcaster and the
            // header balance so all three agree.
            deposit = model.getDeposit();
            balanceTv.setText(getString(R.string.my_count2, String.valueOf(deposit)));
            MyApplication.getBroadcaster().setDeposit(deposit);
            banlanceTv.setText(String.valueOf(deposit));
            // A sustain value of 1 or 2 shows the remaining-time notice and calls initExtra; -1
            // and larger values show nothing.
            if (sus != -1 && sus <= 2) {
                try {
                    String str = CommonUtils.formatDuration(sus);
                    String sb = String.format(getResources().getString(R.string.video_chat_time), str);
                    claatimeTv.setText(sb);
                    initExtra();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                // Coin earnings are redrawn from the call time and charge rate only for
                // authenticated users with a charge value above 0.
                if (authenticated) {
                    int chargeValue = MyApplication.getBroadcaster().getChargeValues();
                    if (chargeValue > 0) {
                        jingbiLayout.setVisibility(View.VISIBLE);
                        updateCoins(sessionState, chargeValue);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    @Override
    public void onGiftSelected(Gifts gift) {
        super.onGiftSelected(gift);
        if (gift == null) {
            return;
        }
        sendGift(gift, remoteUserId, 1);
    }

    @Override
    public void onMessage(Message msg) {

        switch (msg.what) {
            case LiveKit.MESSAGE_VIDEO_GAME:
                img_turntable.startAnimation(rotateAnim);
                break;
            case LiveKit.MESSAGE_GET_GIFT:
                // A gift request from the other side opens a dialog; choosing a gift there
                // searches the gift list by uid and sends each match once.
                io.rong.imlib.model.Message rongMessage = (io.rong.imlib.model.Message) msg.obj;
                if (rongMessage != null) {
                    GetGiftMessage content = (GetGiftMessage) rongMessage.getContent();
                    new AskGiftSendDialog(VideoChatAnchorActivity.this, R.style.dialog, content, giftId -> {
                        for (Gifts gift1 : MyApplication.getInstance().getGiftList()) {
                            if (gift1.getUid() == giftId) {
                                sendGift(gift1, remoteUserId, 1);
                            }
                        }
                    }).show();
                }
                break;
            case 10305:
                // Final step of every endCallWithReason path: records are uploaded and the channel
                // left before finishCall decides whether to show the summary.
                DialogUtils.dismissLoading();
                uploadChatRecords();
                leaveChannelAndPreview();
                VideoChatAnchorActivity.this.finishCall();
                break;
			case 20102:
				Gifts pg = (Gifts) msg.obj;
				if (pg != null) {
					StringBuilder stringBuilder2 = new StringBuilder();
					// The key "uid:2" with type 2 marks a received gift, while sent gifts use
					// "uid:1" with type 1, so showGift can tell the two apart.
					stringBuilder2.append(pg.getUid()).append(":").append(2);
					showGift(stringBuilder2.toString(), pg, 2, true);
					MyApplication.getInstance().refreshUserInfo();
					if (authenticated) {
						jingbiLayout.setVisibility(View.VISIBLE);
						// Received diamonds build up in extraCoinCount; for example, gifts of 10
						// and 25 make it 35 before the coin display is redrawn.
						extraCoinCount += pg.getDiamonds();
						int chargeValue = MyApplication.getBroadcaster().getChargeValues();
						if (chargeValue > 0) {
							updateCoins(sessionState, chargeValue);
						}
					}

				}
                break;
            case 20107:
                SendGiftResult result = JsonUtils.fromJson3((String) msg.obj, SendGiftResult.class);
                if (result != null) {
                    // Result 0 animates the sent gift, tells the other side, adds its diamonds to
                    // callTimeLimit and applies the new deposit. Result 8 offers a top-up. Any
                    // other result shows the server's message.
                    if (result.getResult() == 0) {
                        String giftString = msg.getData().getString("gift");
                        Gifts gift = JsonUtils.fromJson3(giftString, Gifts.class);
                        if (gift != null) {
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append(gift.getUid()).append(":").append(1);
                            showGift(stringBuilder.toString(), gift, 1, true);
                            sendGiftMessage(gift, result.getData().getUid());
                            callTimeLimit += gift.getDiamonds();
                        }
                        deposit = result.getData().getDeposit();
                        MyApplication.getBroadcaster().setDeposit(deposit);
                        banlanceTv.setText(String.valueOf(deposit));
                        MyApplication.getInstance().refreshUserInfo();
                    } else if (result.getResult() == 8) {
                        DialogUtils.showConfirmDialog(this, R.string.prompt_buy, R.string.not_enough_pay, (dialog, which) -> VideoChatAnchorActivity.this.startActivityWithData(AccountActivity.class, "0"), (dialog, which) -> {
                        });
                        MyApplication.getInstance().refreshUserInfo();
                    } else {
                        showShortToast(result.getMessage());
                    }
                } else {
                    showShortToast(getString(R.string.request_net_err));
                }
                break;
            // The first saved key marks the call as connected: onCallConnected runs, the engine
            // takes the new token and the deposit is applied. Any failure ends the call as a setup
            // error.
            case 20109: {
                JoinKeyResult model = JsonUtils.fromJson3((String) msg.obj, JoinKeyResult.class);
                if (model == null || model.getResult() != 0) {
                    if (model != null) {
                        showShortToast(model.getMessage());
                    }
                    endCallWithReason(CallStopReason.CREATE_CALL_ERROR);
                } else {
                    keyRenewed = true;
                    onCallConnected();
                    getRtcEngine2().renewToken(model.getData().getKey());
                    ConfigPreferences.getInstance().putInt("diamond", model.getData().getDeposit());
                    applyJoinKey(model.getData());
                }
                renewing = false;
                break;
            }
            case 100010:
                BroadcasterInfoResult infoResult = JsonUtils.fromJson3((String) msg.obj, BroadcasterInfoResult.class);
                if (infoResult != null && infoResult.getResult() == 0 && infoResult.getData() != null) {
                    broadcaster = infoResult.getData();
                    if (!(nameTv == null || infoResult.getData().getNickname() == null)) {
                        nameTv.setText(infoResult.getData().getNickname());
                    }
                }
                break;
            case 100014:
                endCallWithReason(CallStopReason.CREATE_CALL_ERROR);
                showShortToast(getResources().getString(R.string.quit_by_net));
                break;
            // A periodic renewal replaces the engine token and refreshes the balance without
            // reconnecting the views; an unparsable reply or any failure ends the call with
            // JOIN_RENEW_ERR_CODE.
            case 20104: {
                try {
                    JoinKeyResult model = JsonUtils.fromJson3((String) msg.obj, JoinKeyResult.class);
                    if (model == null || model.getResult() != 0) {
                        if (model != null) {
                            showShortToast(model.getMessage());
                        }
                        endCallWithReason(CallStopReason.JOIN_RENEW_ERR_CODE);
                    } else {
                        LogUtils.logDefault("aaa补续key成功" + giftOffset);
                        getRtcEngine2().renewToken(model.getData().getKey());
                        ConfigPreferences.getInstance().putInt("diamond", model.getData().getDeposit());
                        applyJoinKey(model.getData());
                    }
                    renewing = false;
                } catch (JsonSyntaxException e) {
                    showShortToast(getResources().getString(R.string.connect_wrong));
                    endCallWithReason(CallStopReason.JOIN_RENEW_ERR_CODE);
                }
                break;
            }
            case 20105:
                endCallWithReason(CallStopReason.JOIN_RENEW_ERR_CODE);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_chat_anchor;
    }


    /**
     * Call clock posted once per second on uiHandler from onCallConnected until cancelCallTimer
     * removes it.
     */
    class CallTimerTask implements Runnable {

        @Override
        public void run() {
            // Recomputes elapsed call time from the base saved at connection, clamped at 0, then
            // schedules itself before the checks below so the clock keeps running whatever they
            // do.
            sessionState = elapsedSeconds - callStatusCode;
            if (sessionState < 0) {
                sessionState = 0;
            }
            // 每隔1000毫秒执行一次
            uiHandler.postDelayed(this, 1000);
            uiHandler.sendEmptyMessage(2);

            // The warning animation plays once, six seconds into the call.
            if(sessionState==6){
                startTransAnimation(warnTv);
            }

            if (sessionState >= 50) {
                checkNewUserPay();
            }
            // The key is renewed each time (sessionState + 1) / 60 passes giftOffset: with
            // giftOffset 0, second 59 gives 60 / 60 = 1, fetchChannelDetails raises giftOffset to
            // 1, and the next renewal comes at second 119.
            if (sessionState > 0 && (sessionState + 1) / 60 > giftOffset) {
                LogUtils.logDefault("aaa时间到了续key");
                fetchChannelDetails();
                startTransAnimation(warnTv);
            }
        }
    }

    /**
     * the timer task
     */
    class CountdownTask implements Runnable {

        @Override
        public void run() {
            // Starting at 15, the first tick shows 14 and the fifteenth reaches 0, so the call
            // times out about 15 seconds after initViews unless dismissRemoteActivity removes the
            // task first.
            countdownSeconds--;
            txt_callingtime.setText(String.valueOf(countdownSeconds));
            if (countdownSeconds <= 0) {
                // 倒计时结束
                VideoChatAnchorActivity.this.showLongToast(VideoChatAnchorActivity.this.getString(R.string.connection_timed_out));
                VideoChatAnchorActivity.this.endCallWithReason(CallStopReason.TIME_OUT);
            } else {

                // 每隔1000毫秒执行一次
                uiHandler.postDelayed(this, 1000);

            }
        }

    }

}
