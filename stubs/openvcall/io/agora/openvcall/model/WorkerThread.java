// Stand-in for the OpenVCall sample layer: a worker thread that owns the RTC engine. Configuring, joining, leaving
// and preview run on it; the engine's events go to the AGEventHandlers registered with eventHandler(). Call start()
// before using it.
package io.agora.openvcall.model;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceView;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

public class WorkerThread extends HandlerThread {
    private final Context context;
    private final EngineConfig engineConfig = new EngineConfig();
    private final MyEngineEventHandler eventHandler = new MyEngineEventHandler();
    private RtcEngine rtcEngine;
    private Handler handler;

    public WorkerThread(Context context) {
        super("WorkerThread");
        this.context = context.getApplicationContext();
    }

    public synchronized RtcEngine getRtcEngine() {
        if (rtcEngine == null) {
            rtcEngine = RtcEngine.create(context, null, eventHandler.rtcEventHandler);
        }
        return rtcEngine;
    }

    public final EngineConfig getEngineConfig() {
        return engineConfig;
    }

    public MyEngineEventHandler eventHandler() {
        return eventHandler;
    }

    /** The engine carries no media, so the encryption key and mode change nothing; this makes the engine. */
    public final void configEngine(String encryptionKey, String encryptionMode) {
        onWorker(this::getRtcEngine);
    }

    public final void joinChannel(String channel, int uid) {
        onWorker(() -> {
            engineConfig.mChannel = channel;
            getRtcEngine().joinChannel(null, channel, null, uid);
        });
    }

    /** The engine is in one channel at most, and leaves it. */
    public final void leaveChannel(String channel) {
        onWorker(() -> getRtcEngine().leaveChannel());
    }

    public final void preview(boolean start, SurfaceView view, int uid) {
        onWorker(() -> {
            if (start) {
                getRtcEngine().setupLocalVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                getRtcEngine().startPreview();
            } else {
                getRtcEngine().stopPreview();
            }
        });
    }

    private void onWorker(Runnable job) {
        if (Thread.currentThread() == this) {
            job.run();
            return;
        }
        synchronized (this) {
            if (handler == null) {
                handler = new Handler(getLooper());
            }
        }
        handler.post(job);
    }
}
