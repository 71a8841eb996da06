package com.weltatra.web.sink;

import android.os.Handler;

import com.weltatra.web.callback.RequestCallback;

import java.util.Map;

/**
 * Base of every request callback. Both methods run on OkHttp's thread. A subclass that overrides
 * onSuccess handles the reply itself; this default passes it to the web handler, which acts on the
 * global result codes.
 */
public abstract class HttpCallback implements RequestCallback {
    private Handler webHandler;

    public void setWebHandler(Handler webHandler) {
        this.webHandler = webHandler;
    }

    @Override
    public void onSuccess(String result) {
        if (webHandler != null) {
            webHandler.obtainMessage(0, result).sendToTarget();
        }
    }

    @Override
    public void onFailure(Map<String, ?> params) {
    }
}
