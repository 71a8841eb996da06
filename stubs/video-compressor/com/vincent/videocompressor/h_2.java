// Stand-in for the VideoCompressor module (not served; MediaCodec): "compresses" by copying the input to the output
// file on a background thread, reporting start, progress (0-100) and success or failure on the main thread.
package com.vincent.videocompressor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class h_2 {

    public interface a {
        void onStart();

        void onSuccess();

        /** failed */
        void a();

        void onProgress(float percent);
    }

    /** A copy needs no codec, so there is nothing to set up. */
    public static void a(Context context) {
    }

    public static void a(String srcPath, String destPath, a listener) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(listener::onStart);
        new Thread(() -> {
            byte[] buffer = new byte[64 * 1024];
            long done = 0;
            try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(destPath)) {
                long total = new File(srcPath).length();
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    float percent = done * 100f / total;
                    main.post(() -> listener.onProgress(percent));
                }
                main.post(listener::onSuccess);
            } catch (IOException | RuntimeException e) {
                main.post(listener::a);
            }
        }, "video-compress").start();
    }
}
