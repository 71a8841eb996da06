package com.weltatra.yizhiliao.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.utils.ForegroundChecker;
import com.weltatra.yizhiliao.utils.HeartbeatSender;

/**
 * Screen off and on, registered by MainActivity. MyApplication.standby carries the heartbeat's
 * "standby" flag: the screen going off puts the app on standby, the screen coming on ends it if the
 * app is in front. The server hears of the change at once rather than at the next heartbeat.
 */
public class BootCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            MyApplication.standby = true;
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            MyApplication.standby = !ForegroundChecker.isAppForeground(context);
        } else {
            return;
        }
        HeartbeatSender.sendHeartbeat(MyApplication.standby);
    }
}
