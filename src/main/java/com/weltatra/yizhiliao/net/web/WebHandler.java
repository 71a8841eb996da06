package com.weltatra.yizhiliao.net.web;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.result.BaseResult;
import com.weltatra.yizhiliao.utils.JsonUtils;

/**
 * Acts on the global result codes of the replies HttpCallback passes on, on the main thread:
 * result 2 (invalid session) sends the token broadcast, whose receiver logs out to the login
 * screen with the server's message.
 */
public class WebHandler extends Handler {

    public WebHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        BaseResult result = JsonUtils.fromJson3((String) msg.obj, BaseResult.class);
        if (result != null && result.getResult() == 2) {
            Context context = MyApplication.getInstance();
            Intent intent = new Intent("com.miumiu.yizhiliao.token");
            intent.setPackage(context.getPackageName());
            intent.putExtra("intend_data", result.getMessage());
            context.sendBroadcast(intent);
        }
    }
}
