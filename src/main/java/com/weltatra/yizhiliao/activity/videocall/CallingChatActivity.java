/*
 * Runs the caller's side of a one-to-one video call, from fetching the callee's profile through
 * ringing, joining the Agora channel, billing ticks and the result screen. Network callbacks never
 * touch views directly: they post numbered messages to the inherited handler, and onMessage
 * dispatches on those codes, while CallManager and the timer tasks drive a second handler,
 * callHandler. A call moves through requestChannelInfo (code 20103, invitation sent and idle ticks
 * started), requestJoinKey (20106, channel joined), onUserJoined and renewJoinKey (20109,
 * switchToConnectedCall starts CallTimerTask). Before connection every exit goes through hangUp,
 * after it through endCallWithReason, and both end in finishAndShowResult.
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
import com.weltatra.yizhiliao.result.BaseResult;
import com.weltatra.yizhiliao.result.BroadcasterInfoResult;
import com.weltatra.yizhiliao.result.ChannelResult;
import com.weltatra.yizhiliao.result.GiftInfoResult;
import com.weltatra.yizhiliao.result.JoinKeyResult;
import com.weltatra.yizhiliao.result.SendGiftResult;
import com.weltatra.yizhiliao.result.data.JoinKey;
import com.weltatra.yizhiliao.rongcloud.LiveKit;
import com.weltatra.yizhiliao.rongcloud.ui.message.GetGiftMessage;
import com.weltatra.yizhiliao.server.RongConnectManager;
import com.weltatra.yizhiliao.utils.ApiUrls;
import com.weltatra.yizhiliao.utils.CommonUtils;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.DialogUtils;
import com.weltatra.yizhiliao.utils.GlideUtils;
import com.weltatra.yizhiliao.utils.JsonUtils;
import com.weltatra.yizhiliao.utils.LogUtils;
import com.weltatra.yizhiliao.utils.MessageController;
import com.weltatra.yizhiliao.utils.SoundEffectPlayer;
import com.weltatra.yizhiliao.view.GiftPupopView;

import io.agora.openvcall.model.AGEventHandler;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.rong.imlib.RongIMClient;

import java.util.Date;
import java.util.Map;
import java.util.Objects;

/**
 * 呼叫主播进入该页面
 */

public class CallingChatActivity extends VideoChatBaseActivity implements AGEventHandler {

    /**
     * Created once in initViews and first posted by switchToConnectedCall; it re-posts itself
     * every second until cancelCallTimer removes it and sets this to null.
     */
    private CallTimerTask callTimerTask;
    /**
     * Stays null until the server grants a channel (code 20103); while set, it ticks once a second
     * toward the unanswered-call timeout handled in callHandler what 1.
     */
    private IdleTickTask idleTickTask;
    /**
     * stopRingtone sets this to null, so later stop calls do nothing and the delayed ring start is
     * skipped if the call was already refused or connected.
     */
    private SoundEffectPlayer ringPlayer;
    /**
     * Set to true only in switchToConnectedCall; every exit path checks it to choose
     * endCallWithReason (connected) or hangUp (still ringing), and finishAndShowResult opens the
     * result screen only when it is true.
     */
    private boolean isConnected;


    /**
     * Latest balance, taken from a join-key or gift-send response; the charge button passes it to
     * AccountActivity as a decimal string.
     */
    private int deposit;


    //获取主播信息
    HttpCallback roomInfoCallback = new HttpCallback() {
        // Callback for enqueueBigGift's profile request; a failure posts 100014, which hangs up
        // with a network toast.
        @Override
        public void onFailure(Map<String, ?> params) {
            if (handler != null) {
                handler.obtainMessage(100014, " ").sendToTarget();
            }
        }

        @Override
        public void onSuccess(String response) {
            // A non-null body goes to onMessage as code 100010 for parsing; a null body is treated
            // like a failure.
            if (response != null) {
                if (handler != null) {
                    handler.obtainMessage(100010, response).sendToTarget();
                }
            } else {
                if (handler != null) {
                    handler.obtainMessage(100014, " ").sendToTarget();
                }
            }
        }
    };

    //邀请对方通话的结果
    ResultCallback<Void> inviteCallback = new ResultCallback<Void>() {
        @Override
        public void onSuccess(Void unused) {
            LogUtils.logDefault("邀请成功");
        }

        // A failed invitation is routed to 100014, so the caller hangs up rather than waiting for
        // the idle timeout.
        @Override
        public void onFailure(ErrorInfo errorInfo) {
            if (handler != null) {
                handler.obtainMessage(100014, " ").sendToTarget();
            }
            LogUtils.logDefault("邀请失败");
        }
    };

    //注销此次通话
    HttpCallback endCallCallback = new HttpCallback() {
        // Both outcomes post 10305, so the activity still leaves the channel and finishes when the
        // end request fails; only the success path fills the amounts shown on the result screen.
        @Override
        public void onFailure(Map<String, ?> params) {
            if (handler != null) {
                handler.obtainMessage(10305).sendToTarget();
            }
        }

        @Override
        public void onSuccess(String response) {
            LogUtils.logDefault("结束通话2" + response);

            JoinEndModel joinEndModel = JsonUtils.fromJson3(response, JoinEndModel.class);
            // Only a result of 0 with data stores the video and gift amounts and the call time,
            // and only then is end event 4 sent to the other side.
            if (joinEndModel != null && joinEndModel.getResult() == 0 && joinEndModel.getData() != null) {
                coinBase = joinEndModel.getData().getVideo();
                coinExtra = joinEndModel.getData().getGift();
                lastGiftId = joinEndModel.getData().getCallTime();

                //发送结束消息
                sendCallEvent(4);
            }
            if (handler != null) {
                handler.obtainMessage(10305, response).sendToTarget();
            }
        }
    };

    /**
     * Stops the gift timers, the idle ticks and the call timer, finishes, and when connected opens
     * CallingEnd with the call time, uid and portrait. Auth 2 gets the two amounts separately;
     * other users get nickname and their sum, e.g. coinBase 120 and coinExtra 30 give diamonds
     * 150.
     */
    private void finishAndShowResult() {

        if (giftCheckTimer != null) {
            giftCheckTimer.cancel();
        }
        giftQueueTimer.cancel();
        cancelIdleTask();
        cancelCallTimer();

        // finish() only schedules teardown, so the startActivity below still opens the result
        // screen.
        finish();

        if (isConnected) {
            Intent intent = new Intent(CallingChatActivity.this, CallingEnd.class);
            intent.putExtra("calltype", MyApplication.getBroadcaster().getAuth());
            // If the end response carried no call time, the text currently on timeTv is used
            // instead.
            if (TextUtils.isEmpty(lastGiftId)) {
                lastGiftId = timeTv.getText().toString();
            }
            intent.putExtra("calltime", lastGiftId);
            intent.putExtra("uid", broadcaster.getUid());
            intent.putExtra("portrait", broadcaster.getPortrait());
            if (MyApplication.getBroadcaster().getAuth() == 2) {
                intent.putExtra("giftCandy", coinExtra);
                intent.putExtra("videoCandy", coinBase);
                // For auth 2 with no video amount no result screen is shown; the activity is
                // already finishing, so the user just leaves the call.
                if (coinBase <= 0) {
                    return;
                }
            } else {
                intent.putExtra("portrait", broadcaster.getPortrait());
                intent.putExtra("nickname", broadcaster.getNickname());
                intent.putExtra("diamonds", coinBase + coinExtra);
            }
            startActivity(intent);
        }
    }


    private GiftPupopView giftPopupView;

    /**
     * Set when callHandler receives what 101; code 10305 then skips uploadChatRecords.
     */
    private boolean timedOut = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_calling_chat;
    }

    @BindView(R.id.avatarImg)
    ImageView avatarImg;
    @BindView(R.id.iv_warn1)
    ImageView iv_warn1;
    @BindView(R.id.iv_warn2)
    ImageView iv_warn2;
    @BindView(R.id.tv_warn)
    TextView tv_warn;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.refuseLayout)
    LinearLayout refuseLayout;


    /**
     * Static, so it is shared by every instance: true after onResume and false after
     * releaseResourcesHook. Code 20103 shows the top-up dialog for result 8 only while this is
     * true.
     */
    public static volatile boolean isResumed = false;

    /**
     * Time in milliseconds of the last confirmed gift request; sendGift allows a new request only
     * after 30000 ms have passed.
     */
    private long lastGiftTime = 0;

    //申请加入频道
    private void requestJoinKey() {

        // Runs when callHandler gets what 100. Success posts the body as 20106, where the key is
        // stored and the channel joined; failure posts 104, which hangs up.
        UserApi.getInstance().getChannelOptions(sessionKey, new HttpCallback() {
            @Override
            public void onFailure(Map<String, ?> params) {
                if (handler != null) {
                    handler.obtainMessage(104).sendToTarget();
                }
                MyApplication.getInstance().logHeartbeatError(ApiUrls.urlFor(ApiUrls.videoJoinNewApi), "onFailure", getClass().getName());
            }

            @Override
            public void onSuccess(String response) {
                if (handler != null) {
                    handler.obtainMessage(20106, response).sendToTarget();
                }
            }
        });
    }


    //申请频道号
    private void requestChannelInfo() {

        // Asks for a channel for remoteUserId; success posts 20103, which stores sessionKey and
        // sends the invitation, and failure posts 100014.
        UserApi.getInstance().getUserRecords(String.valueOf(remoteUserId), new HttpCallback() {
            @Override
            public void onFailure(Map<String, ?> params) {
                MyApplication.getInstance().logHeartbeatError(ApiUrls.urlFor(ApiUrls.videoCallApi), "onFailure", getClass().getName());
                if (handler != null) {
                    handler.obtainMessage(100014, " ").sendToTarget();
                }
            }

            @Override
            public void onSuccess(String response) {
                if (handler != null) {
                    handler.obtainMessage(20103, response).sendToTarget();
                }
            }
        });
    }

    //余额不足的广播接收器
    private NoEnouthMoneyReceiver noMoneyReceiver;

    /**
     * Listens for the "no_enouth_money" broadcast; the listener shows an exit dialog whose confirm
     * button ends the call with NO_ENOUTH_MONEY. onDestroy unregisters it.
     */
    private void registerNoMoneyReceiver() {
        noMoneyReceiver = new NoEnouthMoneyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("no_enouth_money");
        registerReceiver(noMoneyReceiver, filter);
        noMoneyReceiver.setListener(() -> DialogUtils.showExitDialog(this,
                getResources().getString(R.string.prompt),
                getResources().getString(R.string.custom_not_enough),
                (dialog, which) -> endCallWithReason(CallStopReason.NO_ENOUTH_MONEY)));
    }


    /**
     * Latch for payNewUserFee, which the timer calls every second once 30 s have passed; it is set
     * only on a successful response, so a failed request is tried again on the next call.
     */
    private boolean newUserPaid = false;

    private void payNewUserFee() {
        if (newUserPaid)
            return;

        // No fee request is made when the broadcaster profile is not created or its auth equals
        // USER_IS_SHOW.
        if (!MyApplication.getBroadcaster().isCreated()
                || MyApplication.getBroadcaster().getAuth() == Broadcaster.USER_IS_SHOW) {
            return;
        }

        LogUtils.logDefault("newUserPay");

        UserApi.getInstance().getCidInfo(sessionKey, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                newUserPaid = true;
            }
        });
    }

    private void startRingtoneDelayed() {
        // The ring starts one second after initViews, and only if the activity is not finishing
        // and stopRingtone has not already cleared the player.
        callHandler.postDelayed(() -> {
            if (!isFinishing()) {
                if (ringPlayer != null) {
                    ringPlayer.playSound(1, -1);
                }
            }
        }, 1000);
    }

    /**
     * Receives local timer messages and, through CallManager.setHandler in initViews,
     * call-signalling messages: 1 idle tick, 2 time display, 5 gift layout, 100 request the join
     * key, 101 the other side cut the call.
     */
    @SuppressLint("HandlerLeak")
    private Handler callHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    int i = msg.arg1;
                    LogUtils.logDebug("custom", "--->>>" + i);
                    // arg1 counts from 0 with the first tick one second after posting, so tick 31
                    // arrives about 32 s in and the hang-up with code 3 follows one second later.
                    if (i > 30) {
                        cancelIdleTask();
                        showShortToast(getResources().getString(R.string.not_move));
                        callHandler.postDelayed(() -> hangUp(3), 1000);
                    }
                    break;
                case 2:
                    try {
                        // Posted each second by CallTimerTask; sessionState is the connected time
                        // in seconds.
                        timeTv.setVisibility(View.VISIBLE);
                        String timeString = CommonUtils.formatHourMinSec(sessionState);
                        timeTv.setText(timeString);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 5:
                    adjustGiftLayout(2);
                    break;
                case 100:
                    LogUtils.logDebug("custom", "--->>> 对方接受到呼叫 ，开始得到key");
                    requestJoinKey();
                    break;
                case 101:
                    MyApplication.getInstance().vibrate();

                    showShortToast(getResources().getString(R.string.cut_down_call));
                    // Marked before ending so that the 10305 handler skips uploading chat records
                    // for this call.
                    timedOut = true;

                    stopRingtone();
                    // A cut after connection ends the call with REFUSE_CALL; during ringing it
                    // hangs up with code 2.
                    if (isConnected) {
                        endCallWithReason(CallStopReason.REFUSE_CALL);
                    } else {
                        hangUp(2);
                    }

                default:
                    break;
            }
        }
    };


    /**
     * Removes pending runs and sets the field to null, so repeated calls from several exit paths
     * are harmless.
     */
    private void cancelCallTimer() {
        if (callTimerTask != null) {
            callHandler.removeCallbacks(callTimerTask);
            callTimerTask = null;
        }
    }

    /**
     * Same pattern as cancelCallTimer; the field is set to null so 20103 can start a fresh task.
     */
    private void cancelIdleTask() {
        if (idleTickTask != null) {
            callHandler.removeCallbacks(idleTickTask);
            idleTickTask = null;
        }
    }

    /**
     * For auth 2 a call that has run between 1 and 30 seconds uses the 30-second message, e.g.
     * sessionState 20 picks loginout_chat_30 while 31 keeps loginout_chat. Confirming charges the
     * fee if due and ends a connected call, or hangs up with code 1 while ringing; cancelling does
     * nothing.
     */
    private void showHangUpDialog() {
        int contentId = R.string.loginout_chat;
        if (MyApplication.getBroadcaster().getAuth() == 2) {
            if (sessionState > 0 && sessionState <= 30) {
                contentId = R.string.loginout_chat_30;
            }
        }

        DialogUtils.showConfirmDialog(this, true,
                R.string.prompt, contentId, (dialog, which) -> {

                    if (isConnected) {
                        payNewUserFee();
                        endCallWithReason(CallStopReason.DEFAULT);
                    } else {
                        hangUp(1);
                    }
                }, (dialog, which) -> {
                });
    }


    /**
     * Fills the avatar and names, then continues only if the broadcaster state is not 2 and
     * CallManager is online. Otherwise it shows a busy or network toast (after starting autoLogin
     * when offline) and leaves through exitAfterDelay.
     */
    private void showBroadcasterInfo() {
        GlideUtils.loadWithPlaceholder(broadcaster.getPortrait(), avatarImg);
        tv_name.setText(broadcaster.getNickname());

        if (nameTv != null && broadcaster.getNickname() != null) {
            nameTv.setText(broadcaster.getNickname());
        }

        if (broadcaster.getState() != 2) {
            if (CallManager.getInstance().isOnline()) {
                requestChannelInfo();
            } else {
                CallManager.getInstance().autoLogin();
                showShortToast(getString(R.string.net_err_restart, "VC"));
                exitAfterDelay();
            }
        } else {
            showShortToast(getResources().getString(R.string.is_busy));
            exitAfterDelay();
        }
    }


    private void stopRingtone() {
        if (ringPlayer != null) {
            ringPlayer.stopSound(1);
            ringPlayer = null;
        }
    }

    /**
     * Reached from code 20109 after the remote user joined and the key was renewed. The remote
     * video goes to the big container and the local one to the small container tagged "LOCAL", and
     * callStatusCode records elapsedSeconds at this moment.
     */
    private void switchToConnectedCall() {
        stopRingtone();

        smallContainer.setTag("LOCAL");
        bigContainer.removeAllViews();
        smallContainer.removeAllViews();

        setupRemoteVideo2(bigContainer, remoteUserId);
        setupLocalVideo2(smallContainer);

        MyApplication.getInstance().vibrate();

        DialogUtils.dismissLoading();

        cancelIdleTask();
        adjustGiftLayout(2);

        // All later durations are elapsedSeconds minus this mark, e.g. connecting at 45 elapsed
        // seconds gives sessionState 60 at 105.
        callStatusCode = elapsedSeconds;

        isConnected = true;

        // The timer's first run is one second later; from then on it keeps itself going.
        callHandler.postDelayed(callTimerTask, 1000);

        // The gift panel is shown for auth 2 users and for users whose profile is not created.
        if (MyApplication.getBroadcaster().getAuth() == 2
                || !MyApplication.getBroadcaster().isCreated()) {
            giftWholeLayout.setVisibility(View.VISIBLE);
        }

        switchImg.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.img_close, R.id.img_turntable, R.id.giftImg, R.id.refuseImg,
            R.id.switchImg, R.id.chargeBtn, R.id.local_video_view_container})
    public void btnClickListener(View view) {
        switch (view.getId()) {
            case R.id.chargeBtn:
                // The current balance goes to the account screen as string data.
                startActivityWithData(AccountActivity.class, deposit + "");
                break;
            case R.id.img_close://关闭和返回键差不多
                showHangUpDialog();
                break;
            case R.id.img_turntable:
                // Won gifts are forwarded as gift messages with their count, and starting a game
                // sends a game message. For auth 2 a game message is also sent as soon as the
                // dialog opens.
                AlertDialog dialog = new LuckyTurntableDialog(this, remoteUserId, new LuckyTurntableDialog.TurntableCallback() {
                    @Override
                    public void onGiftWon(Gifts gift, int times) {
                        LogUtils.logDebug("gift", gift.toString() + "||" + times);
                        sendGiftMessage(gift, times);
                    }

                    @Override
                    public void onStartGame() {
                        MessageController.sendGameMessage(remoteUserId, "");
                    }
                });
                dialog.show();
                Display display = getWindowManager().getDefaultDisplay();
                Point point = new Point();
                display.getSize(point);

                // The dialog is already shown, so its window exists; it is resized to the full
                // display size read above.
                WindowManager.LayoutParams dialogParams = Objects.requireNonNull(dialog.getWindow()).getAttributes();
                dialogParams.width = point.x;
                dialogParams.height = point.y;
                dialog.getWindow().setAttributes(dialogParams);
                if (MyApplication.getBroadcaster().getAuth() == 2) {
                    MessageController.sendGameMessage(remoteUserId, "");
                }
                break;
            // Swaps the two video views; the small container's tag records what it shows, "REMOTE"
            // before connection and "LOCAL" after switchToConnectedCall.
            case R.id.local_video_view_container:
                smallContainer.removeAllViews();
                bigContainer.removeAllViews();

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
            case R.id.giftImg:
                adjustGiftLayout(3);
                giftbottomLayout.setVisibility(View.VISIBLE);
                break;
            // Stops the ring first, then ends a connected call with DEFAULT or hangs up with code
            // 1 while ringing.
            case R.id.refuseImg:

                stopRingtone();
                if (isConnected) {
                    endCallWithReason(CallStopReason.DEFAULT);
                } else {
                    hangUp(1);
                }
                break;
            case R.id.switchImg:
                getRtcEngine2().switchCamera();
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // The gift panel is hidden only after the default back handling has run.
        super.onBackPressed();

        if (giftWholeLayout.getVisibility() == View.VISIBLE) {
            giftWholeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
    }

    /**
     * Cancels both timers, drops the broadcast receiver, stops the ring, leaves the RTC channel
     * and detaches callHandler from CallManager and handler from LiveKit, so no further messages
     * arrive here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelCallTimer();
        cancelIdleTask();

        DialogUtils.dismissLoading();
        noMoneyReceiver.clearListener();
        if (noMoneyReceiver != null) {
            unregisterReceiver(noMoneyReceiver);
        }

        stopRingtone();
        getWorkerThread().getRtcEngine().leaveChannel();

        CallManager.getInstance().clearHandler();

        LiveKit.removeEventHandler(handler);
    }

    @Override
    protected void releaseResourcesHook() {
        super.releaseResourcesHook();
        leaveAgoraChannel();
        getEventHandler().removeEventHandler(this);
        isResumed = false;
    }

    @Override
    protected void initData() {
        super.initData();

        // A tap in the gift popup sends the gift at that position of the global gift list, but
        // only when the list is not empty.
        giftPopupView.setMyOnItemClickListener(position -> {
            if (MyApplication.getInstance().getGiftList().size() > 0) {
                sendGift(MyApplication.getInstance().getGiftList().get(position), remoteUserId, 1);
            }
        });

        // The local preview starts 200 ms later in the big container; once connected,
        // switchToConnectedCall moves it to the small one.
        new Handler().postDelayed(() -> {
            setupLocalVideo2(bigContainer);
            getRtcEngine2().startPreview();
        }, 200);

        // The per-call coin and limit counters start from zero; this activity and its handler then
        // register for RTC and LiveKit events.
        extraCoinCount = 0;
        coins = 0;
        callTimeLimit = 0;
        getEventHandler().addEventHandler(this);
        LiveKit.addEventHandler(handler);

    }


    /**
     * Sets up the RTC uid, remote id, signalling handler and engine before any network request,
     * then starts the profile and channel flow, the delayed ring, the elapsed timer and the gift
     * queue.
     */
    @Override
    protected void initViews() {
        super.initViews();

        bindWarnViews(iv_warn1, iv_warn2, tv_warn);

        ringPlayer = new SoundEffectPlayer(this);

        callTimerTask = new CallTimerTask();

        if (getRtcEngine2() != null) {
            // Any channel left joined is left before the engine is configured for this call.
            getRtcEngine2().leaveChannel();
        }

        // The stored user id becomes the RTC uid; Integer.parseInt requires it to be a decimal
        // int, and an empty id keeps the engine's default.
        if (getEngineConfig2() != null && !ConfigPreferences.getInstance().getUserId().isEmpty()) {
            getEngineConfig2().mUid = Integer.parseInt(ConfigPreferences.getInstance().getUserId());
        }

        remoteUserId = getIntent().getStringExtra("remote_user");


        CallManager.getInstance().setHandler(callHandler);

        configureEngine();

        smallContainer.setTag("REMOTE");
        giftPopupView = new GiftPupopView(this);

        registerNoMoneyReceiver();


        // With a serialized Broadcaster in the intent the channel request starts at once;
        // otherwise the profile is fetched first and the flow resumes from code 100010.
        if (getIntent().getSerializableExtra("Object_data") != null) {
            broadcaster = (Broadcaster) getIntent().getSerializableExtra("Object_data");

            LogUtils.logDefault("用户信息传过来了，直接拨打");
            showBroadcasterInfo();
        } else {

            LogUtils.logDefault("用户信息没有传过来了，重新获取");
            enqueueBigGift(remoteUserId);
        }

        startRingtoneDelayed();
        MyApplication.getInstance().registerActivity(this);
        startElapsedTimer();

        giftQueue.clear();
        startGiftQueueTimer();
        getRtcEngine2().enableLastmileTest();
    }

    @Override
    protected void preInit() {
        super.preInit();
    }


    @Override
    public void checkPermissions() {
        super.checkPermissions();
        endCallWithReason(CallStopReason.FORBID_CUT_DOWN);
    }

    /**
     * Runs on the UI thread through onExtraCallback. Type 14 reports a network failure, type 10
     * carries remote video stats, type 19 asks for a key renewal and type 13 carries a network
     * state.
     */
    private void onAgoraEvent(int eventType, final Object... data) {
        switch (eventType) {
            case 8:
                final IRtcEngineEventHandler.AudioVolumeInfo[] infos = (IRtcEngineEventHandler.AudioVolumeInfo[]) data[0];
                if (infos.length == 1) {
                    int v = infos[0].uid;
                }
                break;
            case 14:
                // Logs the error, leaves the channel and sends the channel and error code as a
                // broadcast limited to this package before ending or hanging up.
                MyApplication.getInstance().logHeartbeatError("AGEventHandler.EVENT_TYPE_ON_APP_LOST", "rtc error", CallingChatActivity.class.getName());
                leaveAgoraChannel();
                Intent intent = new Intent();
                intent.putExtra("channel", sessionKey);
                intent.putExtra("type", CallStopReason.AGORA_NEWWORK_ERROR.getCode());
                intent.setAction("com.miumiu.yizhiliao.agora.net.error");
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                if (isConnected) {
                    endCallWithReason(CallStopReason.AGORA_NEWWORK_ERROR);
                } else {
                    hangUp(1);
                }
                break;

            case 10:
                final IRtcEngineEventHandler.RemoteVideoStats remoteStats = (IRtcEngineEventHandler.RemoteVideoStats) data[0];
                if (remoteStats == null) {
                    return;
                }

                // Only the remote user's stats count; each such callback advances
                // checkCallProgress, so the rate of stats reports sets its counter's pace.
                if (String.valueOf(remoteStats.uid).equals(remoteUserId)) {
                    checkCallProgress();

                    // callActive makes the voice overlay toggle only on a change: shown when the
                    // frame rate drops to 0 or below, hidden when frames resume.
                    if (remoteStats.rendererOutputFrameRate <= 0) {
                        if (callActive) {
                            return;
                        }
                        runOnUiThread(() -> view_voice.setVisibility(View.VISIBLE));
                        callActive = true;
                    } else {
                        if (!callActive) {
                            return;
                        }
                        runOnUiThread(() -> view_voice.setVisibility(View.GONE));
                        callActive = false;
                    }
                }
                break;

            case 19:
                requestKeyRenewal();
                break;
            case 13:
                int network = (int) data[0];
                if (network == 3) {
                    showLongToast(getString(R.string.msg_no_network_connection));
                }
                break;
        }
    }

    @Override
    public void onLastmileQuality(int quality) {
        runOnUiThread(() -> {
            if (quality == 3) {
                showLongToast(getString(R.string.poor_network2));
            } else if (quality > 4) {
                showLongToast(getString(R.string.poor_network3));
            }
        });
    }

    @Override
    public void onRemoteVideoStateChanged(int state) {
        runOnUiThread(() -> showShortToast(getString(R.string.the_signal_is_not_good)));
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        if (remoteUserId.equals(String.valueOf(uid))) {
            runOnUiThread(() -> {
                showShortToast(getResources().getString(R.string.user_loginout));

                if (sessionState >= 50) {
                    payNewUserFee();
                }

                endCallWithReason(CallStopReason.OFFLINE);
            });
        }
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        if (remoteUserId.equals(String.valueOf(uid))) {
            renewJoinKey();
        }
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    @Override
    public void onExtraCallback(final int type, final Object... data) {
        runOnUiThread(() -> {
            if (isFinishing()) {
                return;
            }

            onAgoraEvent(type, data);
        });
    }

    private void configureEngine() {
        // The two intent extras are passed to the worker thread's engine configuration unchanged.
        String tokenUrl = getIntent().getStringExtra("xdL_encr_key_");
        String backChannel = getIntent().getStringExtra("tOK_edsx_Mode");
        getWorkerThread().configEngine(tokenUrl, backChannel);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showHangUpDialog();
        }

        return false;
    }

    private void leaveAgoraChannel() {
        // Leaves the channel stored in the engine config and stops the local preview.
        getWorkerThread().leaveChannel(getEngineConfig2().mChannel);
        getWorkerThread().preview(false, null, 0);
    }

    private void requestKeyRenewal() {
        // giftOffset counts renewals requested; CallTimerTask and checkCallProgress compare
        // against it to decide when the next one is due. Success posts 20104 to apply the new
        // token and failure posts 20105, which ends the call.
        giftOffset++;
        UserApi.getInstance().getChannelDetails(sessionKey, new HttpCallback() {
            @Override
            public void onFailure(Map<String, ?> params) {
                if (handler != null) {
                    handler.sendEmptyMessage(20105);
                }
                MyApplication.getInstance().logHeartbeatError(ApiUrls.urlFor(ApiUrls.videoEndApi), "onFailure", getClass().getName());
            }

            @Override
            public void onSuccess(String response) {
                LogUtils.logDebug("续key", response);
                if (handler != null) {
                    handler.obtainMessage(20104, response).sendToTarget();
                }
            }
        });
    }

    private void enqueueBigGift(final String accountId) {
        // An empty remote id finishes at once; otherwise the callee's status is fetched and
        // roomInfoCallback posts 100010 or 100014.
        if (TextUtils.isEmpty(accountId)) {
            finish();
        } else {
            UserApi.getInstance().getUserStatus(accountId, roomInfoCallback);
        }
    }

    protected void obtainGiftView() {
        // Sends the missed-call tip text to the remote user; exitAfterDelay calls it only when the
        // call never connected.
        String text = getString(R.string.call_miss1);
        MessageController.sendTipsMessage(String.valueOf(remoteUserId), text);
    }


    //检查key有效期
    private void checkCallProgress() {
        // balanceOffset counts remote stats callbacks; past 12 of them without a renewed key,
        // renewJoinKey is tried again.
        balanceOffset++;
        if (balanceOffset > 12 && !isKeyRenewed) {
            renewJoinKey();
        }

        sessionState = elapsedSeconds - callStatusCode;

        //请求收钱
        if (sessionState >= 50) {
            // The fee request repeats on each callback from 50 s on; payNewUserFee's latch stops
            // it after the first success.
            payNewUserFee();
        }

        // Integer division spaces renewals 30 callbacks apart, e.g. with giftOffset 0 the first
        // fires at balanceOffset 32 ((32 - 2) / 30 = 1) and the next at 62.
        if ((balanceOffset - 2) / 30 > giftOffset) {
            LogUtils.logDefault("aaa自动补续key");
            requestKeyRenewal();
            startTransAnimation(warnTv);
        }

        LogUtils.logDefault("通话时间：" + sessionState + "joinrenwcount" + giftOffset + "checkPayCount" + balanceOffset);
    }

    private void exitAfterDelay() {
        // The tip message is sent only for a call that never connected, then the activity closes
        // 200 ms later.
        if (!isConnected)
            obtainGiftView();

        callHandler.postDelayed(() -> {
            cancelIdleTask();
            finishAndShowResult();
        }, 200);
    }

    //失效获取key
    private void renewJoinKey() {
        // Only runs until the first successful renewal; it sends the join key and expiry stored by
        // code 20106, and its response arrives as 20109 or, on failure, 104.
        if (!isKeyRenewed) {
            String joinKey = ConfigPreferences.getInstance().getUserString("joinKey");
            String expireAt = ConfigPreferences.getInstance().getUserString("expireAt");

            UserApi.getInstance().saveChannelKey(sessionKey, joinKey, expireAt, new HttpCallback() {
                @Override
                public void onFailure(Map<String, ?> params) {
                    if (handler != null) {
                        handler.obtainMessage(104).sendToTarget();
                    }
                    MyApplication.getInstance().logHeartbeatError(ApiUrls.urlFor(ApiUrls.videoRenewApi), "onFailure", getClass().getName());
                }

                @Override
                public void onSuccess(String response) {
                    if (response != null) {
                        handler.obtainMessage(20109, response).sendToTarget();
                    }
                }
            });
        }
    }


    /**
     * Each run recomputes the connected time from the elapsed counter, clamps it at 0, re-posts
     * itself and asks callHandler to redraw the time.
     */
    class CallTimerTask implements Runnable {
        @Override
        public void run() {
            sessionState = elapsedSeconds - callStatusCode;
            if (sessionState < 0)
                sessionState = 0;
            callHandler.postDelayed(this, 1000);
            callHandler.sendEmptyMessage(2);

            if (sessionState == 6) {
                startTransAnimation(warnTv);
            }
            // From 30 s on the fee request repeats every second until payNewUserFee's latch is
            // set.
            if (sessionState >= 30) {
                payNewUserFee();
            }

            //key续期
            if (sessionState > 0) {
                // A renewal falls due once a minute, e.g. at sessionState 59 (59 + 1) / 60 = 1
                // exceeds giftOffset 0. This count is shared with checkCallProgress, so a renewal
                // started there also moves this threshold.
                if ((sessionState + 1) / 60 > giftOffset) {
                    requestKeyRenewal();
                    startTransAnimation(warnTv);
                }
            }

        }
    }

    //每秒发送一次等待计数，超过30秒未接通则挂断
    class IdleTickTask implements Runnable {
        /**
         * Counts ticks from 0; each run sends the current value before incrementing it, and the
         * timeout check lives in callHandler what 1.
         */
        private int tick = 0;

        @Override
        public void run() {
            callHandler.postDelayed(this, 1000);
            Message msg = callHandler.obtainMessage(1);
            msg.arg1 = tick;
            msg.sendToTarget();
            tick++;
        }
    }

    /**
     * Set on the first successful 20109, which is the connect point; afterwards renewJoinKey and
     * checkCallProgress's retry do nothing.
     */
    private boolean isKeyRenewed = false;

    //收到续key，更新通话余额
    private void applyJoinKey(final JoinKey joinKey) {
        // Updates both balance views and the global broadcaster's deposit. A sustain time of -1 is
        // ignored; any other value up to 2 shows the remaining time and calls initExtra.
        // Authenticated users also get the coin view updated when the charge value is above 0.
        if (joinKey == null)
            return;

        int sustainTime = joinKey.getSustain();
        deposit = joinKey.getDeposit();
        String count = deposit + "";
        balanceTv.setText(String.format(getResources().getString(R.string.my_count2), count));
        MyApplication.getBroadcaster().setDeposit(deposit);
        banlanceTv.setText(count);

        LogUtils.logDefault("剩余可通话时长" + sustainTime);

        if (sustainTime != -1 && sustainTime <= 2) {
            try {
                String time = CommonUtils.formatDuration(sustainTime);
                String chatTime = String.format(getResources().getString(R.string.video_chat_time), time);
                claatimeTv.setText(chatTime);
                initExtra();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            if (authenticated) {
                jingbiLayout.setVisibility(View.VISIBLE);
                int cpv = MyApplication.getBroadcaster().getChargeValues();
                if (cpv > 0) {
                    updateCoins(sessionState, cpv);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onKeyboardShow(int keyboardHeight) {
        super.onKeyboardShow(keyboardHeight);
    }


    /**
     * 通话中结束通话
     *
     * @param reason 结束理由
     */
    private void endCallWithReason(CallStopReason reason) {
        // Stops both timers and reports the duration before the end request, so no tick runs while
        // it is in flight; endCallCallback then posts 10305.
        cancelIdleTask();
        cancelCallTimer();
        reportCallDuration(sessionKey, sessionState);
        DialogUtils.showLoading(this);
        UserApi.getInstance().getChannelByType(sessionKey, reason.toString(), endCallCallback);
    }


    /**
     * 统一挂断
     *
     * @param reason 挂断理由
     */
    private void hangUp(int reason) {
        // Sends the hang-up code to the other side first (1 local or error, 2 cut by the other
        // side, 3 no answer). Both outcomes post 20108, the failure with the text "err".
        cancelIdleTask();
        cancelCallTimer();
        sendCallEvent(reason);
        DialogUtils.showLoading(this);
        UserApi.getInstance().getChannelConfig(sessionKey, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (handler != null) {
                    handler.obtainMessage(20108, response).sendToTarget();
                }
            }

            @Override
            public void onFailure(Map<String, ?> params) {
                if (handler != null) {
                    handler.obtainMessage(20108, "err").sendToTarget();
                }
            }

        });
    }


    /**
     * Runs on the handler's thread and dispatches every code posted by the callbacks above, so it
     * is where views may be updated.
     */
    @Override
    public void onMessage(final Message msg) {

        switch (msg.what) {
            case 100010:  //获取主播信息结果
                // Result 0 with data replaces broadcaster and continues the call flow; otherwise
                // 100014 carries the server's message or a generic error text.
                BroadcasterInfoResult broadcasterInfoResult = JsonUtils.fromJson3((String) msg.obj, BroadcasterInfoResult.class);

                if (broadcasterInfoResult != null && broadcasterInfoResult.getResult() == 0 && broadcasterInfoResult.getData() != null) {
                    broadcaster = broadcasterInfoResult.getData();
                    showBroadcasterInfo();
                } else {
                    if (broadcasterInfoResult != null && broadcasterInfoResult.getMessage() != null) {
                        if (handler != null) {
                            handler.obtainMessage(100014, broadcasterInfoResult.getMessage()).sendToTarget();
                        }
                    } else {
                        if (handler != null) {
                            handler.obtainMessage(100014, getString(R.string.request_err)).sendToTarget();
                        }
                    }
                }
                break;

            //请求申请频道号回调
            case 20103: {
                // Result 0 stores the channel in the engine config and preferences and sends the
                // invitation with the caller's profile as JSON. Result 8 offers a top-up only
                // while the screen is resumed, and both buttons hang up. Other results or an
                // unparsable body hang up with a toast.
                ChannelResult channelResult = JsonUtils.fromJson3((String) msg.obj, ChannelResult.class);

                if (channelResult != null) {
                    switch (channelResult.getResult()) {
                        case 0:
                            sessionKey = channelResult.getData().getChannel();
                            getEngineConfig2().mChannel = sessionKey;
                            ConfigPreferences.getInstance().putString("channel", sessionKey);


                            CallManager.getInstance().sendInvitation(sessionKey, String.valueOf(remoteUserId), JsonUtils.toJson2(MyApplication.getBroadcaster()), inviteCallback);

                            // The null check keeps a second 20103 from starting a second tick
                            // loop.
                            if (idleTickTask == null) {
                                idleTickTask = new IdleTickTask();
                                callHandler.postDelayed(idleTickTask, 1000);
                            }
                            break;

                        case 8:
                            if (isResumed) {
                                DialogUtils.showConfirmDialog(this, R.string.prompt_buy, R.string.dialog_buy_diamond, (dialog, which) -> {
                                    hangUp(1);
                                    startActivityWithData(AccountActivity.class, "0");
                                }, (dialog, which) -> hangUp(1));
                            }
                            break;
                        default:
                            hangUp(1);
                            showShortToast(channelResult.getMessage());
                    }
                } else {
                    hangUp(1);
                    showShortToast(getString(R.string.request_net_err));
                }
            }
            break;
            //通话中获取频道key结果
            case 20104: {
                // Applies the renewed token and balance; a failed renewal ends the call with
                // JOIN_RENEW_ERR_CODE.
                JoinKeyResult joinKeyResult = JsonUtils.fromJson3((String) msg.obj, JoinKeyResult.class);
                if (joinKeyResult != null && joinKeyResult.getResult() == 0) {
                    getWorkerThread().getRtcEngine().renewToken(joinKeyResult.getData().getKey());
                    ConfigPreferences.getInstance().putInt("diamond", joinKeyResult.getData().getDeposit());
                    applyJoinKey(joinKeyResult.getData());

                } else {
                    if (joinKeyResult != null && joinKeyResult.getMessage() != null) {
                        showShortToast(joinKeyResult.getMessage());
                    }
                    endCallWithReason(CallStopReason.JOIN_RENEW_ERR_CODE);
                }
            }
            break;
            //结束连麦接口
            case 10305: {
                // Closing step for endCallWithReason: chat records are uploaded unless the other
                // side cut the call, then the channel is left, timers are cancelled again and the
                // result screen is shown.
                LogUtils.logDefault("结束通话3");
                DialogUtils.dismissLoading();
                if (!timedOut) {
                    uploadChatRecords();
                }
                leaveAgoraChannel();

                cancelIdleTask();
                cancelCallTimer();
                finishAndShowResult();
                LogUtils.logDefault("结束通话4");
            }
            break;
            case 20102:
                // Gift info posted by onGiftBroadcast is shown keyed as uid plus ":2"; for
                // authenticated users its diamonds are added to extraCoinCount before the coins
                // are recomputed.
                Gifts gifts = (Gifts) msg.obj;
                if (gifts != null) {
                    showGift(gifts.getUid() + ":2", gifts, 2, true);
                    MyApplication.getInstance().vibrate();

                    if (authenticated) {
                        jingbiLayout.setVisibility(View.VISIBLE);
                        extraCoinCount += gifts.getDiamonds();
                        int cpv = MyApplication.getBroadcaster().getChargeValues();
                        if (cpv > 0) {
                            updateCoins(sessionState, cpv);
                        }
                    }
                }

                break;

            case 8:
                img_turntable.startAnimation(rotateAnim);
                break;
            case 9:
                // The Rong message content is cast to GetGiftMessage; the dialog's callback sends
                // every gift in the global list whose uid equals the chosen id.
                io.rong.imlib.model.Message rongMessage = (io.rong.imlib.model.Message) msg.obj;
                if (rongMessage != null) {
                    GetGiftMessage getGiftMessage = (GetGiftMessage) rongMessage.getContent();
                    AskGiftSendDialog d = new AskGiftSendDialog(this, R.style.dialog, getGiftMessage, giftid -> {
                        for (Gifts gift : MyApplication.getInstance().getGiftList()) {
                            if (gift.getUid() == giftid) {
                                sendGift(gift, remoteUserId, 1);
                            }
                        }

                    });

                    d.show();
                }
                break;
            case 20106:
                JoinKeyResult result = JsonUtils.fromJson3((String) msg.obj, JoinKeyResult.class);
                if (result != null && result.getResult() == 0) {

                    // The key, balance and expiry are saved so renewJoinKey can send them later;
                    // the loading dialog stays up until switchToConnectedCall dismisses it.
                    String key = result.getData().getKey();
                    ConfigPreferences.getInstance().putString("joinKey", key);
                    //余额
                    ConfigPreferences.getInstance().putInt("diamond", result.getData().getDeposit());
                    ConfigPreferences.getInstance().putString("expireAt", result.getData().getExpireAt());

                    getWorkerThread().joinChannel(sessionKey, getEngineConfig2().mUid);
                    refuseLayout.setVisibility(View.GONE);
                    DialogUtils.showLoading(this, "Connecting...");

                } else {
                    if (handler != null) {
                        handler.obtainMessage(104).sendToTarget();
                    }
                }
                break;

            case 100014: //请求数据出错，挂断
                hangUp(1);
                showShortToast(getResources().getString(R.string.quit_by_net));
                break;
            case 20109:  //续key
                JoinKeyResult joinKeyResult = JsonUtils.fromJson3((String) msg.obj, JoinKeyResult.class);

                // The first successful renewal is the connect point: the layout switches before
                // the new token and balance are applied.
                if (joinKeyResult != null && joinKeyResult.getResult() == 0) {
                    isKeyRenewed = true;

                    switchToConnectedCall();
                    getRtcEngine2().renewToken(joinKeyResult.getData().getKey());
                    ConfigPreferences.getInstance().putInt("diamond", joinKeyResult.getData().getDeposit());
                    applyJoinKey(joinKeyResult.getData());

                } else {
                    if (joinKeyResult != null) {
                        showShortToast(joinKeyResult.getMessage());
                    }

                    // A failed renewal ends a connected call with CREATE_CALL_ERROR or hangs up a
                    // ringing one.
                    if (isConnected) {
                        endCallWithReason(CallStopReason.CREATE_CALL_ERROR);
                    } else {
                        hangUp(1);
                    }
                }
                break;

            case 20105:
                endCallWithReason(CallStopReason.JOIN_RENEW_ERR_CODE);
                break;
            //申请加入频道号失败，挂断
            case 104:
                hangUp(1);
                break;
            case 20108:
                // The invitation is cancelled only when the hang-up request succeeded with result
                // 0 and a channel exists; exitAfterDelay runs in every case.
                DialogUtils.dismissLoading();
                try {
                    BaseResult baseResult = JsonUtils.fromJson3((String) msg.obj, BaseResult.class);
                    if (baseResult != null && baseResult.getResult() == 0 && !TextUtils.isEmpty(sessionKey)) {
                        CallManager.getInstance().cancelInvitation(sessionKey, remoteUserId + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                exitAfterDelay();
                break;
            case 20107:
                // Result 0 shows the sent gift keyed as uid plus ":1", messages the receiver from
                // the response, adds its diamonds to callTimeLimit and stores the new balance.
                // Result 8 offers a top-up.
                SendGiftResult giftResult = JsonUtils.fromJson3((String) msg.obj, SendGiftResult.class);
                if (giftResult != null) {
                    switch (giftResult.getResult()) {
                        case 0:
                            Gifts g = JsonUtils.fromJson3(msg.getData().getString("gift"), Gifts.class);
                            if (g != null) {
                                LogUtils.logDebug("giftuid:", g.toString());
                                showGift(g.getUid() + ":1", g, 1, true);
                                sendGiftMessage(g, giftResult.getData().getUid());
                                callTimeLimit += g.getDiamonds();
                            }
                            deposit = giftResult.getData().getDeposit();
                            MyApplication.getBroadcaster().setDeposit(deposit);
                            banlanceTv.setText(String.valueOf(deposit));
                            MyApplication.getInstance().vibrate();
                            break;
                        case 8:

                            DialogUtils.showConfirmDialog(this, R.string.prompt_buy, R.string.not_enough_pay, (dialog, which) -> startActivityWithData(AccountActivity.class, "0"), (dialog, which) -> {
                            });
                            MyApplication.getInstance().vibrate();
                            break;
                        default:
                            showShortToast(giftResult.getMessage());
                            break;
                    }
                } else {
                    showShortToast(getString(R.string.request_net_err));
                }
                break;
        }
    }

    /**
     * 发送礼物请求
     *
     * @param gift
     */
    private void sendGift(final Gifts gift, String remoteUserId, int count) {
        // Auth 2 users in serverCountry 1 or below do not pay but ask the other side for the gift.
        // Others send only when Rong or CallManager is connected, and a successful transfer posts
        // 20107 with the gift's JSON in the bundle.
        int country = ConfigPreferences.getInstance().getInt("serverCountry");


        if (MyApplication.getBroadcaster().getAuth() == 2 && country <= 1) {
            // One request per 30 s, e.g. 20 s after the last one only the too-frequent toast is
            // shown. lastGiftTime changes only when the dialog's send is confirmed.
            if (new Date().getTime() - lastGiftTime > 30000) {
                AskGiftDialog dialog = new AskGiftDialog(this, R.style.dialog, gift, gifts -> {
                    // The field is named explicitly because the remoteUserId parameter hides it.
                    MessageController.sendGetGiftMessage(CallingChatActivity.this.remoteUserId, gifts);
                    lastGiftTime = new Date().getTime();
                    showLongToast(getString(R.string.ask_done));
                });
                dialog.show();
            } else {
                showLongToast(getString(R.string.too_frequent));
            }


        } else if (RongIMClient.getInstance().getCurrentConnectionStatus()
                != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED && !CallManager.getInstance().isOnline()) {
            RongConnectManager.InstanceHolder.getInstance().checkConnection();
            showShortToast(getString(R.string.request_net_err));
        } else {
            UserApi.getInstance().transferDiamonds(String.valueOf(gift.getUid()), remoteUserId, String.valueOf(count), new HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    Message msg = new Message();
                    msg.what = 20107;
                    msg.obj = response;
                    Bundle bundle = new Bundle();
                    bundle.putString("gift", JsonUtils.toJson2(gift));
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            });
        }
    }


    @Override
    public void onKeyboardHide(int keyboardHeight) {
        super.onKeyboardHide(keyboardHeight);
    }

    @Override
    public void onGiftSelected(Gifts gifts) {
        super.onGiftSelected(gifts);
        // A null selection is ignored; any other gift is sent once to the remote user.
        if (gifts == null)
            return;

        sendGift(gifts, remoteUserId, 1);
    }


    @Override
    public void onGiftBroadcast(String message) {
        super.onGiftBroadcast(message);
        LogUtils.logDebug("收到礼物：", message);
        UserApi.getInstance().getUserBasicInfo(message, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.logDebug("礼物状态：", response);

                GiftInfoResult giftInfo = JsonUtils.fromJson3(response, GiftInfoResult.class);
                if (giftInfo != null && giftInfo.getResult() == 0 && giftInfo.getData() != null) {
                    if (handler != null) {
                        handler.obtainMessage(20102, giftInfo.getData()).sendToTarget();
                    }
                }
            }
        });
    }

}
