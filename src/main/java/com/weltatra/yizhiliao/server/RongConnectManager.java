/*
 * Keeps the RongIM connection up for the signed-in user through one shared instance and one reused
 * ConnectCallback. checkConnection is the entry point: it first triggers CallManager's auto login,
 * then acts on RongIMClient's current status. It may reconnect, refresh the token, fill in
 * LiveKit's current user, or pass kicked and blocked states to LiveKit.handle. refreshToken gets a
 * new token from updateProfile, stores it and reconnects, and the callback calls refreshToken
 * whenever a connection fails with an incorrect token.
 */
package com.weltatra.yizhiliao.server;

import android.net.Uri;

import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.im.CallManager;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.result.RongYunBean;
import com.weltatra.yizhiliao.rongcloud.LiveKit;
import com.weltatra.yizhiliao.utils.CommonUtils;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.JsonUtils;
import com.weltatra.yizhiliao.utils.LogUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.Map;

public class RongConnectManager {
    RongIMClient.ConnectCallback connectCallback;

    public RongConnectManager() {
        String imlib = CommonUtils.disconnectDir + "/disconnect.txt";
        // Built once and reused for every connect, so the same handling covers connectWithToken
        // and the replay in checkConnection.
        connectCallback = new RongIMClient.ConnectCallback() {
            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                LogUtils.logDefault("当前状态"+errorCode.getValue());
                // Only an incorrect token leads to action and every other code is only logged;
                // each such error starts another refresh, so a token rejected again repeats the
                // cycle.
                if (errorCode == RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT) {
                   refreshToken();
                }
            }
            @Override
            public void onSuccess(String userId) {
                String nickName = null;
                Uri portraitUri = null;
                // Without a profile, nickname and portrait stay null, but the SDK's user id is
                // still set as LiveKit's current user.
                if (MyApplication.getBroadcaster() != null) {
                    nickName = MyApplication.getBroadcaster().getNickname();
                    if (MyApplication.getBroadcaster().getPortrait() != null) {
                        portraitUri = Uri.parse(MyApplication.getBroadcaster().getPortrait());
                    }
                }
                UserInfo userInfo = new UserInfo(userId, nickName, portraitUri);
                LogUtils.logDebug("rongconnect", "connect onSuccess");
                LiveKit.setCurrentUser(userInfo);
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus status) {

            }
        };

    }

    /**
     * The instance is created when InstanceHolder is first initialized, which the JVM does once
     * and thread-safely.
     */
    public static class InstanceHolder {
        static RongConnectManager instance = new RongConnectManager();

        public static RongConnectManager getInstance() {
            return instance;
        }
    }

    private void connectWithToken() {
        LogUtils.logDebug("rongconnect", "connect");
        String rcToken = ConfigPreferences.getInstance().getUserString("RCtoken");
        // Returns while already connected, so repeated calls do not open a second connection.
        if (RongIMClient.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            return;
        }
        LogUtils.logDebug("rongconnect", "connect2");
        LiveKit.connect(rcToken, connectCallback);
    }

    public void checkConnection() {
        // Runs on every check, whatever the RongIM status is.
        if (!CallManager.getInstance().isOnline()) {
            CallManager.getInstance().autoLogin();
        }
        RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus = RongIMClient.getInstance().getCurrentConnectionStatus();
        switch (connectionStatus) {
            case TOKEN_INCORRECT:
                // A token refresh sends profile fields, so it is skipped when no profile is
                // loaded.
                if (MyApplication.getBroadcaster() != null) {
                    refreshToken();
                }
                break;
            case CONNECTED:
                // Replays onSuccess with the SDK's current user id, so a connection that exists
                // without a LiveKit user still gets one.
                if (LiveKit.getCurrentUser() == null) {
                    connectCallback.onSuccess(RongIMClient.getInstance().getCurrentUserId());
                }
                break;
            case KICKED_OFFLINE_BY_OTHER_CLIENT:
            case CONN_USER_BLOCKED:
                LiveKit.handle();
                break;
            // CONNECTING is left alone: no second attempt while one is in progress. SIGN_OUT (left
            // by a logout) reconnects, as callers check only while a session is stored.
            case CONNECTING:
                break;
            default:
                connectWithToken();
                break;
        }

    }


    public void refreshToken() {
        String nickName = null;
        if (MyApplication.getBroadcaster() != null) {
            nickName = MyApplication.getBroadcaster().getNickname();
        }
        LogUtils.logDebug("rongconnect", "onTokenIncorrect");
        String portrait = "";
        // Portrait falls back to an empty string while nickname may stay null; both go to
        // updateProfile, whose response carries the new token.
        if (MyApplication.getBroadcaster() != null && MyApplication.getBroadcaster().getPortrait() != null) {
            portrait = MyApplication.getBroadcaster().getPortrait();
        }
        UserApi.getInstance().updateProfile(nickName, portrait, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                LogUtils.logDefault("===》");
                RongYunBean rongYunBean = JsonUtils.fromJson3(data, RongYunBean.class);
                // Only result 0 with data present stores the token and reconnects; a failure or
                // any other code keeps the old token and nothing retries.
                if (rongYunBean != null && rongYunBean.getResult() == 0 && rongYunBean.getData() != null) {
                    ConfigPreferences.getInstance().putString("RCtoken", rongYunBean.getData().getToken());
                    connectWithToken();
                }
            }

            @Override
            public void onFailure(Map<String, ?> data) {

            }
        });

    }


}
