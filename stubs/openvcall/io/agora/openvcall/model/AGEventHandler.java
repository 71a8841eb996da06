// Stand-in for the OpenVCall sample layer: what a screen gets from the engine through MyEngineEventHandler.
package io.agora.openvcall.model;

public interface AGEventHandler {
    /** onExtraCallback type: data[0] is an IRtcEngineEventHandler.RemoteVideoStats */
    int EVENT_TYPE_ON_REMOTE_VIDEO_STATS = 10;

    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    void onUserJoined(int uid, int elapsed);

    void onExtraCallback(int type, Object... data);

    void onLastmileQuality(int quality);

    void onRemoteVideoStateChanged(int state);
}
