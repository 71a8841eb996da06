/*
 * Handler that reaches its MessageListener only through a WeakReference, so pending messages do
 * not keep the listener alive. Messages that arrive after the listener is collected, or after
 * clearTarget, are dropped.
 */
package com.weltatra.yizhiliao.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler<T extends MessageListener> extends Handler {

    private final WeakReference<T> target;

    public WeakHandler(T target) {
        this.target = new WeakReference<T>(target);
    }

    public void clearTarget() {
        target.clear();
    }

    @Override
    public void handleMessage(Message msg) {
        T t = target.get();
        if (t != null) {
            t.onMessage(msg);
        }
    }

    /**
     * Binds the handler to the given Looper instead of the constructing thread's Looper.
     */
    public WeakHandler(T target, Looper mainLooper) {
        super(mainLooper);
        this.target = new WeakReference<T>(target);
    }
}
