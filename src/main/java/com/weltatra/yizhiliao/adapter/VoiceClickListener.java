/*
 * Handles taps on a received voice bubble. While the shared flag says playing, a tap stops the
 * AudioPlayer singleton. Otherwise it switches the icon to the stop image and plays the URI with a
 * new VoicePlayCallback bound to this listener's views. The flag is changed only by that callback.
 */
package com.weltatra.yizhiliao.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.example.library_audio.AudioPlayer;
import com.live.toyal.R;

class VoiceClickListener implements View.OnClickListener {
    final boolean[] playingFlag;
    final ImageView playImage;
    final Uri uri;
    final LottieAnimationView lottie;
    final ChatMessageAdapter.ReceivedViewHolder holder;
    final ChatMessageAdapter adapter;

    VoiceClickListener(ChatMessageAdapter chatMessageAdapter, boolean[] zArr, ImageView imageView, Uri uri, LottieAnimationView lottieAnimationView,
                       ChatMessageAdapter.ReceivedViewHolder receivedViewHolder) {
        this.adapter = chatMessageAdapter;
        this.playingFlag = zArr;
        this.playImage = imageView;
        this.uri = uri;
        this.lottie = lottieAnimationView;
        this.holder = receivedViewHolder;
    }

    @Override
    public void onClick(View view) {
        // The flag turns true only in VoicePlayCallback.onStart, so a tap before playback starts
        // takes the play path again.
        if (this.playingFlag[0]) {
            AudioPlayer.getInstance().stop();
            return;
        }
        this.playImage.setImageResource(R.drawable.message_voice_stop);
        AudioPlayer.getInstance().play(this.adapter.context, this.uri, new VoicePlayCallback(this));
    }
}
