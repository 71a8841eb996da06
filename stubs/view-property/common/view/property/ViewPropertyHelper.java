// Stand-in for the app's small view-property helper module (not served).
package common.view.property;

import android.view.View;

public class ViewPropertyHelper {

    public static void setRotation(View view, float rotation) {
        view.setRotation(rotation);
    }
}
