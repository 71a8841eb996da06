/*
 * Reacts to the login broadcast by first showing the sender's hint, when there is one, as a toast.
 * It then logs CallManager in again with the user id and RTM token stored in ConfigPreferences. A
 * new CallStateListener is set on each broadcast, and that listener only logs failures.
 */
package com.weltatra.yizhiliao.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.weltatra.yizhiliao.listener.call.CallStateListener;
import com.weltatra.yizhiliao.im.CallManager;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.LogUtils;

//声网登录的广播，主要用来声网重连接
public class AgoraLoginReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.miumiu.yizhiliao.agora.login".equals(intent.getAction())) {
            String hint = intent.getStringExtra("intend_data");
            // An empty or missing intend_data extra skips the toast, but the re-login runs either
            // way.
            if (!TextUtils.isEmpty(hint)) {
                Toast.makeText(context, hint, Toast.LENGTH_SHORT).show();
            }
            String userId = ConfigPreferences.getInstance().getUserString("my_userid");
            String tonken = ConfigPreferences.getInstance().getUserString("RTMtoken");
            CallManager.getInstance().login(userId, tonken);
            // A successful login is ignored. Login and logout failures both log their error code
            // under the same re-login message.
            CallManager.getInstance().setCallStateListener(new CallStateListener() {
                @Override
                public void onLoginSuccess(String account, String channel) {

                }

                @Override
                public void onLoginFailed(int errorCode) {
                    LogUtils.logDebug("AgoraLoginReceiver", "声网重新登录Agora login error：" + errorCode);
                }

                @Override
                public void onLogoutFailed(int errorCode) {
                    LogUtils.logDebug("AgoraLoginReceiver", "声网重新登录Agora login error：" + errorCode);
                }
            });
        }

    }

}
