// Stand-in for the compiler's outlined display-cutout call (API 28+).
package p0;

import android.view.WindowManager;

public class c_2 {
    // Reading chosen: "cutout on" lays the window out into the short-edge cutout.
    public static void d(WindowManager.LayoutParams attributes) {
        attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
