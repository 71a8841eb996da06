/*
 * Receives AudioPlayer events for one voice bubble and updates the views reached through its
 * VoiceClickListener. onStart marks the shared flag as playing and starts the Lottie animation.
 * onStop and onComplete do the same reset: restore the play icon, park the animation on its last
 * frame, clear the flag and show the elapsed seconds. onProgress records whole seconds and posts
 * ProgressUpdater to the UI thread.
 */
package com.weltatra.yizhiliao.adapter;

import android.app.Activity;
import android.net.Uri;

import com.example.library_audio.AudioPlayListener;
import com.live.toyal.R;
import com.weltatra.yizhiliao.utils.LogUtils;
import com.weltatra.yizhiliao.utils.TimeUtil;

class VoicePlayCallback implements AudioPlayListener {
    final VoiceClickListener clickListener;
    int remainingSeconds;
    int elapsedSeconds;

    VoicePlayCallback(VoiceClickListener voiceClickListener) {
        this.clickListener = voiceClickListener;
        // Starts at 1 so hasRemaining reports true before the first progress event arrives.
        this.remainingSeconds = 1;
        this.elapsedSeconds = 0;
    }

    @Override
    public void onStart(Uri uri) {
        this.clickListener.playingFlag[0] = true;
        this.clickListener.lottie.playAnimation();
    }

    @Override
    public void onStop(Uri uri) {
        this.clickListener.playImage.setImageResource(R.mipmap.video_play);
        this.clickListener.lottie.setProgress(1.0f);
        this.clickListener.lottie.cancelAnimation();
        VoiceClickListener voiceClickListener = this.clickListener;
        voiceClickListener.playingFlag[0] = false;
        voiceClickListener.holder.durationText.setText(TimeUtil.formatMinutesSeconds(this.elapsedSeconds));
    }

    @Override
    public void onComplete(Uri uri) {
        this.clickListener.playImage.setImageResource(R.mipmap.video_play);
        this.clickListener.lottie.setProgress(1.0f);
        this.clickListener.lottie.cancelAnimation();
        VoiceClickListener voiceClickListener = this.clickListener;
        voiceClickListener.playingFlag[0] = false;
        voiceClickListener.holder.durationText.setText(TimeUtil.formatMinutesSeconds(this.elapsedSeconds));
    }

    @Override
    public void onError() {
        LogUtils.logDefault("获取的url : " + this.clickListener.uri);
    }

    @Override
    public void onProgress(Uri uri, int i, int i2) {
        this.elapsedSeconds = i / 1000;
        // Millisecond values are truncated to seconds: i = 4500 and i2 = 1200 give elapsedSeconds
        // 4 and remainingSeconds 3. The next line casts the adapter's context to Activity, so the
        // adapter must be created with an Activity.
        this.remainingSeconds = (i - i2) / 1000;
        ((Activity) this.clickListener.adapter.context).runOnUiThread(new ProgressUpdater(this));
    }

    @Override
    public boolean hasRemaining() {
        return this.remainingSeconds > 0;
    }
}
