package com.weltatra.yizhiliao.utils;

import android.os.Handler;

/**
 * Run first on the entry screen: reports readiness to the handler as message 299. The stored
 * server region's config is already loaded by MyApplication at start, and again by whatever
 * changes the region.
 */
public class ConfigLoader {

    public void fetchConfig(Handler handler) {
        handler.sendEmptyMessage(299);
    }
}
