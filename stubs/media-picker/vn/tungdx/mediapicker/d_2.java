// Stand-in for the android-media-picker library (not served): what the picker offers (videos or photos).
package vn.tungdx.mediapicker;

import java.io.Serializable;

public class d_2 implements Serializable {
    public final boolean video;

    private d_2(boolean video) {
        this.video = video;
    }

    public static class b {
        private boolean video;

        /** offer videos */
        public b b() {
            video = true;
            return this;
        }

        /** One item is picked at a time here, whatever this asks. */
        public b a(boolean canSelectMultiple) {
            return this;
        }

        public d_2 a() {
            return new d_2(video);
        }
    }
}
