// Stand-in for the OpenVCall sample layer: takes a video view out of its parent so it can be placed again.
package io.agora.openvcall.ui;

import android.view.SurfaceView;
import android.view.ViewGroup;

public class VideoViewAdapterUtil {

    public static void stripView(SurfaceView view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
