/*
 * Switches between a local camera preview and a ripple search screen that polls a match endpoint
 * and reveals broadcasters one at a time in recycled slot views. A click on findMitLayout runs
 * toggleSearch and then showRippleView, and about 2 s later startSearch clears old state,
 * re-collects the slots and sends requestMatch. The response is posted as message 101, and
 * onMessage filters it into pendingBroadcasters and broadcasters and starts a 950 ms Timer. Each
 * tick queues one broadcaster into shownEntries and posts to the main-thread handler, which moves
 * a slot from idle to active and animates it in. After the last reveal a count-up opens the call
 * dialog, whose 3-2-1 count-down either starts CallingChatActivity or shows the low-balance state.
 * Both the Timer thread and the main thread touch the broadcaster lists, so access to them is
 * synchronized on pendingBroadcasters.
 */
package com.weltatra.yizhiliao.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.live.toyal.R;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.adapter.VideoSurfaceAdapter;
import com.weltatra.yizhiliao.activity.AccountActivity;
import com.weltatra.yizhiliao.activity.MainActivity;
import com.weltatra.yizhiliao.activity.MemberInfoActivity;
import com.weltatra.yizhiliao.activity.MessageActivity;
import com.weltatra.yizhiliao.activity.videocall.CallingChatActivity;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.base.BaseFragment;
import com.weltatra.yizhiliao.entity.Charges;
import com.weltatra.yizhiliao.entity.MatchBroadcaster;
import com.weltatra.yizhiliao.dialog.MatchCallDialog;
import com.weltatra.yizhiliao.dialog.OnChargeListener;
import com.weltatra.yizhiliao.dialog.OnDeleteListener;
import com.weltatra.yizhiliao.model.LocationManager;
import com.weltatra.yizhiliao.result.MatchResult;
import com.weltatra.yizhiliao.utils.GlideUtils;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.ApiUrls;
import com.weltatra.yizhiliao.utils.LogUtils;
import com.weltatra.yizhiliao.utils.JsonUtils;
import com.weltatra.yizhiliao.utils.AppInfo;
import com.weltatra.yizhiliao.cache.ReportUserDao;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.view.WaveView;

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.nineoldandroids.animation.ObjectAnimator;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.videoprp.AgoraYuvEnhancer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class FindFragment extends BaseFragment {
    /**
     * Mode switch for the whole fragment: VISIBLE (value 0) means camera-preview mode and anything
     * else means search mode; updatePreview and onHiddenChanged branch on this value.
     */
    @BindView(R.id.cameraViewLayout)
    RelativeLayout cameraViewLayout;
    @BindView(R.id.bigRecycleView)
    RecyclerView bigRecycleView;
    @BindView(R.id.rightBackImg)
    ImageView rightBackImg;
    @BindView(R.id.RippleLayout)
    RelativeLayout RippleLayout;
    @BindView(R.id.rippleImageView)
    WaveView rippleImageView;
    @BindView(R.id.findMitLayout)
    LinearLayout findMitLayout;
    @BindView(R.id.rippleBottomLayout)
    LinearLayout rippleBottomLayout;
    /**
     * Its children are the slot RelativeLayouts that collectLayouts copies into idleLayouts; a
     * revealed broadcaster is drawn into one of them.
     */
    @BindView(R.id.tuxiang_layout)
    RelativeLayout tuxiangLayout;
    @BindView(R.id.wholeLayout)
    LinearLayout wholeLayout;
    private VideoSurfaceAdapter surfaceAdapter;
    /**
     * One single-entry map from uid to SurfaceView per setupAdapter call, shared with
     * VideoSurfaceAdapter; it is cleared when the preview is turned off.
     */
    List<HashMap<Integer, SurfaceView>> surfaceMaps = new ArrayList<>();
    private AgoraYuvEnhancer yuvEnhancer = null;
    /**
     * Used both as the uid in the local VideoCanvas and as the key in surfaceMaps.
     */
    private int localUid = 0;
    private SurfaceView surfaceView;
    private boolean previewStarted = false;
    /**
     * Non-null only while the reveal timer is scheduled; startMatchTimer schedules only when it is
     * null, and stopMatching cancels it and sets it back to null.
     */
    private Timer searchTimer;
    private List<RelativeLayout> allLayouts = new ArrayList<>();
    /**
     * During a search each slot sits in idleLayouts or activeLayouts: handler case 1 moves an idle
     * slot to active, and case 4 returns the oldest active slot to the tail of idle.
     */
    private List<RelativeLayout> idleLayouts = new ArrayList<>();
    /**
     * Queue of broadcasters not yet revealed; the object also serves as the lock for itself,
     * broadcasters and shownEntries, because the Timer thread changes them.
     */
    private List<MatchBroadcaster> pendingBroadcasters = new ArrayList<>();
    /**
     * Full filtered list from the latest response, in reveal order; selectedIndex indexes into it.
     */
    private List<MatchBroadcaster> broadcasters = new ArrayList<>();
    /**
     * Each entry holds "broadcaster", "position" (chosen idle index) and "lastone" (true when it
     * was the final pending one); the timer keeps at most 3 entries.
     */
    private List<HashMap<String, Object>> shownEntries = new ArrayList<>();
    private List<RelativeLayout> activeLayouts = new ArrayList<>();
    /**
     * Replaced on every successful match response and searched by getChargeText.
     */
    private List<Charges> charges = new ArrayList<>();
    /**
     * Stays -1 until findSelectedIndex finds a selected broadcaster; it is not reset when a later
     * response has none selected.
     */
    private int selectedIndex = -1;
    /**
     * Cleared by release and by updatePreview(false) in search mode; it gates the delayed
     * startSearch in showRippleView and the count-up start in onAnimationEnd.
     */
    private boolean isActive = true;
    /**
     * Set by onPause and by a portrait click; startSearch then sends "false" to the match request,
     * and requestMatch clears it again.
     */
    private boolean isPaused = false;
    private CountUpTask countUpTask;
    private CountDownTask countDownTask;
    private MatchCallDialog matchDialog;
    /**
     * Set in showChargeDialog; the call intent reads the remote uid from it when the count-down
     * reaches 0.
     */
    MatchBroadcaster selectedBroadcaster;
    boolean marginAdjusted = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        // One dialog instance is reused across every match round.
        matchDialog = new MatchCallDialog(getActivity(), R.style.dialog);
        findMitLayout.setOnClickListener(this);
        adjustFindMitLayout();
    }

    @Override
    protected void initListeners() {
        // In camera mode this creates and starts the preview only if no surface exists yet.
        updatePreview(true);
    }


    // 停止搜尋並上報
    public void stopSearchAndReport() {
        // Matching is stopped before the report so no further reveals happen; the report's
        // response is not handled.
        stopMatching();
        UserApi.getInstance().reportAction("1", new HttpCallback() {
        });
    }

    public void checkCameraVisible() {
        if (null == cameraViewLayout) {
            return;
        }
        cameraViewLayout.getVisibility();
    }

    public void initVideo() {
        ConfigPreferences.getInstance().getUserString("my_userid");
        // createSurfaceView also assigns the field, so the assignment only repeats its result
        // before it is registered with the adapter and previewed.
        surfaceView = createSurfaceView();
        setupAdapter();
        startPreview();
    }

    /**
     * 轮询匹配的具体实现
     */
    private void startSearch() {
        // Cancels any earlier timer and clears the lists, so a new response does not mix with a
        // previous round.
        stopMatching();
        // 1. 初始化
        collectLayouts();
        // "false" after a pause or portrait click, "true" otherwise.
        requestMatch(isPaused ? "false" : "true");
    }

    private void startPreview() {
        // previewStarted is set even when the activity is null; onResume checks it to decide
        // whether to turn the preview back on.
        try {
            if (getActivity() != null) {
                MainActivity.instance.getWorkerThread2().preview(true, surfaceView, localUid);
            }
            previewStarted = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkBroadcasterList() {
        if (broadcasters.size() == 0) {
            return;
        }
    }

    private void startRippleAnimation() {
        rippleImageView.setDuration(13000);
        rippleImageView.setStyle(Paint.Style.STROKE);
        rippleImageView.setColor(ContextCompat.getColor(getContext(), R.color.white));
        rippleImageView.setSpeed(1300);
        rippleImageView.setInterpolator(new LinearOutSlowInInterpolator());
        rippleImageView.start();
    }

    /**
     * The task is reused, and its callbacks are removed first, so restarting never leaves two
     * copies posting; the first tick fires after 1 s.
     */
    private void startCountUp() {
        if (countUpTask == null) {
            countUpTask = new CountUpTask();
        }
        handler.removeCallbacks(countUpTask);
        handler.postDelayed(countUpTask, 1000);
    }

    /**
     * A fresh task is made each time, and it counts from whatever countDown holds, so the caller
     * must reset it (showChargeDialog sets 3).
     */
    private void startCountDown() {
        countDownTask = new CountDownTask();
        handler.postDelayed(countDownTask, 1000);
    }

    private void stopTimers() {
        stopCountUp();
        stopCountDown();
    }

    /**
     * Picks the first broadcaster flagged as selected; when none is flagged, selectedIndex keeps
     * its previous value.
     */
    private void findSelectedIndex() {
        if (null == broadcasters || broadcasters.size() == 0) {
            return;
        }
        for (int i = 0; i < broadcasters.size(); i++) {
            MatchBroadcaster broadcaster = broadcasters.get(i);
            if (broadcaster.isSelected()) {
                selectedIndex = i;
                break;
            }
        }
    }

    private void stopCountUp() {
        if (countUpTask != null) {
            handler.removeCallbacks(countUpTask);
            countUpTask = null;
        }
    }

    /**
     * Removes pending ticks but keeps the instance.
     */
    private void stopCountDown() {
        if (countDownTask != null) {
            handler.removeCallbacks(countDownTask);
        }
    }

    private void showCameraView() {
        // 顯示相機界面，關閉水波紋
        cameraViewLayout.setVisibility(View.VISIBLE);
        RippleLayout.setVisibility(View.GONE);

        // 隱藏活躍的item
        hideActiveLayouts();


        // Matching and both counters stop before the preview restarts, so no reveal or dialog tick
        // fires on the camera screen.
        stopMatching();
        stopCountUp();
        stopCountDown();

        // 更新預覽狀態
        updatePreview(true);
    }

    /**
     * Shared tick counters: the tasks send the current value and then step it; callers reset
     * countUp to 1 before startCountUp, and showChargeDialog resets countDown to 3.
     */
    int countUp = 1;
    int countDown = 3;

    /**
     * Runs on the main thread. what 1 reveals a slot, 2 is a count-up tick, 3 is a count-down
     * tick, and 4 recycles the oldest shown slot.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // arg1 is the idle-slot index chosen by the timer thread, and arg2 is the
                    // entry's index in shownEntries.
                    int idleIndex = msg.arg1;
                    int barndIndex = msg.arg2;

                    RelativeLayout idleLayout = idleLayouts.get(idleIndex);

                    activeLayouts.add(idleLayout);
                    idleLayouts.remove(idleIndex);

                    animateItem(idleLayout, barndIndex);
                    break;
                case 2:
                    int second = msg.arg1;
                    // The fourth tick arrives about 4 s after the last reveal finished and opens
                    // the dialog. Its pending callbacks are then removed but countUpTask stays
                    // set, so a later startCountUp reuses it.
                    if (second == 4) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showChargeDialog();
                                    }
                                });
                            }
                        }).start();
                        if (countUpTask != null) {
                            handler.removeCallbacks(countUpTask);
                        }
                    }
                    break;
                case 3:
                    // This local shadows the field and carries the value 3, 2, 1, then 0, once per
                    // second.
                    int countDown = msg.arg1;
                    matchDialog.showWaitState(countDown, true);
                    if (countDown == 0) {
                        matchDialog.showCalling(true);
                        stopCountDown();
                        if (broadcasters.size() <= selectedIndex) {
                            return;
                        }
                        MatchBroadcaster broadcaster = broadcasters.get(selectedIndex);
                        // The charge value string, or "0" when no charge matches. Example: a
                        // deposit of 50 with value "30" starts the call, while a deposit of 20
                        // shows the low-balance state.
                        String coststr = getChargeText(broadcaster.getCharge(), false);

                        // When MyApplication has no broadcaster, the call starts without a balance
                        // check.
                        if (MyApplication.getBroadcaster() == null ||
                                MyApplication.getBroadcaster().getDeposit() >= Integer.valueOf(coststr)) {

                            stopMatching();
                            Intent intent = new Intent(getActivity(), CallingChatActivity.class);
                            intent.putExtra("remote_user", "" + selectedBroadcaster.getUid());
                            intent.putExtra("tOK_edsx_Mode", "AES-128-XTS");
                            intent.putExtra("xdL_encr_key_", "");
                            startActivity(intent);
                            matchDialog.dismiss();
                        } else {  // 餘額不足
                            matchDialog.showWaitState(0, false);
                        }

                    }
                    break;
                case 4:
                    // Recycles the slot of the entry that the timer just dropped from
                    // shownEntries: it is hidden, its image is reset to the launcher icon, and it
                    // moves to the end of idleLayouts.
                    if (activeLayouts.size() == 0) {
                        return;
                    }
                    RelativeLayout layout = activeLayouts.get(0);
                    layout.setVisibility(View.INVISIBLE);
                    ImageView imageview11 = layout.findViewById(R.id.imageView11);
                    imageview11.setImageResource(R.mipmap.ic_launcher);
                    idleLayouts.add(activeLayouts.get(0));  // 將item回收到 idleLayouts
                    activeLayouts.remove(0);

                    break;
            }
        }
    };

    /**
     * 显示充值窗口
     */
    private void showChargeDialog() {
        // Returns silently when no broadcaster is selected or the index is past the list, so no
        // dialog or count-down starts.
        if (broadcasters.size() == 0 || selectedIndex < 0 || selectedIndex >= broadcasters.size()) {
            return;
        }
        selectedBroadcaster = broadcasters.get(selectedIndex);
        // The title text is the charge name from getChargeText, or "0" when there is no match.
        String countStr = getChargeText(selectedBroadcaster.getCharge(), true);
        countDown = 3;
        matchDialog.show();
        matchDialog.showCalling(false);
        matchDialog.setBroadcaster(selectedBroadcaster, countStr);
        // Going to recharge stops both counters so the dialog flow does not resume behind
        // AccountActivity.
        matchDialog.setChargeListener(new OnChargeListener() {
            @Override
            public void onCharge() {
                matchDialog.dismiss();
                stopTimers();
                Intent intent = new Intent(getActivity(), AccountActivity.class);
                intent.putExtra("intend_data", "0");
                startActivity(intent);
            }
        });
        matchDialog.setDeleteListener(new OnDeleteListener() {
            @Override
            public void onDelete() {
                // Clears all three lists under the shared lock, empties the slots, re-collects
                // them and requests a fresh round with "false".
                matchDialog.dismiss();
                synchronized (pendingBroadcasters) {
                shownEntries.clear();
                pendingBroadcasters.clear();
                broadcasters.clear();
                }
                hideActiveLayouts();
                collectLayouts();
                stopCountDown();
                requestMatch("false");
            }
        });
        startCountDown();
    }

    /**
     * 倒數計數 3，2，1
     */
    class CountDownTask implements Runnable {
        /**
         * Reposts itself before sending, so it ticks every second until stopCountDown removes it
         * (handler case 3 does this at 0). Example: the values sent are 3, 2, 1, 0.
         */
        @Override
        public void run() {
            handler.postDelayed(this, 1000);
            Message countMsg = handler.obtainMessage(3);
            countMsg.arg1 = countDown;
            countMsg.sendToTarget();
            countDown--;
        }
    }

    //正计时
    class CountUpTask implements Runnable {
        /**
         * Same self-reposting pattern; the values sent are 1, 2, 3, 4, and handler case 2 acts on
         * 4.
         */
        @Override
        public void run() {
            handler.postDelayed(this, 1000);
            Message countMsg = handler.obtainMessage(2);
            countMsg.arg1 = countUp;
            countMsg.sendToTarget();
            countUp++;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rightBackImg:
                //结束水波纹 出现摄像头界面
                ((MainActivity) getActivity()).setMainImgTag("1");
                // Clearing the flag makes the next findMitLayout click start a search again.
                isSearching = false;
                showCameraView();
                break;

            case R.id.findMitLayout:
                toggleSearch();
                break;

            case R.id.messageLayout:
                navigateTo(MessageActivity.class);
                break;
        }
    }

    private void showRippleView() {
        // The back image gets its listener only here, once the ripple screen is shown.
        rightBackImg.setOnClickListener(this);
        cameraViewLayout.setVisibility(View.GONE);
        RippleLayout.setVisibility(View.VISIBLE);
        // 顯示水波紋界面時加載城市信息
        LocationManager.getInstance().readProvinceData();
        adjustRippleBottomLayout();
        startRippleAnimation();
        //执行匹配
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isActive) {
                    startSearch();
                }
            }
        }, 2000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matching stops and release clears isActive, so delayed searches and animation callbacks
        // that are still queued do nothing.
        stopMatching();
        if (yuvEnhancer != null) {
            yuvEnhancer.StopPreProcess();
        }

        release();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (null == cameraViewLayout) {
                return;
            }
            cameraViewLayout.getVisibility();
        } else {
            if (null == cameraViewLayout) {
                return;
            }
            // 0 is View.VISIBLE; any other value means search mode, where hiding the fragment
            // stops both counters.
            int result = cameraViewLayout.getVisibility();
            if (result != 0) {
                stopTimers();  // 切到其他fragment時把計時清掉
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.logDebug("find", "onPause");
        // Camera mode stops the engine preview; search mode clears isActive and stops the
        // counters. isPaused then makes the next request send "false".
        updatePreview(false);
        stopMatching();
        isPaused = true;
        // The dialog is dismissed only when checkPermissions returns 0.
        if (((MainActivity) getActivity()).checkPermissions() == 0) {
            if (matchDialog.isShowing()) {
                matchDialog.dismiss();
            }
        }
    }


    private boolean rippleMarginAdjusted = false;

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The preview resumes only when permissions return 1 and a preview was started
            // earlier; the 500 ms delay runs updatePreview(true), which restarts the search in
            // search mode.
            if (((MainActivity) getActivity()).checkPermissions() == 1) {
                if (previewStarted) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updatePreview(true);
                            if (MainActivity.instance != null) {
                                if (MainActivity.instance.initExtra().equals("0")) {
                                    MainActivity.instance.setMainImgTag("1");
                                }
                            }
                        }
                    }, 500);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs on the Timer's own thread every 950 ms, starting at once, and does all its list work
     * under the shared lock. Each tick with pending data drops the oldest entry when 3 are shown,
     * then queues the head broadcaster.
     */
    private void startMatchTimer() {
        TimerTask task = new TimerTask() {
            public void run() {
                synchronized (pendingBroadcasters) {
                if (pendingBroadcasters.size() > 0) {
                    if (shownEntries.size() >= 3) {

                        shownEntries.remove(0);
                        // Posts message 4 so the main thread recycles the slot of the entry just
                        // removed.
                        handler.obtainMessage(4).sendToTarget();
                    }
                    // 取第一個主播，隨機放入一個空閑位置
                    HashMap<String, Object> entry = new HashMap<>();
                    entry.put("broadcaster", pendingBroadcasters.get(0));
                    // Example: with 6 idle slots maxSize is 5, so nextInt returns 0 to 4 and the
                    // last idle slot is not chosen.
                    int maxSize = idleLayouts.size() - 1;
                    int num = new Random().nextInt(maxSize);
                    entry.put("position", num);
                    entry.put("lastone", (pendingBroadcasters.size() == 1));  // 如果pendingBroadcasters仅剩1筆，告訴後面該筆為最後一筆數據
                    shownEntries.add(entry);
                    pendingBroadcasters.remove(0);
                    // The new entry is last, so its index is 0, 1 or 2.
                    int barndIndex = shownEntries.size() - 1;
                    Message countMsg = handler.obtainMessage(1);
                    countMsg.arg1 = num;
                    countMsg.arg2 = barndIndex;
                    countMsg.sendToTarget();
                    LogUtils.logDebug("find", "max-size" + maxSize);
                } else {
                    LogUtils.logDebug("find", "沒有了--》");
                }
                }
            }
        };
        // When a timer already exists the new task is discarded and the running one continues.
        if (null == searchTimer) {
            searchTimer = new Timer();
            searchTimer.schedule(task, 0, 950);
        }
    }

    /**
     * 隐藏掉活跃的item
     */
    private void hideActiveLayouts() {
        // Hidden slots are not returned to idleLayouts; collectLayouts refills that list when the
        // next round starts.
        for (int i = 0; i < activeLayouts.size(); i++) {
            RelativeLayout relativeLayout = activeLayouts.get(i);
            relativeLayout.setVisibility(View.INVISIBLE);
        }
        activeLayouts.clear();
    }

    /**
     * 创建本地视频的surfaceView
     */

    private SurfaceView createSurfaceView() {
        // Without a worker thread nothing is created, and the current field (possibly null) is
        // returned.
        if (MyApplication.getInstance().workerThread != null) {
            //生成图层
            surfaceView = RtcEngine.CreateRendererView(MyApplication.getInstance());
            surfaceView.setZOrderOnTop(false);
            surfaceView.setZOrderMediaOverlay(false);

            if (MainActivity.instance != null) {
                if (MainActivity.instance != null) {
                    //本地图层
                    try {
                        // Binds the local camera stream to this surface for uid localUid.
                        MainActivity.instance.getRtcEngine3().setupLocalVideo(new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, localUid));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        LogUtils.logDebug("find", "-----creteSurface----" + localUid + "success");
        return surfaceView;
    }

    private void release() {
        isActive = false;
        stopCountUp();
        stopCountDown();
    }

    /**
     * Palette for the oval ring drawn around each revealed portrait.
     */
    private String[] colors = new String[]{"#F6BF33", "#A753EA", "#6AE7BD", "#40B2F2", "#E84969"};

    /**
     * 随机获取一种颜色
     */
    private String randomColor() {
        Random random = new Random();
        try {
            // Uniform pick over the 5 colours; colors[0] is the fallback.
            int index = random.nextInt(colors.length);
            return colors[index];
        } catch (Exception e) {
            e.printStackTrace();
            return colors[0];
        }
    }

    /**
     * 设置视频显示样式
     */
    private void setupAdapter() {
        // Each call appends a new map, so calling it twice without clearing surfaceMaps lists the
        // surface twice.
        if (surfaceView != null) {
            HashMap<Integer, SurfaceView> map = new HashMap<>();
            map.put(localUid, surfaceView);
            surfaceMaps.add(map);
        }
        surfaceAdapter = new VideoSurfaceAdapter(getActivity(), surfaceMaps, localUid);
        bigRecycleView.setAdapter(surfaceAdapter);
        bigRecycleView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    }

    private boolean isSearching = false;

    /**
     * Cancelling the timer stops further ticks; the lists are cleared under the lock so a tick
     * already running sees consistent state. The count-up and count-down are left running.
     */
    public void stopMatching() {

        // 1. 停止定時器
        if (null != searchTimer) {
            LogUtils.logDebug("find", "釋放定時器");
            searchTimer.cancel();
            searchTimer = null;
        }

        // 2. 隱藏活躍的item
        hideActiveLayouts();

        // 3. 清空所有數據
        synchronized (pendingBroadcasters) {
        shownEntries.clear();
        pendingBroadcasters.clear();
        broadcasters.clear();
        }


    }

    public void toggleSearch() {
        // First click: the camera is still visible, so updatePreview(false) stops the engine
        // preview and drops the surface before the ripple screen replaces it. Later clicks run
        // updatePreview(true), which restarts the search in search mode.
        if (!isSearching) {
            // 開始處理
            updatePreview(false);
            showRippleView();
            isSearching = true;
            ((MainActivity) getActivity()).setMainImgClickable(false);
        } else {
            // 重置狀態
            ((MainActivity) getActivity()).setMainImgClickable(false);
            updatePreview(true);
        }
    }

    private void requestMatch(String init) {
        LogUtils.logDebug("find", "--->>" + init);

        // GET to the match URL built from init; on success the raw body is posted as message 101
        // for onMessage.
        UserApi.getInstance().get(ApiUrls.matchUrl(init), (Map) null, new HttpCallback() {
            @Override
            public void onSuccess(String string) {
                presenter.obtainMessage(101, string).sendToTarget();
            }
        });
        // Cleared as soon as the request is sent, not when the response arrives.
        isPaused = false;
    }

    public void updatePreview(boolean isOn) {
        if (null == cameraViewLayout) {
            return;
        }
        int result = cameraViewLayout.getVisibility();
        // 0 is View.VISIBLE, meaning camera mode.
        if (result == 0) {//已显示摄像头
            if (isOn) {
                if (surfaceView == null) {
                    createSurfaceView();
                    setupAdapter();
                    startPreview();
                }
            } else {
                // Stops the counters if the ripple screen is also showing, then releases the
                // preview: the engine preview stops and the surface and adapter data are dropped.
                stopIfRippleVisible();
                if (surfaceView == null) {
                    return;
                }
                if (MainActivity.instance.getRtcEngine3() != null) {
                    MainActivity.instance.getRtcEngine3().stopPreview();
                }
                surfaceView = null;
                surfaceMaps.clear();
                surfaceAdapter.notifyDataSetChanged();
            }
        } else {
            if (isOn) {
                // Search mode: turning on marks the fragment active and starts a new round;
                // turning off marks it inactive and stops the counters.
                isActive = true;
                startSearch();
            } else {
                isActive = false;
                stopTimers();
            }
        }
    }

    private void stopIfRippleVisible() {
        if (RippleLayout.getVisibility() == View.VISIBLE) {
            stopTimers();
        }
    }

    // 收集layout
    private void collectLayouts() {
        // 获取tuxiangLayout下的所有RelativeLayout
        idleLayouts.clear();
        allLayouts.clear();

        // Every child of tuxiangLayout is cast to RelativeLayout, so the layout must hold only
        // RelativeLayout children.
        for (int i = 0; i < tuxiangLayout.getChildCount(); i++) {
            idleLayouts.add((RelativeLayout) tuxiangLayout.getChildAt(i));
            allLayouts.addAll(idleLayouts);
        }

    }

    private void adjustRippleBottomLayout() {
        wholeLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself on its first pre-draw. The flag also stops later
                // showRippleView calls from moving the layout again; for example, a 1920 px screen
                // gets a top margin of 1280.
                wholeLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                if (!rippleMarginAdjusted) {
                    int height = AppInfo.getInstance().screenHeight;
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rippleBottomLayout.getLayoutParams();
                    params.topMargin = height * 2 / 3; // 向下移动屏幕高度的2/3
                    rippleBottomLayout.setLayoutParams(params);
                    rippleBottomLayout.setVisibility(View.VISIBLE);
                    rippleMarginAdjusted = true;
                }
                return true;
            }
        });
    }

    private void adjustFindMitLayout() {
        // This listener stays registered and runs before every draw; the flag limits the margin
        // change to the first pass.
        wholeLayout.getViewTreeObserver().addOnPreDrawListener(() -> {
            if (!marginAdjusted) {
                int height = AppInfo.getInstance().screenHeight;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findMitLayout.getLayoutParams();
                params.topMargin = height * 2 / 3;
                findMitLayout.setLayoutParams(params);
                marginAdjusted = true;
            }
            return true;
        });
    }

    /**
     * Linear search matching charge.getUid() against the given value (callers pass
     * broadcaster.getCharge()); returns the name when isTitle is set, otherwise the value, and "0"
     * when the list is empty or nothing matches.
     */
    public String getChargeText(int uid, boolean isTitle) {
        if (charges == null || charges.size() <= 0) {
            return "0";
        }
        for (Charges charge : charges) {
            if (charge.getUid() == uid) {
                if (isTitle) {
                    return charge.getName();
                } else {
                    return charge.getValue();
                }
            }
        }
        return "0";
    }

    private void animateItem(View view, int barndIndex) {
        ImageView imageView = view.findViewById(R.id.imageView11);
        ImageView shareImg = view.findViewById(R.id.shareImg);
        // Guards against a round cleared by stopMatching between the timer tick and this message.
        if (shownEntries.size() <= 0) {
            return;
        }
        HashMap<String, Object> entry = shownEntries.get(barndIndex);
        MatchBroadcaster broadcaster = (MatchBroadcaster) entry.get("broadcaster");
        boolean isTrans = (Boolean) entry.get("lastone");

        // A portrait click marks the search paused, stops the count-down and matching, reports the
        // action and opens the member page with the uid.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                stopCountDown();
                stopSearchAndReport();
                navigateToWithData(MemberInfoActivity.class, broadcaster.getUid() + "");
            }
        });

        // Alpha and both scales run together from 0 to 1 over 1 s, with deceleration.
        com.nineoldandroids.animation.AnimatorSet animatorSet = new com.nineoldandroids.animation.AnimatorSet();
        //设置View透明度
       ObjectAnimator alpha= ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        //设置x轴缩放
       ObjectAnimator scaleX= ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f);
        //设置y轴缩放
       ObjectAnimator scaleY= ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f);
        //动画监听器设置
        animatorSet.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
                // Skips work when the fragment is detached, since loading images and resolving
                // colours need its context.
                if (!isAdded()) {
                    return;
                }
                view.setVisibility(View.VISIBLE);
                if (!isAdded()) {
                    return;
                }
                if (!TextUtils.isEmpty(broadcaster.getPortrait())) {
                    GlideUtils.loadIfNotEmpty(broadcaster.getPortrait(), imageView);
                }
                // Each reveal gets a random ring colour: a 1 px antialiased oval stroke set as
                // shareImg's background.
                int color = Color.parseColor(randomColor());
                ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
                shapeDrawable.getPaint().setStrokeWidth(1);
                shapeDrawable.getPaint().setColor(color);
                shapeDrawable.getPaint().setStyle(Paint.Style.STROKE);
                shapeDrawable.getPaint().setAntiAlias(true);
                shareImg.setBackground(shapeDrawable);
            }

            @Override
            public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

            }

            @Override
            public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

            }

            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                // 已停止匹配時不再計時
                if (!isActive) {
                    return;
                }
                try {
                    // The count-up starts when this entry is the newest shown and nothing is
                    // pending, or when it was the last pending broadcaster. countUp is reset
                    // to 1 either way.
                    if (pendingBroadcasters.size() == 0 && barndIndex == shownEntries.size() - 1) {  // 最后一位数据时启动计时器
                        countUp = 1;
                        startCountUp();
                    }
                    // Both conditions can hold for the same entry; startCountUp removes earlier
                    // callbacks, so the second call does not double the ticks.
                    if (isTrans) {  // 最后一笔数据时启动计时器
                        countUp = 1;
                        startCountUp();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });

        //动画时长
        animatorSet.setDuration(1000);
        //插值器
        animatorSet.setInterpolator(new DecelerateInterpolator());
        //组合动画
        animatorSet.playTogether(alpha, scaleX, scaleY);
        //开始动画
        animatorSet.start();
    }

    @Override
    public void onMessage(Message msg) {
        if (msg.what == 101) {
            String json = (String) msg.obj;

            MatchResult matchResult = JsonUtils.fromJson3(json, MatchResult.class);
            if (matchResult != null) {
                // Result 0 means success; any other result only shows the server message, if there
                // is one.
                if (matchResult.getResult() == 0) {
                    List<MatchBroadcaster> broadcasterList = matchResult.getData().getBroadcasters();
                    charges = matchResult.getData().getCharges();  // 选中player每项计费信息
                    // Appends to pendingBroadcasters (already emptied by stopMatching) and skips
                    // any uid that ReportUserDao has a report for.
                    synchronized (pendingBroadcasters) {
                    if (broadcasterList.size() > 0) {
                        for (MatchBroadcaster broadcaster : broadcasterList) {
                            if (ReportUserDao.getInstance().findReport(broadcaster.getUid() + "") != null) {// 筛除被举报的主播
                                continue;
                            }
                            pendingBroadcasters.add(broadcaster);
                        }
                    }
                    broadcasters.clear();
                    // broadcasters gets the same filtered order as the reveal queue, so
                    // selectedIndex matches the reveal order.
                    broadcasters.addAll(pendingBroadcasters);
                    }
                    hideActiveLayouts();
                    findSelectedIndex();
                    checkBroadcasterList();
                    // Starts revealing; if a timer is already scheduled, that timer picks up the
                    // new pending entries.
                    startMatchTimer();
                } else {
                    if (matchResult != null) {
                        if (null != matchResult.getMessage()) {
                            showToast(matchResult.getMessage());
                        }
                    }
                }
            }
        }
    }
}
