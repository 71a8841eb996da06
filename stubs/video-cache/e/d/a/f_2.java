// Stand-in for the AndroidVideoCache library (not served): a plain file cache in place of its local proxy. A URL is
// cached once its file is in the cache folder; until then the proxy URL is the URL itself and a background download
// fills the file.
package e.d.a;

import android.content.Context;
import android.net.Uri;

import e.d.a.s.c_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class f_2 {
    private final File folder;
    private final c_2 fileNameGenerator;
    private final Set<String> loading = ConcurrentHashMap.newKeySet();

    /** Caches into "video-cache" under the app's cache folder. */
    public f_2(Context context, c_2 fileNameGenerator) {
        this.folder = new File(context.getCacheDir(), "video-cache");
        this.fileNameGenerator = fileNameGenerator;
    }

    /** is cached */
    public boolean b(String url) {
        return file(url).exists();
    }

    public String getProxyUrl(String url) {
        File file = file(url);
        if (file.exists()) {
            return Uri.fromFile(file).toString();
        }
        if (url.startsWith("http") && loading.add(url)) {
            new Thread(() -> download(url, file), "video-cache").start();
        }
        return url;
    }

    public String a(String url) {
        return getProxyUrl(url);
    }

    private File file(String url) {
        return new File(folder, fileNameGenerator.a(url));
    }

    private void download(String url, File file) {
        File part = new File(file.getPath() + ".download");
        try {
            file.getParentFile().mkdirs();
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[64 * 1024];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            part.renameTo(file);
        } catch (IOException e) {
            part.delete();
        } finally {
            loading.remove(url);
        }
    }
}
