// Stand-in for the app's audio-player module (not served): plays one sound at a time with android.media.MediaPlayer;
// a new play stops the one before.
package com.example.library_audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class AudioPlayer {
    private static final int PROGRESS_INTERVAL_MS = 1000;
    private static final AudioPlayer instance = new AudioPlayer();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = this::reportProgress;
    private MediaPlayer player;
    private Uri uri;
    private AudioPlayListener listener;

    public static AudioPlayer getInstance() {
        return instance;
    }

    public void play(Context context, Uri uri, AudioPlayListener listener) {
        stop();
        this.uri = uri;
        this.listener = listener;
        MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        mediaPlayer.setOnPreparedListener(mp -> {
            if (mp != player) {
                return;
            }
            mp.start();
            listener.onStart(uri);
            reportProgress();
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            if (mp != player) {
                return;
            }
            release();
            listener.onComplete(uri);
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            if (mp == player) {
                release();
                listener.onError();
            }
            return true;
        });
        try {
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            release();
            listener.onError();
        }
    }

    public void stop() {
        if (player == null) {
            return;
        }
        release();
        listener.onStop(uri);
    }

    private void reportProgress() {
        if (player != null && listener.hasRemaining()) {
            listener.onProgress(uri, player.getDuration(), player.getCurrentPosition());
            main.postDelayed(progressTask, PROGRESS_INTERVAL_MS);
        }
    }

    private void release() {
        main.removeCallbacks(progressTask);
        player.release();
        player = null;
    }
}
