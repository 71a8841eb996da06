/*
 * Posted to the UI thread by VoicePlayCallback.onProgress, it writes the callback's current
 * remainingSeconds into the received row's duration text.
 */
package com.weltatra.yizhiliao.adapter;

import com.weltatra.yizhiliao.utils.TimeUtil;

class ProgressUpdater implements Runnable {
    final VoicePlayCallback callback;

    ProgressUpdater(VoicePlayCallback voicePlayCallback) {
        this.callback = voicePlayCallback;
    }

    @Override
    public void run() {
        this.callback.clickListener.holder.durationText.setText(TimeUtil.formatMinutesSeconds(this.callback.remainingSeconds));
    }
}
