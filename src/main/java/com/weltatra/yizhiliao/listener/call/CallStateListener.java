package com.weltatra.yizhiliao.listener.call;

/**
 * Agora RTM login state, as CallManager reports it to the screen that logged in.
 */
public interface CallStateListener {
    void onLoginSuccess(String uid, String token);

    void onLoginFailed(int errorCode);

    void onLogoutFailed(int errorCode);
}
