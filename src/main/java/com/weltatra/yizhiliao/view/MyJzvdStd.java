/*
 * Wraps the JzvdStd video player to hide its retry, replay and loading controls and to report
 * player states to callers. Each state override calls the superclass first, then adjusts views and
 * fires its ResultCallback2 with an empty string and 0. There is one callback per state, and each
 * setter replaces the previous callback rather than adding another.
 */
package com.weltatra.yizhiliao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.jzvd.JzvdStd;

import com.weltatra.yizhiliao.handler.ResultCallback2;
import com.weltatra.yizhiliao.utils.LogUtils;

public class MyJzvdStd extends JzvdStd {
    /**
     * Fired from onStateError.
     */
    private ResultCallback2 errorClick;

    /**
     * Fired from onAutoCompletion.
     */
    private ResultCallback2 finshClick;

    private ResultCallback2 preparingClick;//触摸事件

    /**
     * Fired from onStatePlaying.
     */
    private ResultCallback2 onStatePlaying;

    public void addOnErrorClickListener(ResultCallback2 onClickIntenBtnListener) {
        this.errorClick = onClickIntenBtnListener;
    }


    public void addOnFinshClickListenermRetryLayout(ResultCallback2 onClickIntenBtnListener) {
        this.finshClick = onClickIntenBtnListener;
    }


    public void addOnPlayingClickListener(ResultCallback2 onClickIntenBtnListener) {
        this.onStatePlaying = onClickIntenBtnListener;
    }

    public void addOnPreparingClickListener(ResultCallback2 onClickIntenBtnListener) {
        this.preparingClick = onClickIntenBtnListener;
    }

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyJzvdStd(Context context) {
        super(context);
    }
    public void audioMin() {
        // Mutes both channels through the player's media interface; audioMax sets both to 0.6
        // rather than full volume.
        mediaInterface.setVolume(0, 0);
    }

    public void audioMax() {
        mediaInterface.setVolume(0.6f, 0.6f);
    }
    // Touch events are neither handled here nor passed on to child views
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        // These hides run after super, so they override the completion views the superclass set
        // up.
        replayTextView.setVisibility(View.GONE);
        mRetryLayout.setVisibility(View.GONE);
        mRetryBtn.setVisibility(View.GONE);

        if (finshClick != null)
            finshClick.onResult("", 0);

    }

    @Override
    public void onPrepared() {
        LogUtils.logDefault("onPrepared");
        super.onPrepared();
        // preparingClick fires when the media is prepared, not in onStatePreparing.
        if (preparingClick != null) {
            preparingClick.onResult("", 0);
        }
    }

    @Override
    public void onStateError() {
        super.onStateError();

        if (errorClick != null)
            errorClick.onResult("", 0);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (onStatePlaying != null)
            onStatePlaying.onResult("", 0);
    }


    @Override
    public void onStatePreparing() {
        super.onStatePreparing();

        // While preparing, the bottom controls and progress bar are hidden along with the retry
        // and replay views.
        bottomContainer.setVisibility(GONE);
        loadingProgressBar.setVisibility(GONE);
        replayTextView.setVisibility(View.GONE);
        mRetryLayout.setVisibility(View.GONE);
        mRetryBtn.setVisibility(View.GONE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // While a preparing callback is registered, every touch is consumed here and the
        // superclass touch handling is skipped.
        if (preparingClick != null) {
            return true;
        }
        return super.onTouch(v, event);
    }

}
