/*
 * Forwards a broadcast whose action is "close" to the registered CloseListener. Nothing happens
 * until setListener has been called with a non-null listener.
 */
package com.weltatra.yizhiliao.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CloseVideoAuthenCast extends BroadcastReceiver {

    private CloseListener listener;

    public void setListener(CloseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("close")) {
            if (listener != null){
                listener.onClose();
            }
        }
    }

    public interface CloseListener{
        void onClose();
    }
}
