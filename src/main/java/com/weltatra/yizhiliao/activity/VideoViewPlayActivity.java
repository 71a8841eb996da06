/*
 * Full-screen video player. initViews reads the video URL and an optional thumbnail from the
 * intent, shows the thumbnail and a loading dialog, and playVideo hands a proxied URL to the
 * MyJzvdStd player. Player callbacks then hide the thumbnail and the dialog once the player is
 * preparing, close the screen when the retry-layout finish event fires, or show an alert on error.
 * Handler message 101 starts another clip only while isResumed is true. Pausing or destroying the
 * screen releases all Jzvd players.
 */
package com.weltatra.yizhiliao.activity;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Jzvd;

import com.live.toyal.R;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.base.BaseActivity;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.entity.MediaEntity;
import com.weltatra.yizhiliao.handler.ResultCallback2;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.utils.DialogUtils;
import com.weltatra.yizhiliao.utils.GlideUtils;
import com.weltatra.yizhiliao.utils.LogUtils;
import com.weltatra.yizhiliao.view.MyJzvdStd;

public class VideoViewPlayActivity extends BaseActivity {
    @BindView(R.id.btn_close)
    ImageView btn_close;
    @BindView(R.id.videoView)
    MyJzvdStd videoView;
    @BindView(R.id.progressbar_degree)
    ProgressBar progressbar_degree;
    @BindView(R.id.img_bg)
    ImageView img_bg;
    /**
     * URL actually given to the player, derived from videoUrl in playVideo.
     */
    String playUrl;
    private String videoUrl;
    private String thumbnail;
    /**
     * Set true in onResume and false in releaseResources; it gates message 101 so that a clip
     * starts only on a resumed screen.
     */
    private boolean isResumed = false;

    private void playVideo(String url) {
        videoUrl = url;
        // The raw URL stays in videoUrl, while the player receives the result of getProxyUrl from
        // the application's image loader.
        playUrl = MyApplication.getImageLoader(this).getProxyUrl(videoUrl);
        videoView.bottomProgressBar.setVisibility(View.VISIBLE);
        videoView.setUp(playUrl, "");
        videoView.startVideo();
        // Fires when the player reports preparing: closes the loading dialog opened in initViews
        // and removes the thumbnail and the view background, so the video surface shows.
        videoView.addOnPreparingClickListener(new ResultCallback2() {
            @Override
            public void onResult(String success, int status) {
                DialogUtils.dismissLoading();
                img_bg.setVisibility(View.GONE);
                videoView.setBackground(null);
            }
        });
        // When the retry-layout finish event fires, checkPermissions simply finishes the activity.
        videoView.addOnFinshClickListenermRetryLayout((success, status) -> {
            checkPermissions();
        });

        // A playback error shows a modal alert with the prompt title, and the activity stays open.
        videoView.addOnErrorClickListener((success, status) -> {
            DialogUtils.showAlert(this, R.string.prompt, R.string.video_loading_failed);
        });


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play_video;
    }

    private void checkPermissions() {
        VideoViewPlayActivity.this.finish();
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 101:
                // A 101 message that arrives while the screen is not resumed is dropped and starts
                // no playback.
                if (isResumed) {
                    MediaEntity media = (MediaEntity) msg.obj;
                    GlideUtils.loadScaled(media.getCover(), img_bg);
                    // The reply to this request is not used, because the anonymous HttpCallback
                    // overrides nothing.
                    UserApi.getInstance().getMessageById(String.valueOf(media.getUid()),
                            new HttpCallback() {
                            });
                    // Unlike initViews, this path opens no loading dialog before playing.
                    playVideo(media.getUrl());
                }
                break;
            // Message 30305 closes any loading dialog and shows the signal toast instead.
            case 30305:
                DialogUtils.dismissLoading();
                showShortToast(getString(R.string.the_signal_is_not_good));

                break;
        }
    }

    @Override
    protected void releaseResources() {
        // Cleared here so that later 101 messages are ignored until onResume runs again.
        isResumed = false;
    }

    @Override
    protected void initViews() {
        makeStatusBarTransparent();
        videoUrl = getIntent().getStringExtra("intend_data");
        thumbnail = getIntent().getStringExtra("thumbnail");
        LogUtils.logDebug("videoUrl", "videoUrl:" + videoUrl);

        // The thumbnail is optional; when it is absent, img_bg keeps the visibility set by the
        // layout.
        if (!TextUtils.isEmpty(thumbnail)) {
            GlideUtils.loadWithThumbnail(thumbnail, img_bg);
            img_bg.setVisibility(View.VISIBLE);
        }

        // Without a URL in the intent, no dialog is shown and nothing plays until a 101 message
        // supplies media.
        if (videoUrl != null) {
            DialogUtils.showLoading(this);
            playVideo(videoUrl);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void preInit() {
        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Besides the default back handling, this also goes through checkPermissions, which calls
        // finish.
        checkPermissions();
    }

    @OnClick({R.id.btn_close})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                checkPermissions();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards the case where the bound view field is already null.
        if (videoView != null) {
            videoView.dissmissControlView();
            Jzvd.releaseAllVideos();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every Jzvd player is stopped and released on each pause, not only on destroy.
        videoView.dissmissControlView();
        Jzvd.releaseAllVideos();

    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
    }
}
