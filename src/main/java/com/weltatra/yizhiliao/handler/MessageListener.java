/*
 * Callback through which WeakHandler forwards each handled Message to its target.
 */
package com.weltatra.yizhiliao.handler;

import android.os.Message;

/**
 * Description: Handler 消息监听回调
 */

public interface MessageListener {
    void onMessage(Message msg);
}
