/*
 * Handles the token broadcast, which forces the user offline. It clears the stored session, calls
 * finishAllActivities on the application and shows the optional hint. It then logs out of
 * CallManager and Facebook login and starts ConvertActivity in a new task. Other actions are
 * ignored.
 */
package com.weltatra.yizhiliao.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.login.LoginManager;
import com.weltatra.yizhiliao.activity.ConvertActivity;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.im.CallManager;
import com.weltatra.yizhiliao.utils.ConfigPreferences;

public class ReLoginBroadcaster extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String hint = intent.getStringExtra("intend_data");
//        踢下线
        if ("com.miumiu.yizhiliao.token".equals(action)) {
            ConfigPreferences.getInstance().clearSession();
            MyApplication.getInstance().finishAllActivities();
            if (!TextUtils.isEmpty(hint)) {
                Toast.makeText(context, hint, Toast.LENGTH_SHORT).show();
            }
            CallManager.getInstance().logout();
            // Facebook logout errors are printed and swallowed, so the flow still reaches
            // ConvertActivity.
            try {
                LoginManager.getInstance().logOut();
                com.facebook.AccessToken.setCurrentAccessToken(null);

            } catch (Exception e) {
                e.printStackTrace();
            }

            Intent intent2 = new Intent(context, ConvertActivity.class);
            // NEW_TASK is needed when starting from a receiver context. CLEAR_TOP closes any
            // activities above an existing ConvertActivity in its task.
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent2);
        }
    }

}
