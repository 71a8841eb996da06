/*
 * On the account.forbid broadcast, opens DialogActivity and passes along the same intend_data hint
 * so the message appears as a dialog.
 */
package com.weltatra.yizhiliao.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weltatra.yizhiliao.activity.DialogActivity;

public class MyBroadcaster extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.miumiu.yizhiliao.account.forbid".equals(intent.getAction())) {
            String hint = intent.getStringExtra("intend_data");
            Intent intent2 = new Intent(context, DialogActivity.class);
            // A receiver's Context is not an Activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent2.putExtra("intend_data", hint);
            context.startActivity(intent2);//弹窗
        }


    }

}
