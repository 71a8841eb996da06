package com.weltatra.yizhiliao.utils;

import java.io.InputStream;
import java.net.URL;

/**
 * Preloads media: reading a URL of the video cache's proxy to its end fills that cache.
 */
public class ImageLoader {

    public static void load(final String url) {
        ThreadUtil.instance.execute(() -> {
            byte[] buffer = new byte[64 * 1024];
            try (InputStream in = new URL(url).openStream()) {
                while (in.read(buffer) != -1) {
                    // read only to let the cache store it
                }
            } catch (Exception e) {
                LogUtils.logDebug("ImageLoader", "preload failed: " + url + " " + e);
            }
        });
    }
}
