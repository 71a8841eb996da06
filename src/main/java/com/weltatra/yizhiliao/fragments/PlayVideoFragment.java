/*
 * Plays one broadcaster's profile video and shows an info panel for calling, messaging, liking and
 * opening the ranking. When the fragment becomes visible, fetchUserInfo requests the profile, and
 * the reply reaches the presenter as message 3036. That reply is parsed and cached, then posts
 * 10002 to redraw the panel and 101 to play the chosen video. The flags hasInfo, videoStarted,
 * videoFinished and userInfoLoaded are shared by the lifecycle callbacks, the player listeners and
 * onMessage, and they decide whether replies are used and whether playback restarts or is
 * released. setBroadcaster must run before initViews, which reads the broadcaster once.
 */
package com.weltatra.yizhiliao.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Jzvd;

import com.live.toyal.R;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.activity.AccountActivity;
import com.weltatra.yizhiliao.activity.ChatActivity;
import com.weltatra.yizhiliao.activity.MemberInfoActivity;
import com.weltatra.yizhiliao.activity.RankActivity;
import com.weltatra.yizhiliao.activity.videocall.CallingChatActivity;
import com.weltatra.yizhiliao.base.BaseFragment;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.cache.SimpleBroadcasterDao;
import com.weltatra.yizhiliao.entity.Broadcaster;
import com.weltatra.yizhiliao.entity.LeaderboardArr;
import com.weltatra.yizhiliao.entity.MediaEntity;
import com.weltatra.yizhiliao.entity.SimpleBroadcaster;
import com.weltatra.yizhiliao.handler.ResultCallback2;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.result.BroadcasterInfoResult;
import com.weltatra.yizhiliao.utils.CommonUtils;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.DensityUtils;
import com.weltatra.yizhiliao.utils.DialogUtils;
import com.weltatra.yizhiliao.utils.GlideUtils;
import com.weltatra.yizhiliao.utils.JsonUtils;
import com.weltatra.yizhiliao.utils.LogUtils;
import com.weltatra.yizhiliao.utils.MessageController;
import com.weltatra.yizhiliao.view.MyJzvdStd;

import java.util.Date;
import java.util.Map;

/**
 * Message ids handled in onMessage are posted through the inherited presenter, so network replies
 * are processed there rather than inside the callbacks.
 */
public class PlayVideoFragment extends BaseFragment {
    @BindView(R.id.videoView)
    MyJzvdStd videoView;

    @BindView(R.id.progressbar_degree)
    ProgressBar progressbar_degree;

    @BindView(R.id.img_bg)
    ImageView img_bg;
    @BindView(R.id.play_finish)
    LinearLayout play_finish;
    @BindView(R.id.avatarImg)
    ImageView avatarImg;

    @BindView(R.id.view_info)
    LinearLayout view_info;

    @BindView(R.id.img_like)
    ImageView img_like;
    @BindView(R.id.txt_like)
    TextView txt_like;
    @BindView(R.id.memberNameTv)
    TextView memberNameTv;
    @BindView(R.id.btn_call)
    LinearLayout btn_call;
    @BindView(R.id.view_online)
    TextView view_online;
    @BindView(R.id.view_offline)
    TextView view_offline;
    @BindView(R.id.view_busy)
    TextView view_busy;
    @BindView(R.id.priceDescTv)
    TextView priceDescTv;
    @BindView(R.id.memeTv)
    TextView memeTv;

    @BindView(R.id.view_ranking_list)
    LinearLayout view_ranking_list;
    @BindView(R.id.ly_rank)
    LinearLayout ly_rank;

    @BindView(R.id.btn_replay)
    LinearLayout btn_replay;


    /**
     * True only when the info panel is shown for another user's profile; bindBroadcaster and the
     * 3036 and 101 handlers return early while it is false, so a hidden panel never loads or plays
     * a video.
     */
    private boolean hasInfo = false;
    /**
     * Set by the completion listener and cleared once the player is prepared; while true,
     * bindBroadcaster stops adding ranking avatars.
     */
    private boolean videoFinished = false;
    /**
     * Defaults to true, so with no broadcaster the fragment behaves as if showing the user's own
     * profile; initViews recomputes it from the stored user id.
     */
    public boolean isSelf = true;

    /**
     * Set in playVideo and not cleared anywhere here; it gates both releasing the player on pause
     * or hide and restarting it on show.
     */
    private boolean videoStarted = false;
    /**
     * Set after a successful 3036 reply so later visibility changes do not request the profile
     * again.
     */
    private boolean userInfoLoaded = false;
    /**
     * Last value passed to setUserVisibleHint, which lets initViews fetch at once when the view is
     * created while already visible.
     */
    private boolean visibleToUser;
    private Broadcaster broadcaster;
    /**
     * Proxied address built in playVideo and reused by the replay button.
     */
    String playUrl;

    /**
     * Time in milliseconds of the last like tap, whether accepted or rejected, which postLike
     * compares against its 5000 ms window.
     */
    private long lastLikeTime = 0;
    private String currentUrl;

    /**
     * Routes the profile request result to the presenter: a failure becomes 104, which only
     * dismisses the loading dialog, and a success carries the raw JSON as 3036.
     */
    HttpCallback userInfoCallback = new HttpCallback() {
        @Override
        public void onFailure(Map<String, ?> err) {
            presenter.sendEmptyMessage(104);
        }

        @Override
        public void onSuccess(String res) {
            LogUtils.logDebug("response 用户信息2",res);
            presenter.obtainMessage(3036, res).sendToTarget();
        }
    };

    /**
     * Must be called before the view is built, since initViews reads this value only once.
     */
    public void setBroadcaster(Broadcaster broadcaster) {
        this.broadcaster = broadcaster;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_play_video;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        // The current user id is compared with the broadcaster uid to decide isSelf, and the
        // portrait feeds both the avatar and a blurred background.
        String myUserId = ConfigPreferences.getInstance().getUserString("my_userid");
        if (broadcaster != null) {
            isSelf = (myUserId.equals(broadcaster.getUid()));
            if (!TextUtils.isEmpty(broadcaster.getPortrait())) {
                GlideUtils.loadIfNotEmpty(broadcaster.getPortrait(), avatarImg);
                GlideUtils.loadBlurred(broadcaster.getPortrait(), img_bg);
            }
        }

        // The panel and call button stay hidden for one's own profile, for a missing broadcaster,
        // or when the logged-in account has auth 2; only the else branch sets hasInfo, which later
        // replies depend on.
        if (isSelf || broadcaster == null || MyApplication.getBroadcaster().getAuth() == 2) {
            btn_call.setVisibility(View.GONE);
            view_info.setVisibility(View.GONE);
            btn_call.setVisibility(View.GONE);
        } else {
            view_info.setVisibility(View.VISIBLE);
            hasInfo = true;
            bindBroadcaster(broadcaster);
        }
        // setUserVisibleHint fetches only once isAdded is true, so a visible hint that arrived
        // before the view existed is honored here.
        if(visibleToUser)
            fetchUserInfo();

    }

    @Override
    protected void initListeners() {

    }

    private void playVideo(String url) {

        currentUrl=url;
        // Marking the video as started first is what later lets onPause and setUserVisibleHint
        // release or restart the player.
        videoStarted = true;
        DialogUtils.showLoading(getActivity());
        videoView.bottomProgressBar.setVisibility(View.VISIBLE);


        LogUtils.logDefault("播放视频：" + url);
        play_finish.setVisibility(View.GONE);

        btn_replay.setVisibility(View.VISIBLE);

        // The player receives the image loader's proxy address rather than the raw url, and that
        // address is kept in playUrl so replay restarts the same source.
        playUrl = MyApplication.getImageLoader(getContext()).getProxyUrl(currentUrl);
        videoView.setUp(playUrl, "");
        videoView.startVideo();
        LogUtils.logDefault("播放视频1");

        // The preparing callback dismisses the loading dialog shown above, removes the cover so
        // video frames show, and clears videoFinished.
        videoView.addOnPreparingClickListener(new ResultCallback2() {
            @Override
            public void onResult(String result, int resultCode) {
                DialogUtils.dismissLoading();

                img_bg.setVisibility(View.GONE);
                videoView.setBackground(null);
                videoFinished = false;
        LogUtils.logDefault("播放视频2");

            }
        });

        // On completion, the cover, the replay button and the finish overlay come back, and
        // videoFinished is set.
        videoView.addOnFinshClickListenermRetryLayout(new ResultCallback2() {
            @Override
            public void onResult(String result, int resultCode) {
        LogUtils.logDefault("播放视频3");

                videoFinished = true;
                img_bg.setVisibility(View.VISIBLE);
                btn_replay.setVisibility(View.VISIBLE);
                play_finish.setVisibility(View.VISIBLE);
            }
        });
        // A player error ends the loading dialog and shows an alert, leaving the overlays
        // unchanged.
        videoView.addOnErrorClickListener(new ResultCallback2() {
            @Override
            public void onResult(String result, int resultCode) {
                DialogUtils.dismissLoading();
                DialogUtils.showAlert(getActivity(), R.string.prompt, R.string.video_loading_failed);
            }
        });
    }

    @Override
    @OnClick({R.id.btn_call, R.id.videoChat_layout, R.id.message_layout, R.id.img_like, R.id.view_ranking_list, R.id.avatarImg, R.id.btn_replay})
    public void onClick(View view) {
        // Call and video-chat taps share tryStartCall. Replay rebuilds the player from playUrl,
        // and message needs a broadcaster before opening the chat.
        switch (view.getId()) {
            case R.id.view_ranking_list:
                Intent intent = new Intent(getActivity(), RankActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("broadcaster", broadcaster);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.btn_call:
            case R.id.videoChat_layout:
                tryStartCall();
                break;
            case R.id.btn_replay:
                play_finish.setVisibility(View.GONE);
                videoView.setUp(playUrl, "");
                videoView.startVideo();
                break;
            case R.id.message_layout:
                if (broadcaster == null) {
                    showToast(getResources().getString(R.string.request_err));
                    return;
                }
                Intent intent1 = new Intent(this.getActivity(), ChatActivity.class);
                intent1.putExtra("intend_data", broadcaster.getUid());
                intent1.putExtra("nickname", broadcaster.getNickname());

                startActivity(intent1);
                break;
            case R.id.avatarImg:
                openMemberInfo(broadcaster);
                break;
            // A follow state of 0 sends 1 (like); any other value sends 0 (unlike). A tap on one's
            // own profile only shows a toast.
            case R.id.img_like:
                if (ConfigPreferences.getInstance().getUserId().equals(broadcaster.getUid())) {
                    showToast(getResources().getString(R.string.cannot_like_self));
                    return;
                }
                if (broadcaster.getFollowState() == 0) {
                    Log.e("zzz", "onClick: 是喜欢");
                    postLike(1);
                } else {
                    Log.e("zzz", "====: 是不喜欢");
                    postLike(0);
                }
                break;
        }
    }

    /**
     * Each guard shows a toast and stops: no broadcaster, the broadcaster is the current user, or
     * broadcaster state is 2.
     */
    private void tryStartCall() {
        if (broadcaster == null) {
            showToast(getResources().getString(R.string.request_err));
            return;
        }
        if (ConfigPreferences.getInstance().getUserId().equals(broadcaster.getUid())) {
            showToast(getResources().getString(R.string.cannot_chat_self));
            return;
        }
        if (broadcaster.getState() == 2) {
            showToast(getResources().getString(R.string.is_busy));
            return;
        }
        startVideoCall();
    }


    private void startVideoCall() {

        // The fee stays 0 unless the broadcaster has auth 2, in which case it must be a positive
        // charge value.
        int fee = 0;
        if (broadcaster.getAuth() == 2) {
            fee = broadcaster.getChargeValues();
            if (fee <= 0) {
                showToast(getString(R.string.request_err));
                return;
            }
        }
        // Compares the logged-in account's deposit with the fee. For example, with a fee of 30, a
        // deposit of 30 starts the call, while 29 opens the purchase dialog. With a fee of 0, any
        // deposit that is not negative passes.
        if (MyApplication.getBroadcaster().getDeposit() >= fee) {
            Intent intent = new Intent(getActivity(), CallingChatActivity.class);
            intent.putExtra("remote_user", broadcaster.getUid());
            Bundle bundle = new Bundle();
            bundle.putSerializable("Object_data", broadcaster);
            intent.putExtras(bundle);
            intent.putExtra("tOK_edsx_Mode", "AES-128-XTS");
            intent.putExtra("xdL_encr_key_", "");
            startActivity(intent);
        } else {
            // With too little deposit, confirming opens AccountActivity with "0" as data, and
            // cancelling does nothing.
            DialogUtils.showConfirmDialog(getActivity(), R.string.prompt_buy,
                    R.string.dialog_buy_diamond, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            navigateToWithData(AccountActivity.class, String.valueOf(0));
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
        }
    }

    /**
     * Passes the uid as "intend_data" and the whole object as "Object_data". This method reads the
     * broadcaster without a null check.
     */
    private void openMemberInfo(Broadcaster broadcaster) {
        Intent intent = new Intent(getActivity(), MemberInfoActivity.class);
        intent.putExtra("intend_data", broadcaster.getUid());
        Bundle bundle = new Bundle();
        bundle.putSerializable("Object_data", broadcaster);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clearing hasInfo makes replies that arrive after destruction return early in onMessage
        // and bindBroadcaster.
        hasInfo = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Jzvd.releaseAllVideos stops every Jzvd player, not only this one, and the cover and
        // finish overlay are restored. Playback restarts through setUserVisibleHint, since
        // onResume adds nothing.
        if (videoStarted) {
            LogUtils.logDefault("onPause");
            videoView.dissmissControlView();
            Jzvd.releaseAllVideos();
            img_bg.setVisibility(View.VISIBLE);
            btn_replay.setVisibility(View.VISIBLE);
            play_finish.setVisibility(View.VISIBLE);

        }

    }

@Override
public void onResume() {
        super.onResume();
        }

@Override
public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.logDefault("显示隐藏visible"+isVisibleToUser);
        visibleToUser = isVisibleToUser;
        // When shown and attached, the profile is fetched once and a started video is restarted
        // with its overlay hidden. When hidden, the same release as in onPause runs.
        if (this.visibleToUser&&isAdded()) {
            if (!userInfoLoaded)
                fetchUserInfo();
            if(videoStarted) {
                videoView.startVideo();
                play_finish.setVisibility(View.GONE);

                btn_replay.setVisibility(View.VISIBLE);
            }

        }
    if (!this.visibleToUser&&videoStarted) {
        LogUtils.logDefault("setUserVisibleHint");
        videoView.dissmissControlView();
        Jzvd.releaseAllVideos();
        img_bg.setVisibility(View.VISIBLE);
        btn_replay.setVisibility(View.VISIBLE);
        play_finish.setVisibility(View.VISIBLE);
    }
        }

private void fetchUserInfo() {
        // Does nothing without a broadcaster. The cover and finish overlay stay up with replay
        // hidden until the player is prepared, and the loading dialog is dismissed by message 3036
        // or 104.
        if(broadcaster!=null){

            img_bg.setVisibility(View.VISIBLE);
            play_finish.setVisibility(View.VISIBLE);

            btn_replay.setVisibility(View.GONE);
            UserApi.getInstance().lockUser(broadcaster.getUid(), userInfoCallback);
            DialogUtils.showLoading(getActivity());
        }
        }
@Override
public void onMessage(Message msg) {
        // 10002 redraws the panel, 30302 parses a raw profile result, 3036 handles the profile
        // reply, 101 plays a video, 30305 reports a poor signal and 104 only ends the loading
        // dialog.
        switch (msg.what) {
            case 10002:
                if (broadcaster != null && hasInfo) {
                    bindBroadcaster(broadcaster);
                }
                break;
            case 30302:
                parseBroadcasterInfo((String) msg.obj);
                break;
            case 3036:
                // Replies that arrive while the info panel is hidden are dropped once the loading
                // dialog is dismissed.
                DialogUtils.dismissLoading();
                if (!hasInfo) return;

                BroadcasterInfoResult broadcasterInfoResult = JsonUtils.fromJson3((String) msg.obj,
                        BroadcasterInfoResult.class);

                // Only result code 0 with data is accepted. The broadcaster is replaced and cached
                // as a SimpleBroadcaster, and a redraw is posted as 10002.
                if (broadcasterInfoResult != null && broadcasterInfoResult.getResult() == 0
                        && broadcasterInfoResult.getData() != null) {
                    LogUtils.logDebug("获得用户信息",broadcasterInfoResult.getData().toString());
                    broadcaster = broadcasterInfoResult.getData();
                    userInfoLoaded = true;

                    SimpleBroadcaster demo=new SimpleBroadcaster(broadcaster);
                    SimpleBroadcasterDao.getInstance().saveOrUpdate(demo);
                    presenter.obtainMessage(10002).sendToTarget();
                    // Posts the first video marked selected; the return stops the fallback from
                    // also being posted. For example, [A unselected, B selected] plays B, and [A,
                    // B] both unselected plays A.
                    if (broadcaster.getVideos() != null && broadcaster.getVideos().size() > 0) {
                        for (MediaEntity mediaEntity : broadcaster.getVideos()) {
                            if (mediaEntity.isSelected()) {
                                presenter.obtainMessage(101, mediaEntity).sendToTarget();
                                return;
                            }
                        }
                        presenter.obtainMessage(101, broadcaster.getVideos().get(0)).sendToTarget();
                    }
                }
                break;
            case 101:
                if(!hasInfo)return;
                MediaEntity mediaEntity = (MediaEntity) msg.obj;
                // The video's cover replaces the blurred background until the player is prepared,
                // and getMessageById is called with an empty callback before playback starts.
                GlideUtils.loadScaled(mediaEntity.getCover(), img_bg);
                UserApi.getInstance().getMessageById(String.valueOf(mediaEntity.getUid()),new HttpCallback(){});
                playVideo(mediaEntity.getUrl());
                break;
            case 30305:
                DialogUtils.dismissLoading();
                showToast(getString(R.string.the_signal_is_not_good));
                break;
            case 104:
                DialogUtils.dismissLoading();
                break;

        }

}
private void updateLikeUi(int state) {
        // Follow state 0 shows the outline icon and 1 the filled one; any other value leaves the
        // icon as it is. The count is always refreshed.
        if (state == 0) {
                img_like.setImageResource(R.mipmap.icon_follow);
        } else if (state == 1) {
                img_like.setImageResource(R.mipmap.icon_follow_on);
        }
        txt_like.setText(String.valueOf(broadcaster.getLikeCount()));
        }
private void bindBroadcaster(Broadcaster broadcaster) {
        // Returns unless hasInfo, so 10002 and parseBroadcasterInfo cannot fill the hidden panel.
        // The icon uses the field's follow state, and the texts use the argument.
        if (!hasInfo) return;
        updateLikeUi(this.broadcaster.getFollowState());

        txt_like.setText(String.valueOf(broadcaster.getLikeCount()));
        memberNameTv.setText(broadcaster.getNickname());
        String hours = CommonUtils.formatTimeAgo(getActivity(), broadcaster.getLastActiveAt());
        // A "-1" from formatTimeAgo selects busy when DND is set and online otherwise. Any other
        // result shows offline.
        if (hours.equals("-1")) {
            if (broadcaster.isDND()) {
                this.view_busy.setVisibility(View.VISIBLE);
            } else {

                this.view_online.setVisibility(View.VISIBLE);
                this.view_offline.setVisibility(View.GONE);
            }
        } else {
            this.view_online.setVisibility(View.GONE);
            this.view_offline.setVisibility(View.VISIBLE);
        }
        int chatFee = broadcaster.getChargeValues();
        // INVISIBLE rather than GONE keeps the price row's space when there is no positive charge.
        if (chatFee > 0) {
                priceDescTv.setText(getString(R.string.call_price, chatFee));
                priceDescTv.setVisibility(View.VISIBLE);
        } else {
                priceDescTv.setVisibility(View.INVISIBLE);
        }
    memeTv.setText(broadcaster.getUid());

        // Old avatars are removed before up to six 40dp avatars are added. For example, with 9
        // entries, row reaches 7 on the seventh pass and the loop breaks, leaving 6.
        if (broadcaster.getLeaderboardArrs() != null && broadcaster.getLeaderboardArrs().size() > 0) {
                ly_rank.setVisibility(View.VISIBLE);
                view_ranking_list.removeAllViews();
                LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(getActivity(), 40.0F), DensityUtils.dp2px(getActivity(), 40.0F));
                llParams.setMarginEnd(DensityUtils.dp2px(getActivity(), 4.0F));
                int row = 0;
                for (LeaderboardArr leaderboardArr : broadcaster.getLeaderboardArrs()) {
                row++;
                if(row >6)
                        break;
                if (videoFinished) break;
                ImageView imageView = new ImageView(getActivity());
                imageView.setLayoutParams(llParams);
                GlideUtils.loadIfNotEmpty(leaderboardArr.getPortrait(), imageView);
                view_ranking_list.addView(imageView);
                }
        } else {
                ly_rank.setVisibility(View.INVISIBLE);
        }
        }

private void postLike(final int relation) {
        // Accepted taps update follow state and like count in memory, refresh the icon, and send
        // the state to the server; only a like also notifies the broadcaster. A rejected tap still
        // moves lastLikeTime. For example, after a like at 0, a tap at 3000 is rejected and sets
        // the mark to 3000, so a tap at 7000 is rejected too.
        if ((new Date()).getTime() - lastLikeTime > 5000L) {
            broadcaster.setFollowState(relation);
            if (relation == 0) {
                broadcaster.setLikeCount(broadcaster.getLikeCount() - 1);
            } else {
                broadcaster.setLikeCount(broadcaster.getLikeCount() + 1);
                followBroadcaster();
            }
            updateLikeUi(relation);
            lastLikeTime = (new Date()).getTime();
            LogUtils.logDebug("postLike", "time:" + lastLikeTime);
            UserApi.getInstance().setUserState(broadcaster.getUid(), relation, new HttpCallback() {});
        } else {
            lastLikeTime = (new Date()).getTime();
            showToast(getString(R.string.too_frequent));
        }
}


/**
 * 给主播发送一条消息 用于提醒主播
 */
private void followBroadcaster() {
        // After the tip message, an empty broadcast with action "main_activity_receive" goes to
        // any registered receiver.
        String fouseMessage = getString(R.string.fouse_message);
        MessageController.sendTipsMessage(broadcaster.getUid(), fouseMessage);
        Intent intent6 = new Intent();
        intent6.setAction("main_activity_receive");
        getActivity().sendBroadcast(intent6);
        }




/**
 * Unlike the 3036 path, this does not check for null data, leaves userInfoLoaded unchanged, and
 * binds directly instead of posting 10002.
 */
protected void parseBroadcasterInfo(String result) {
        BroadcasterInfoResult broadcasterInfoResult = JsonUtils.fromJson3(result, BroadcasterInfoResult.class);
        if (broadcasterInfoResult != null && broadcasterInfoResult.getResult() == 0) {
            broadcaster = broadcasterInfoResult.getData();
            SimpleBroadcaster demo=new SimpleBroadcaster(broadcaster);
            SimpleBroadcasterDao.getInstance().saveOrUpdate(demo);
            bindBroadcaster(broadcaster);
        }
}
}
