/*
 * Plays short effects from one SoundPool on the music stream, scaled to the current music volume.
 * Sounds are preloaded under keys 1 and 2 at construction. playSound starts one and remembers its
 * stream id, and stopSound stops that remembered stream.
 */
package com.weltatra.yizhiliao.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.live.toyal.R;

import java.util.HashMap;

/**
 * 音效播放管理类
 */

public class SoundEffectPlayer {
    private SoundPool soundPool;
    private HashMap<Integer, Integer> soundIds;
    private HashMap<Integer, Integer> streamIds;
    private Context context;


    @SuppressLint("UseSparseArrays")
    public SoundEffectPlayer(Context context) {
        this.context = context;
        // A limit of one stream means a new play can displace the one already playing.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        soundIds = new HashMap<>();
        streamIds = new HashMap<>();
        // Both keys load the same raw resource.
        soundIds.put(1, soundPool.load(context, R.raw.start_30, 1));
        soundIds.put(2, soundPool.load(context, R.raw.start_30, 1));
    }


    /**
     * 播放声音
     */
    public void playSound(int sound, int loop) {

        AudioManager amr = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        float audioMax = amr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float audioCurrent = amr.getStreamVolume(AudioManager.STREAM_MUSIC);
        // For example, volume 5 of a maximum 15 gives about 0.33 for both channels.
        float volume = audioCurrent / audioMax;
        // The key must be 1 or 2, since any other key gives null and unboxing throws. In
        // SoundPool, loop 0 plays once and -1 repeats until stopped.
        streamIds.put(sound, soundPool.play(soundIds.get(sound), volume, volume, 1, loop, 1f));
    }

    /***
     * 停止播放声音
     */
    public void stopSound(int sound) {
        if (soundPool != null) {
            Integer streamId = streamIds.get(sound);
            if (streamId != null) {
                soundPool.stop(streamId);
            }
        }
    }

}
