/*
 * Exposes goBack to page JavaScript in a WebView, letting the script finish the hosting activity
 * when one was given.
 */
package com.weltatra.yizhiliao.utils;

import android.app.Activity;
import android.webkit.JavascriptInterface;

public class WebJsBridge {
    private Activity activity;

    public WebJsBridge(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void goBack() {
        if (this.activity != null) {
            this.activity.finish();
        }
    }
}
