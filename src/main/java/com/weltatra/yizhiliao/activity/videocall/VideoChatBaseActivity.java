package com.weltatra.yizhiliao.activity.videocall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.reflect.TypeToken;
import com.live.toyal.R;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.base.BaseActivity;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.entity.Broadcaster;
import com.weltatra.yizhiliao.entity.Gifts;
import com.weltatra.yizhiliao.entity.LiveWarnMessage;
import com.weltatra.yizhiliao.entity.MessageBase;
import com.weltatra.yizhiliao.entity.VideoCallRecordEntity;
import com.weltatra.yizhiliao.model.gift.GiftManager;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.result.BaseResult;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.GlideUtils;
import com.weltatra.yizhiliao.utils.JsonUtils;
import com.weltatra.yizhiliao.utils.MessageController;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * What the three call screens share: the video views over the RTC engine, the call clock, the
 * gift pager and the gift notices, the coin display, the call records kept for upload, and the
 * broadcasts about gifts, warnings and a banned account.
 */
public abstract class VideoChatBaseActivity extends BaseActivity {
    private static final long GIFT_SHOW_MS = 3000;

    /** Why a call ended; toString() is what the server gets, getCode() the number in broadcasts. */
    public enum CallStopReason {
        DEFAULT, REFUSE_CALL, NO_ENOUTH_MONEY, FORBID_CUT_DOWN, AGORA_NEWWORK_ERROR, OFFLINE,
        JOIN_RENEW_ERR_CODE, CREATE_CALL_ERROR, TIME_OUT;

        public int getCode() {
            return ordinal();
        }
    }

    FrameLayout bigContainer;
    FrameLayout smallContainer;
    LinearLayout view_voice;
    TextView nameTv;
    TextView timeTv;
    LinearLayout llgiftcontent;
    LinearLayout giftWholeLayout;
    TextView balanceTv;
    TextView claatimeTv;
    TextView warnTv;
    ImageView img_turntable;
    LottieAnimationView big_gift_view;
    ImageView mohuImg;
    RelativeLayout chargeLayout;
    ImageView switchImg;
    LinearLayout jingbiLayout;
    TextView jingbiTv;
    RelativeLayout giftbottomLayout;
    ViewPager toolbox_pagers_face;
    LinearLayout face_dots_container;
    TextView banlanceTv;
    TextView giftChargeTv;

    /** The other party. */
    protected Broadcaster broadcaster;
    protected String remoteUserId;
    /** The channel of this call. */
    protected String sessionKey;
    /** Seconds talked since the call connected. */
    protected int sessionState;
    /** Seconds since the screen started its clock; the screens note it when the call connects. */
    protected volatile int elapsedSeconds;
    protected int callStatusCode;
    /** Diamonds of the call and of its gifts, and the call time, as the server's end reply gives them. */
    protected int coinBase;
    protected int coinExtra;
    protected String lastGiftId;
    /** Own coins earned: by the call (coins) and by gifts received (extraCoinCount). */
    protected int coins;
    protected int extraCoinCount;
    /** Diamonds of the gifts sent during this call. */
    protected int callTimeLimit;
    /** Key renewals done, and remote-video stats events seen. */
    protected int giftOffset;
    protected int balanceOffset;
    /** True while the remote video is paused. */
    protected boolean callActive;
    /** True for a host (auth 2), who earns coins from the call. */
    protected boolean authenticated;
    protected Animation rotateAnim;
    protected Timer giftCheckTimer;
    protected Timer giftQueueTimer;
    protected final Queue<GiftShow> giftQueue = new ConcurrentLinkedQueue<>();

    private GiftManager giftManager;
    private ImageView warnIcon1;
    private ImageView warnIcon2;
    private TextView warnText;
    private final Map<String, Integer> giftCounts = new HashMap<>();
    private final Map<String, Long> giftShownUntil = new HashMap<>();

    private final BroadcastReceiver callReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "gift_broadcast":
                    onGiftBroadcast(intent.getStringExtra("intend_data"));
                    break;
                case "forbid_cutdown_video":
                    checkPermissions();
                    break;
                case "warn_video":
                    LiveWarnMessage warn = (LiveWarnMessage) intent.getSerializableExtra("Object_data");
                    if (warn != null) {
                        showWarning(warn.getPush().getContent(), warn.getPush().getDuration());
                    }
                    break;
            }
        }
    };

    /** A gift waiting to be shown in the gift column; key is "giftUid:1" when sent, ":2" when received. */
    protected static class GiftShow {
        final String key;
        final Gifts gift;
        final int type;
        final boolean animate;

        GiftShow(String key, Gifts gift, int type, boolean animate) {
            this.key = key;
            this.gift = gift;
            this.type = type;
            this.animate = animate;
        }
    }

    @Override
    protected void preInit() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initViews() {
        Broadcaster me = MyApplication.getBroadcaster();
        authenticated = me != null && me.getAuth() == 2;
        if (me != null) {
            banlanceTv.setText(String.valueOf(me.getDeposit()));
            balanceTv.setText(getString(R.string.my_count2, String.valueOf(me.getDeposit())));
        }
        rotateAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(500);
        rotateAnim.setRepeatCount(5);
        giftManager = new GiftManager(this);
        giftManager.setLayoutResource(toolbox_pagers_face, face_dots_container, banlanceTv, giftChargeTv);
        giftManager.setiGridViewClickListener(this::onGiftSelected);
        IntentFilter filter = new IntentFilter();
        filter.addAction("gift_broadcast");
        filter.addAction("forbid_cutdown_video");
        filter.addAction("warn_video");
        registerReceiver(callReceiver, filter);
    }

    @Override
    protected void initData() {
        // A tap on the video closes the gift pager.
        bigContainer.setOnClickListener(v -> adjustGiftLayout(2));
    }

    @Override
    protected void releaseResources() {
        releaseResourcesHook();
    }

    protected void releaseResourcesHook() {
        unregisterReceiver(callReceiver);
        if (giftCheckTimer != null) {
            giftCheckTimer.cancel();
        }
        if (giftQueueTimer != null) {
            giftQueueTimer.cancel();
        }
        giftManager.release();
    }

    /**
     * The account was banned (DialogActivity's notice was confirmed): the local camera stops; the
     * screens end the call.
     */
    public void checkPermissions() {
        getWorkerThread().preview(false, null, 0);
    }

    /** The call clock: elapsedSeconds goes up once a second, and shown gifts expire. */
    protected void startGiftCheckTimer() {
        giftCheckTimer = new Timer();
        giftCheckTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                elapsedSeconds++;
                runOnUiThread(VideoChatBaseActivity.this::removeExpiredGifts);
            }
        }, 1000, 1000);
    }

    protected void startElapsedTimer() {
        startGiftCheckTimer();
    }

    /** Shows the queued gifts one by one. */
    protected void startGiftQueueTimer() {
        giftQueueTimer = new Timer();
        giftQueueTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                GiftShow show = giftQueue.poll();
                if (show != null) {
                    runOnUiThread(() -> displayGift(show));
                }
            }
        }, 0, 300);
    }

    protected void showGift(String key, Gifts gift, int type, boolean animate) {
        giftQueue.add(new GiftShow(key, gift, type, animate));
    }

    /** A repeat of a gift still on screen raises its count instead of adding a row. */
    private void displayGift(GiftShow show) {
        if (isFinishing()) {
            return;
        }
        View row = llgiftcontent.findViewWithTag(show.key);
        if (row == null) {
            LinearLayout line = new LinearLayout(this);
            line.setTag(show.key);
            ImageView icon = new ImageView(this);
            int size = (int) (32 * getResources().getDisplayMetrics().density);
            line.addView(icon, new LinearLayout.LayoutParams(size, size));
            GlideUtils.loadIfNotEmpty(show.gift.getIcon(), icon);
            TextView text = new TextView(this);
            text.setTextColor(Color.WHITE);
            line.addView(text);
            llgiftcontent.addView(line);
            if (show.animate) {
                TranslateAnimation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1, Animation.RELATIVE_TO_PARENT, 0, 0, 0, 0, 0);
                slideIn.setDuration(300);
                line.startAnimation(slideIn);
            }
            row = line;
            giftCounts.put(show.key, 0);
        }
        int count = giftCounts.get(show.key) + 1;
        giftCounts.put(show.key, count);
        giftShownUntil.put(show.key, System.currentTimeMillis() + GIFT_SHOW_MS);
        String text = show.type == 1
                ? getString(R.string.gift_message, show.gift.getName(), String.valueOf(show.gift.getDiamonds()))
                : getString(R.string.recv_gift_message, show.gift.getName());
        ((TextView) ((LinearLayout) row).getChildAt(1)).setText(text + " x" + count);
    }

    private void removeExpiredGifts() {
        long now = System.currentTimeMillis();
        for (int i = llgiftcontent.getChildCount() - 1; i >= 0; i--) {
            View row = llgiftcontent.getChildAt(i);
            Long until = giftShownUntil.get(row.getTag());
            if (until == null || until < now) {
                llgiftcontent.removeViewAt(i);
                giftShownUntil.remove(row.getTag());
                giftCounts.remove(row.getTag());
            }
        }
    }

    /** 3 opens the gift pager with the current catalogue and balance; 2 closes it. */
    protected void adjustGiftLayout(int state) {
        if (state == 3) {
            giftManager.showGifts();
        } else {
            giftbottomLayout.setVisibility(View.GONE);
        }
    }

    protected void onGiftSelected(Gifts gift) {
    }

    /** The peer sent a gift; the id is the gift's or its log entry's, as api/gift accepts both. */
    protected void onGiftBroadcast(String message) {
    }

    protected void onKeyboardShow(int keyboardHeight) {
    }

    protected void onKeyboardHide(int keyboardHeight) {
    }

    protected void setupLocalVideo2(FrameLayout container) {
        SurfaceView view = RtcEngine.CreateRendererView(this);
        view.setZOrderMediaOverlay(container == smallContainer);
        container.addView(view);
        getWorkerThread().getRtcEngine().setupLocalVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, 0));
    }

    protected void setupRemoteVideo2(FrameLayout container, String uid) {
        SurfaceView view = RtcEngine.CreateRendererView(this);
        view.setZOrderMediaOverlay(container == smallContainer);
        container.addView(view);
        getWorkerThread().getRtcEngine().setupRemoteVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, Integer.parseInt(uid)));
    }

    /** Coins earned so far: each started minute at the own price, plus the gifts received. */
    protected void updateCoins(int seconds, int chargeValue) {
        coins = (seconds / 60 + 1) * chargeValue;
        jingbiTv.setText(String.valueOf(coins + extraCoinCount));
    }

    /** Little time is left to talk: the warning text was set; the payer also gets the top-up pager. */
    protected void initExtra() {
        claatimeTv.setVisibility(View.VISIBLE);
        MyApplication.getInstance().vibrate();
        if (!authenticated) {
            adjustGiftLayout(3);
            giftbottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /** Slides the view across the screen once, then hides it. */
    protected void startTransAnimation(View view) {
        view.setVisibility(View.VISIBLE);
        TranslateAnimation move = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, -1, 0, 0, 0, 0);
        move.setDuration(8000);
        view.startAnimation(move);
        view.postDelayed(() -> view.setVisibility(View.INVISIBLE), 8000);
    }

    /** The views that show a moderation warning (broadcast "warn_video"). */
    protected void bindWarnViews(ImageView icon1, ImageView icon2, TextView text) {
        warnIcon1 = icon1;
        warnIcon2 = icon2;
        warnText = text;
        setWarningVisibility(View.GONE);
    }

    private void showWarning(String content, int seconds) {
        if (warnText == null) {
            return;
        }
        warnText.setText(content);
        setWarningVisibility(View.VISIBLE);
        warnText.postDelayed(() -> setWarningVisibility(View.GONE), (seconds > 0 ? seconds : 10) * 1000L);
    }

    private void setWarningVisibility(int visibility) {
        warnIcon1.setVisibility(visibility);
        warnIcon2.setVisibility(visibility);
        warnText.setVisibility(visibility);
    }

    /**
     * Tells the peer about a gift: over RTM as a gift event, and over the IM as a gift message,
     * kept in the chat history as in MessageChatActivity.onGiftSent. The peer drops the RTM copy
     * while its IM is connected.
     */
    protected void sendGiftMessage(Gifts gift, int id) {
        long now = new Date().getTime();
        MessageController.sendToRongCloud(remoteUserId, MessageController.createGiftMessage(id, now));
        MessageBase record = MessageController.createMessageWithExtend(
                getString(R.string.gift_message, gift.getName(), String.valueOf(gift.getDiamonds())), gift.getIcon(), now, id);
        MessageController.sendMessage(remoteUserId, record, false);
        record.setContent(getString(R.string.gift_give_message, gift.getName(), String.valueOf(gift.getDiamonds() * 10)));
        MessageController.sendToRongCloud(remoteUserId, record);
    }

    /**
     * A call-status record in the chat with the peer: 1 cancelled, 2 cut by the peer, 3 not
     * answered, 4 ended after talking (with the call time; kept locally only).
     */
    protected void sendCallEvent(int status) {
        String content = "";
        if (status == 4) {
            content = TextUtils.isEmpty(lastGiftId) ? timeTv.getText().toString() : lastGiftId;
        }
        MessageController.sendCallStatus(remoteUserId, content, status, true);
    }

    /** Keeps the call's duration in pref "chat_record" until uploadChatRecords delivers it. */
    protected void reportCallDuration(String channel, int seconds) {
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        List<VideoCallRecordEntity> records = loadCallRecords();
        VideoCallRecordEntity record = new VideoCallRecordEntity();
        record.setChannelId(Integer.parseInt(channel));
        record.setDuration(seconds);
        record.setEndedAt(System.currentTimeMillis());
        records.add(record);
        ConfigPreferences.getInstance().putString("chat_record", JsonUtils.toJson2(records));
    }

    protected void saveCallRecord(String channel, int seconds) {
        reportCallDuration(channel, seconds);
    }

    /** Sends the kept call records; they are dropped once the server accepted them. */
    protected void uploadChatRecords() {
        List<VideoCallRecordEntity> records = loadCallRecords();
        if (records.isEmpty()) {
            return;
        }
        UserApi.getInstance().submitRawBody(JsonUtils.toCallRecordJson(records), new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                BaseResult baseResult = JsonUtils.fromJson3(result, BaseResult.class);
                if (baseResult != null && baseResult.getResult() == 0) {
                    ConfigPreferences.getInstance().putString("chat_record", "");
                }
            }
        });
    }

    private List<VideoCallRecordEntity> loadCallRecords() {
        List<VideoCallRecordEntity> records = JsonUtils.fromJson2(ConfigPreferences.getInstance().getUserString("chat_record"),
                new TypeToken<List<VideoCallRecordEntity>>() {
                }.getType());
        return records == null ? new ArrayList<>() : records;
    }
}
