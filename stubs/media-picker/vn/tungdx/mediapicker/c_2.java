// Stand-in for the android-media-picker library (not served): a picked media file.
package vn.tungdx.mediapicker;

import android.content.Context;

public class c_2 {
    private final String path;

    public c_2(String path) {
        this.path = path;
    }

    /** the file's path */
    public String a(Context context) {
        return path;
    }
}
