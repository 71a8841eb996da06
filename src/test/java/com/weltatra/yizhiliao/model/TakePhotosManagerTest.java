/*
 * Checks TakePhotosManager's upload path with an 8192-byte image in the cache folder and a
 * main-looper Handler that records each message by its what code. A first upload must post message
 * 1 and then MESSAGE_UPDATE_AVATAR with the local and stored paths, and the stored URL must serve
 * the same bytes. With every ConfigManager URL pointing at an unused port, a second upload must
 * post MESSAGE_UPDATE_ERR.
 */
package com.weltatra.yizhiliao.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TakePhotosManagerTest {

    /** An image upload reports progress, then the server's path of the stored file; an unreachable server reports the failure. */
    @Test
    public void uploadReportsProgressThenServerPath() throws Exception {
        signIn(TESTER);
        byte[] image = new byte[8192];
        Arrays.fill(image, (byte) 7);
        File crop = new File(app().getCacheDir(), "crop.png");
        Files.write(crop.toPath(), image);
        // Keyed by msg.what, so a later message with the same code replaces an earlier one.
        Map<Integer, Message> got = new ConcurrentHashMap<>();
        Handler caller = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain(msg) copies the message, because the original is recycled once
                // handleMessage returns.
                got.put(msg.what, Message.obtain(msg));
            }
        };
        // The manager gets a live Activity, built and set up by Robolectric, and the handler it
        // reports to.
        TakePhotosManager photos = new TakePhotosManager(Robolectric.buildActivity(Activity.class).setup().get(), caller);

        photos.getClipImageUpload(crop.getPath());
        Bundle done = waitFor(() -> got.get(TakePhotosManager.MESSAGE_UPDATE_AVATAR)).getData();
        // Code 1 is the progress report, expected to have arrived by the time the upload is done.
        assertTrue(got.containsKey(1));
        assertEquals(crop.getPath(), done.getString("picpath"));
        // The manager also keeps the stored path, readable through getAliyunPath.
        assertEquals(done.getString("aliyunpath"), photos.getAliyunPath());
        try (InputStream stored = new URL(done.getString("aliyunpath")).openStream()) {
            assertArrayEquals(image, stored.readAllBytes());
        }

        // Nothing listens on localhost port 1, so every configured host refuses the connection.
        Arrays.fill(ConfigManager.urls, "http://localhost:1/");
        try {
            photos.getClipImageUpload(crop.getPath());
        } finally {
            // Called in finally, after the URLs were overwritten, so it runs even if the upload
            // call throws.
            server();
        }
        // The failure message still carries the local picture path.
        assertEquals(crop.getPath(), waitFor(() -> got.get(TakePhotosManager.MESSAGE_UPDATE_ERR)).getData().getString("picpath"));
    }
}
