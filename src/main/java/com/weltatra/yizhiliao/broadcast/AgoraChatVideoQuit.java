/*
 * Handles the net-error broadcast by reading the channel and call type from the intent and passing
 * them to UserApi.getChannelByType. Both callbacks leave the response unused.
 */
package com.weltatra.yizhiliao.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.net.UserApi;

import java.util.Map;

public class AgoraChatVideoQuit extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.miumiu.yizhiliao.agora.net.error".equals(intent.getAction())) {
            String channel=intent.getStringExtra("channel");
            // The type extra is an int that is sent on as a string. When the extra is absent it
            // defaults to 2, so "2" is sent.
            String callTypeStr=String.valueOf(intent.getIntExtra("type", 2));
                UserApi.getInstance().getChannelByType(channel, callTypeStr, new HttpCallback() {
                    @Override
                    public void onSuccess(String return_data) {

                    }

                    @Override
                    public void onFailure(Map<String, ?> error) {

                    }
                });

        }

    }

}
