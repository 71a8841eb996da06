package com.weltatra.yizhiliao.listener.call;

/**
 * The caller cancelled an RTM call invitation before it was answered.
 */
public interface RemoteCancelListener {
    void onRemoteInvitationCanceled(String channelId, String callerId);
}
