// Stand-in for the Agora RTC SDK (native code and Agora's servers): an engine without media. Channels live in a
// static registry of this process, so engines that join the same channel name see each other (joined, first frame,
// video stats every 2 s, offline); nothing crosses the network. Events come on the main thread.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RtcEngine {
    private static final int STATS_INTERVAL_MS = 2000;
    private static final int VIDEO_WIDTH = 640;
    private static final int VIDEO_HEIGHT = 480;
    private static final int FRAME_RATE = 15;
    private static final int USER_OFFLINE_QUIT = 0;

    /** channel name -> uid -> engine in it */
    private static final Map<String, Map<Integer, RtcEngine>> channels = new HashMap<>();

    private final IRtcEngineEventHandler handler;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable statsTask = this::reportRemoteStats;
    private String channel;
    private int uid;
    private long joinedAt;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /** The app id is not checked: every engine of the process shares one registry. */
    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine(handler);
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int setupLocalVideo(VideoCanvas local) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas remote) {
        return 0;
    }

    public int startPreview() {
        return 0;
    }

    public int stopPreview() {
        return 0;
    }

    public int enableLastmileTest() {
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    /** Tokens are not checked, so any token is taken. */
    public int renewToken(String token) {
        return 0;
    }

    /** Fails (-1) while this engine is in a channel. */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        synchronized (channels) {
            if (channel != null) {
                return -1;
            }
            Map<Integer, RtcEngine> members = channels.computeIfAbsent(channelName, k -> new LinkedHashMap<>());
            channel = channelName;
            uid = optionalUid;
            joinedAt = SystemClock.elapsedRealtime();
            main.post(() -> handler.onJoinChannelSuccess(channelName, optionalUid, 0));
            for (RtcEngine other : members.values()) {
                other.see(optionalUid);
                see(other.uid);
            }
            members.put(optionalUid, this);
        }
        main.postDelayed(statsTask, STATS_INTERVAL_MS);
        return 0;
    }

    public int leaveChannel() {
        synchronized (channels) {
            if (channel == null) {
                return 0;
            }
            Map<Integer, RtcEngine> members = channels.get(channel);
            members.remove(uid);
            for (RtcEngine other : members.values()) {
                int gone = uid;
                other.main.post(() -> other.handler.onUserOffline(gone, USER_OFFLINE_QUIT));
            }
            if (members.isEmpty()) {
                channels.remove(channel);
            }
            channel = null;
        }
        main.removeCallbacks(statsTask);
        return 0;
    }

    private void see(int remoteUid) {
        int elapsed = (int) (SystemClock.elapsedRealtime() - joinedAt);
        main.post(() -> {
            handler.onUserJoined(remoteUid, elapsed);
            handler.onFirstRemoteVideoDecoded(remoteUid, VIDEO_WIDTH, VIDEO_HEIGHT, elapsed);
        });
    }

    private void reportRemoteStats() {
        List<Integer> remotes = new ArrayList<>();
        synchronized (channels) {
            if (channel == null) {
                return;
            }
            remotes.addAll(channels.get(channel).keySet());
        }
        remotes.remove(Integer.valueOf(uid));
        for (int remote : remotes) {
            IRtcEngineEventHandler.RemoteVideoStats stats = new IRtcEngineEventHandler.RemoteVideoStats();
            stats.uid = remote;
            stats.rendererOutputFrameRate = FRAME_RATE;
            handler.onRemoteVideoStats(stats);
        }
        main.postDelayed(statsTask, STATS_INTERVAL_MS);
    }
}
