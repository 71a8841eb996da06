/*
 * Turns any non-null broadcast into a call to NoMoneyListener.onNoMoney, ignoring the action and
 * extras.
 */
package com.weltatra.yizhiliao.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NoEnouthMoneyReceiver extends BroadcastReceiver {

    private NoMoneyListener listener;

    public void setListener(NoMoneyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null != intent&&listener!=null) {
            listener.onNoMoney();
        }
    }

    /**
     * After clearing, further broadcasts are dropped until setListener is called again.
     */
    public void clearListener(){
        listener=null;
    }

    public interface NoMoneyListener {

        void onNoMoney();
    }
}
