/*
 * Runs a simulated video call in which a video fetched from a URL plays as the remote side while
 * the local camera preview is shown in the other window. initViews starts a 15-second answer
 * countdown and the video player. When the player reports preparing, onCallConnected stops the
 * countdown and starts a per-second elapsed timer, which hangs up at 15 seconds. Background HTTP
 * callbacks post numbered messages to the inherited handler, and onMessage applies them on the UI
 * thread. Every hang-up path goes through setupGiftPager, guarded by isHangingUp, and ends in
 * registerReceivers once message 10305 arrives.
 */
package com.weltatra.yizhiliao.activity.videocall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Jzvd;

import com.live.toyal.R;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.activity.AccountActivity;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.dialog.AskGiftDialog;
import com.weltatra.yizhiliao.dialog.AskGiftSendDialog;
import com.weltatra.yizhiliao.dialog.LuckyTurntableDialog;
import com.weltatra.yizhiliao.entity.Broadcaster;
import com.weltatra.yizhiliao.entity.Gifts;
import com.weltatra.yizhiliao.handler.ResultCallback2;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.result.BroadcasterInfoResult;
import com.weltatra.yizhiliao.result.GiftInfoResult;
import com.weltatra.yizhiliao.result.SendGiftResult;
import com.weltatra.yizhiliao.rongcloud.LiveKit;
import com.weltatra.yizhiliao.rongcloud.ui.message.GetGiftMessage;
import com.weltatra.yizhiliao.server.RongConnectManager;
import com.weltatra.yizhiliao.utils.ActivityStack;
import com.weltatra.yizhiliao.utils.CommonUtils;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.DialogUtils;
import com.weltatra.yizhiliao.utils.JsonUtils;
import com.weltatra.yizhiliao.utils.LogUtils;
import com.weltatra.yizhiliao.utils.MessageController;
import com.weltatra.yizhiliao.view.GiftPupopView;
import com.weltatra.yizhiliao.view.MyJzvdStd;

import io.rong.imlib.RongIMClient;

import java.util.Date;
import java.util.Map;
import java.util.Objects;

/**
 * @DESCRIPTION:模拟视频
 */
public class VirtualVideoCallActivity extends VideoChatBaseActivity {

    /**
     * Proxy URL built from sourceUrl in startVideoPlayback and passed to the player's setUp.
     */
    String playUrl;
    @BindView(R.id.txt_callingtime)
    TextView txt_callingtime;
    /**
     * Decremented once per second by CountdownRunnable. The first tick is posted 1000 ms after
     * initViews, so the value reaches 0 after about 15 seconds unless onCallConnected cancels the
     * countdown first.
     */
    private int countdownSeconds = 15;
    private CountdownRunnable countdownRunnable;
    private ElapsedTimeRunnable elapsedTimeRunnable;
    /**
     * Epoch milliseconds of the last confirmed gift request. It starts at 0, so the first request
     * always passes the 30-second check in sendGift.
     */
    private long lastGiftTime=0;
    /**
     * Set to true at the start of setupGiftPager. The countdown, exit dialog, video-finish, 100014
     * and 15-second paths check it so that only one hang-up sequence runs.
     */
    private boolean isHangingUp=false;
    private String sourceUrl;
    public boolean isResumed=false;
    MyJzvdStd videoPlayer;
    /**
     * Balance taken from the last successful gift-send result. It stays 0 until such a result
     * arrives, and the charge button passes it to AccountActivity.
     */
    private int deposit;
    /**
     * 是否接听
     */
    private boolean isAnswered;
    @BindView(R.id.ly_loding)
    LinearLayout ly_loding;
    private GiftPupopView giftPopupView;


    /**
     * 配置加密参数
     */
    private void checkAuthState() {
        String str = getIntent().getStringExtra("xdL_encr_key_");
        String mode = getIntent().getStringExtra("tOK_edsx_Mode");
        getWorkerThread().configEngine(str, mode);
    }


    /**
     * Drives the pre-answer countdown on handler8, showing the remaining seconds in
     * txt_callingtime and hanging up when time runs out.
     */
    class CountdownRunnable implements Runnable {

        @Override
        public void run() {
            countdownSeconds--;
            txt_callingtime.setText(String.valueOf(countdownSeconds));
            // Uses <= so a value already at or below zero still ends the call and does not keep
            // reposting.
            if (countdownSeconds <= 0) {
                showLongToast(getString(R.string.connection_timed_out));
                setupGiftPager();
            } else {
                // Reposts itself only while time remains. cancelCountdown removes the pending
                // post.
                handler8.postDelayed(this, 1000);
            }
        }
    }


    /**
     * Handles loadRemoteUserInfo's response. A non-null body goes to onMessage as 100010; a
     * failure or null body posts 100014, which starts a hang-up unless one is already running.
     */
    HttpCallback userInfoCallback = new HttpCallback() {


        @Override
        public void onFailure(Map<String, ?> params) {
            handler.sendEmptyMessage(100014);

            LogUtils.logDebug("15秒自动挂断", "CALL_ERR_CODE userInfoCallback onFailure");
        }

        @Override
        public void onSuccess(final String t) {
            if (t != null) {
                if (handler != null) {
                    handler.obtainMessage(100010, t).sendToTarget();
                }
            } else {

                if (handler != null) {
                    handler.sendEmptyMessage(100014);
                }

                LogUtils.logDebug("15秒自动挂断", "CALL_ERR_CODE onSuccess" + t);
            }

        }
    };

    /**
     * 挂断
     */
    private void setupGiftPager() {
        isHangingUp=true;
        // Read before the timers stop, so the saved text is the last value handler8 displayed.
        lastGiftId = timeTv.getText().toString();
        cancelElapsedTimer();
        cancelCountdown();
        DialogUtils.showLoading(this, false);
        if (isAnswered) {
            UserApi.getInstance().getUserWallet(remoteUserId, new HttpCallback() {

                @Override
                public void onFailure(Map<String, ?> params) {
                    if (handler != null) {
                        handler.obtainMessage(10305, "").sendToTarget();
                    }
                }

                @Override
                public void onSuccess(final String t) {
                    sendCallEvent(4);//点击HangUp按钮

                    if (handler != null) {
                        handler.obtainMessage(10305, t).sendToTarget();
                    }

                }
            });
        } else {
            UserApi.getInstance().getUserSettings(remoteUserId, new HttpCallback() {

                @Override
                public void onFailure(Map<String, ?> params) {
                    if (handler != null) {
                        handler.obtainMessage(10305, "").sendToTarget();
                    }
                }

                @Override
                public void onSuccess(final String t) {

                    if (handler != null) {
                        handler.obtainMessage(10305, "").sendToTarget();
                    }
                }
            });
            // Sent as soon as the settings request is started, whatever its result.
            sendCallEvent(1);//取消
        }
    }


    /**
     * 取消计时
     */
    private void cancelElapsedTimer() {
        if (elapsedTimeRunnable != null) {
            handler8.removeCallbacks(elapsedTimeRunnable);
            elapsedTimeRunnable = null;
        }
    }

    /**
     * 关闭来电页面并取消倒计时
     */
    private void cancelCountdown() {
        Activity activity = ActivityStack.getInstance().findActivity(RemoteVideoCallActy.class);
        if (activity != null) {
            ((RemoteVideoCallActy) activity).finish();
            LogUtils.logDefault("remoteVideoCallActy结束");
        }
        if (countdownRunnable != null) {
            handler8.removeCallbacks(countdownRunnable);
            countdownRunnable = null;
        }
    }


    /**
     * Per-second call timer. It computes sessionState as elapsedSeconds minus the baseline
     * callStatusCode (clamped at 0) and asks handler8 to show it. At 6 it animates warnTv, at 15
     * or more it hangs up, and it animates again once the minute count passes giftOffset. For
     * example, a sessionState of 59 gives duration 60 and temp 1, which animates when giftOffset
     * is 0.
     */
    class ElapsedTimeRunnable implements Runnable {

        @Override
        public void run() {
            sessionState = elapsedSeconds - callStatusCode;
            if (sessionState < 0) {
                sessionState = 0;
            }
            // Posted before the checks below. If this tick starts setupGiftPager, its
            // cancelElapsedTimer removes this fresh post and the timer stops.
            handler8.postDelayed(this, 1000);
            handler8.sendEmptyMessage(2);
            if (sessionState == 6) {
                startTransAnimation(warnTv);
            }
            // The flag stops the ticks that follow the first 15-second hang-up from starting it
            // again.
            if (sessionState>=15 && !isHangingUp) {
                setupGiftPager();
            }

            if (sessionState > 0) {
                int duration = sessionState + 1;
                int temp = duration / 60;
                if (temp > giftOffset) {
                    startTransAnimation(warnTv);
                }
            }
        }
    }

    /**
     * 结束通话页面
     */
    private void registerReceivers() {

        if (giftCheckTimer != null) {
            giftCheckTimer.cancel();
        }

        if (giftQueueTimer != null) {
            giftQueueTimer.cancel();
        }
        if (giftWholeLayout.getVisibility() == View.VISIBLE) {
            giftWholeLayout.setVisibility(View.GONE);
        }

        cancelElapsedTimer();

        finish();
        if (isAnswered) {
            startActivityWithData(AccountActivity.class, "0");
        }

    }

    @OnClick(value = {R.id.local_video_view_container, R.id.img_close, R.id.chargeBtn, R.id.giftImg, R.id.switchImg, R.id.img_turntable})
    public void btnClickListener(View view) {
        switch (view.getId()) {
            case R.id.img_turntable:
                // Sends the won gift as a message on a win, and sends a game message when a game
                // starts.
                AlertDialog dialog = new LuckyTurntableDialog(this, remoteUserId, new LuckyTurntableDialog.TurntableCallback() {
                            @Override
                            public void onGiftWon(Gifts gift, int isIcon) {
                                LogUtils.logDebug("VideoChatAnchorActivity", "gift" + gift.toString() + "||" + isIcon);
                                sendGiftMessage(gift, isIcon);
                            }

                            @Override
                            public void onStartGame() {
                                MessageController.sendGameMessage(remoteUserId, "");
                            }
                        }
                );

                dialog.show();

                // Sizes the dialog window to the display's full pixel size with a transparent
                // background, so the turntable covers the whole screen.
                Display display = getWindowManager().getDefaultDisplay();
                Point screenSize = new Point();
                display.getSize(screenSize);
                int width = screenSize.x;
                int height = screenSize.y;

                WindowManager.LayoutParams params = Objects.requireNonNull(dialog.getWindow()).getAttributes();
                params.width = width;
                params.height = height;
                dialog.getWindow().setAttributes(params);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                // For a broadcaster with auth 2, a game message is also sent as soon as the dialog
                // opens.
                if (MyApplication.getBroadcaster().getAuth() == 2) {
                    MessageController.sendGameMessage(remoteUserId, "");
                }

                break;
            case R.id.local_video_view_container:

                swapVideoViews();
                break;
            case R.id.img_close:
                showExitDialog();
                break;
            case R.id.chargeBtn:
                // A local copy of the field, sent as text to AccountActivity.
                int deposit=this.deposit;
                startActivityWithData(AccountActivity.class, deposit + "");
                break;
            case R.id.switchImg:
                getRtcEngine2().switchCamera();
                break;
            case R.id.giftImg:
                adjustGiftLayout(3);
                giftbottomLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 初始化大小视频窗口
     */

    private void fitSmallView() {
        smallContainer.setTag("LOCAL");
        new Handler().postDelayed(() -> {
            bigContainer.removeAllViews();
            smallContainer.removeAllViews();
            enlargeSurface(bigContainer);
            setupLocalVideo2(smallContainer);
            getRtcEngine2().startPreview();
        }, 200);
    }




    /**
     * Creates the player with Jzvd image display type 2. Playback is set up only when the intent
     * supplied a source URL; otherwise the player exists but never loads.
     */
    private void setupKeyboardListener() {
        Jzvd.setVideoImageDisplayType(2);
        videoPlayer = new MyJzvdStd(this);
        if (sourceUrl != null) {
            startVideoPlayback();
        }
    }

    /**
     * 挂断弹出框
     */
    private void showExitDialog() {
        DialogUtils.showConfirmDialog(this, true, R.string.prompt, R.string.loginout_chat, (dialogInterface, i) -> {
            if (!isHangingUp) {
                setupGiftPager();
            }
        }, (dialogInterface, i) -> {
        });
    }

    @Override
    protected void releaseResources() {
        super.releaseResources();
        getWorkerThread().preview(false, null, 0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (giftWholeLayout.getVisibility() == View.VISIBLE) {
            giftWholeLayout.setVisibility(View.GONE);
        } else {
            showExitDialog();
        }
    }

    /**
     * Adds the player to the given window and attaches its texture view. After 2 ms it starts the
     * video unless the player's state is 4. It does nothing when videoPlayer is null.
     */
    private void enlargeSurface(FrameLayout container) {
        if (videoPlayer != null) {
            container.addView(videoPlayer);
            videoPlayer.addTextureView();
            new Handler().postDelayed(() -> {
                if (videoPlayer.state != 4) {
                    videoPlayer.startVideo();
                }
            }, 2);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelElapsedTimer();
        cancelCountdown();
        DialogUtils.dismissLoading();
        if (videoPlayer != null) {
            videoPlayer.dissmissControlView();
            Jzvd.releaseAllVideos();
        }
        Jzvd.releaseAllVideos();
        isResumed=false;
        LiveKit.removeEventHandler(handler);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return false;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed=true;
    }

    /**
     * 发送礼物消息
     */
    private void sendGift(Gifts gift, String toUserId, int giftCount) {
        if (MyApplication.getBroadcaster().getAuth() == 2) {
            // Strictly more than 30000 ms. A request 20000 ms after the last one is refused with a
            // toast, while one 30001 ms after it opens the dialog.
            if (new Date().getTime() - lastGiftTime > 30000) {

                new AskGiftDialog(this, R.style.dialog, gift, gift1 -> {
                    MessageController.sendGetGiftMessage(remoteUserId, gift1);
                    // Stamped inside the dialog callback, not when the dialog opens.
                    lastGiftTime= new Date().getTime();
                    showLongToast(getString(R.string.ask_done));
                }).show();
            }else {
                showLongToast(getString(R.string.too_frequent));
            }

        } else {
            // Starts a reconnect check when the IM client is not connected, but the transfer below
            // goes ahead without waiting for it.
            if (RongIMClient.getInstance().getCurrentConnectionStatus() != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                RongConnectManager.InstanceHolder.getInstance().checkConnection();
            }
            UserApi.getInstance().transferDiamonds(String.valueOf(gift.getUid()), toUserId, "" + giftCount, new HttpCallback() {
                @Override
                public void onSuccess(final String t) {

                    Message msg = new Message();
                    msg.what = 20107;
                    msg.obj = t;
                    Bundle bundle = new Bundle();
                    // The gift travels as JSON in the bundle so the 20107 case can rebuild it next
                    // to the server result.
                    bundle.putString("gift", JsonUtils.toJson2(gift));
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            });
        }
    }


    @Override
    protected void initData() {
        super.initData();
        fitSmallView();
        giftPopupView.setMyOnItemClickListener(position -> {
            // An empty gift list makes item clicks do nothing.
            if (MyApplication.getInstance().getGiftList().size() > 0) {
                sendGift((Gifts) MyApplication.getInstance().getGiftList().get(position), remoteUserId, 1);
            }
        });
        coins = 0;
        extraCoinCount = 0;
        callTimeLimit = 0;
    }


    @Override
    protected void initViews() {
        super.initViews();
        sourceUrl = getIntent().getStringExtra("intend_data");
        remoteUserId = getIntent().getStringExtra("remote_user");
        getEngineConfig2().mUid = Integer.valueOf(ConfigPreferences.getInstance().getUserString("my_userid"));
        // Created here but posted only by onCallConnected, so the call clock stays idle until the
        // video prepares.
        elapsedTimeRunnable = new ElapsedTimeRunnable();
        countdownRunnable = new CountdownRunnable();
        handler8.postDelayed(countdownRunnable, 1000);
        checkAuthState();
        setupKeyboardListener();
        giftPopupView=new GiftPupopView(this);
        if (getIntent().getSerializableExtra("Object_data") != null) {
            broadcaster = (Broadcaster) getIntent().getSerializableExtra("Object_data");
            updateBalanceAndName();
        } else {
            loadRemoteUserInfo(String.valueOf(remoteUserId));
        }
        MyApplication.getInstance().registerActivity(this);
        startGiftCheckTimer();
        giftQueue.clear();
        startGiftQueueTimer();
        LiveKit.addEventHandler(handler);
    }

    /**
     * An empty id returns before any request, so neither 100010 nor 100014 is posted. The answer
     * countdown still runs.
     */
    private void loadRemoteUserInfo(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        UserApi.getInstance().getUserStatus(userId, userInfoCallback);
    }


    /**
     * Main-thread handler that runs both timers. Message 2 shows sessionState formatted as hours,
     * minutes and seconds in timeTv, and message 5 calls adjustGiftLayout(2).
     */
    @SuppressLint("HandlerLeak")
    private Handler handler8 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    timeTv.setVisibility(View.VISIBLE);
                    String str = CommonUtils.formatHourMinSec(sessionState);
                    timeTv.setText(str);
                    break;
                case 5:
                    adjustGiftLayout(2);
                    break;
            }
        }
    };

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 100010:
                // The broadcaster is replaced only when the parse succeeds with result 0 and data.
                // The name is updated only when the view and nickname are both present.
                BroadcasterInfoResult result = JsonUtils.fromJson3((String) msg.obj, BroadcasterInfoResult.class);
                if (result != null) {
                    if (result.getResult() == 0) {
                        if (result.getData() != null) {
                            broadcaster = result.getData();
                            if (nameTv != null) {
                                if (result.getData().getNickname() != null) {
                                    nameTv.setText(result.getData().getNickname());
                                }
                            }
                        }
                    }
                }
                break;
            // Gift info from onGiftBroadcast. When authenticated, its diamonds are added to
            // extraCoinCount and the coin total is recomputed, but only for a positive charge
            // value.
            case 20102:
                Gifts gf = (Gifts) msg.obj;
                if (gf != null) {

                    showGift(gf.getUid() + ":" + 2, gf, 2, true);
                    if (authenticated) {
                        jingbiLayout.setVisibility(View.VISIBLE);
                        extraCoinCount += gf.getDiamonds();
                        int chargeValue = MyApplication.getBroadcaster().getChargeValues();
                        if (chargeValue > 0) {
                            updateCoins(sessionState, chargeValue);
                        }
                    }
                }

                break;
            // Result 0 shows the sent gift, forwards it as a message and adds its diamonds to
            // callTimeLimit. It also updates the balance in this field, in the shared broadcaster
            // and on screen. Result 8 offers a top-up and vibrates, any other result shows the
            // server's message, and an unparseable response shows a network-error toast.
            case 20107:
                SendGiftResult sendGiftResult = JsonUtils.fromJson3((String) msg.obj, SendGiftResult.class);
                if (sendGiftResult != null) {
                    int res = sendGiftResult.getResult();
                    switch (res) {
                        case 0:
                            Gifts gift = JsonUtils.fromJson3(msg.getData().getString("gift"), Gifts.class);
                            if (gift != null) {
                                showGift(gift.getUid() + ":" + 1, gift, 1, true);
                                sendGiftMessage(gift, sendGiftResult.getData().getUid());
                                callTimeLimit += gift.getDiamonds();
                            }
                            // Runs even when the gift could not be rebuilt from the bundle.
                            deposit = sendGiftResult.getData().getDeposit();
                            MyApplication.getBroadcaster().setDeposit(deposit);
                            banlanceTv.setText(String.valueOf(deposit));
                            break;
                        case 8: {
                            DialogUtils.showConfirmDialog(this, R.string.prompt_buy, R.string.not_enough_pay, (dialog, which) -> startActivityWithData(AccountActivity.class, "0"), (dialog, which) -> {
                            });
                            MyApplication.getInstance().vibrate();
                        }
                        break;
                        default:
                            showShortToast(sendGiftResult.getMessage());
                            break;
                    }
                } else {
                    showShortToast(getString(R.string.request_net_err));
                }
                break;

            // The remote side asked for a gift. On confirmation, every gift-list entry whose uid
            // matches is sent once.
            case LiveKit.MESSAGE_GET_GIFT: {
                io.rong.imlib.model.Message rmessage = (io.rong.imlib.model.Message) msg.obj;
                if (rmessage != null) {
                    GetGiftMessage getGiftMessage = (GetGiftMessage) rmessage.getContent();
                    new AskGiftSendDialog(this, R.style.dialog, getGiftMessage, uid -> {
                        for (Gifts gifts : MyApplication.getInstance().getGiftList()) {
                            if (gifts.getUid() == uid) {
                                sendGift(gifts, remoteUserId, 1);
                            }
                        }
                    }).show();
                }
            }
            break;
            case 100014:
                if (!isHangingUp) {
                    setupGiftPager();
                }
                break;
            // The last step of every hang-up: it clears the loader and closes the page.
            case 10305: {
                DialogUtils.dismissLoading();
                registerReceivers();
            }
            break;

            case LiveKit.MESSAGE_VIDEO_GAME:
                img_turntable.startAnimation(rotateAnim);
                break;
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
    public void onGiftBroadcast(String notice) {
        super.onGiftBroadcast(notice);
        UserApi.getInstance().getUserBasicInfo(notice, new HttpCallback() {
            @Override
            public void onSuccess(String tag) {
                GiftInfoResult result = JsonUtils.fromJson3(tag, GiftInfoResult.class);
                if (result != null) {
                    if (result.getResult() == 0) {
                        if (result.getData() != null) {
                            if (handler != null) {
                                handler.obtainMessage(20102, result.getData()).sendToTarget();
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_chat_anchor;
    }


    /**
     * The balance comes from the shared broadcaster, while the name comes from this activity's
     * broadcaster.
     */
    private void updateBalanceAndName() {
        banlanceTv.setText(String.valueOf(MyApplication.getBroadcaster().getDeposit()));
        nameTv.setText(broadcaster.getNickname());
    }

    /**
     * 播放视频
     */
    private void startVideoPlayback() {
        playUrl = MyApplication.getImageLoader((Context) this).getProxyUrl(sourceUrl);
        videoPlayer.addOnPreparingClickListener(new ResultCallback2() {
            @Override
            public void onResult(String result, int type) {
                onCallConnected();
                videoPlayer.audioMin();
                DialogUtils.dismissLoading();
                videoPlayer.setBackground(null);
            }
        });
        videoPlayer.addOnPlayingClickListener((result, type) -> {
            videoPlayer.bottomProgressBar.setVisibility(View.GONE);
        });
        videoPlayer.addOnFinshClickListenermRetryLayout((result, type) -> {
            if (!isHangingUp) {
                setupGiftPager();
            }
        });
        videoPlayer.addOnErrorClickListener((result, type) -> registerReceivers());
        videoPlayer.setUp(playUrl, "", 0);
    }


    /**
     * 视频通话连接成功
     */
    private void onCallConnected() {
        ly_loding.setVisibility(View.GONE);
        isAnswered = true;
        cancelCountdown();
        adjustGiftLayout(2);
        callStatusCode = elapsedSeconds;
        handler8.postDelayed(elapsedTimeRunnable, 1000);
        if (MyApplication.getBroadcaster().getAuth() == 2 || !MyApplication.getBroadcaster().isCreated()) {
            giftWholeLayout.setVisibility(View.VISIBLE);
        }
        switchImg.setVisibility(View.VISIBLE);
    }


    /**
     * Swaps the player and camera between the two windows according to the small window's tag. It
     * relies on fitSmallView having set that tag first.
     */
    private void swapVideoViews() {
        smallContainer.removeAllViews();
        bigContainer.removeAllViews();
        if (smallContainer.getTag().equals("LOCAL")) {
            smallContainer.setTag("REMOTE");
            enlargeSurface(smallContainer);
            setupLocalVideo2(bigContainer);
        } else {
            smallContainer.setTag("LOCAL");
            enlargeSurface(bigContainer);
            setupLocalVideo2(smallContainer);
        }
    }

}
