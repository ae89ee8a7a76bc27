// Stand-in for the compiler's outlined window calls of the immersive mode (API 30+).
package x4;

import android.view.Window;
import android.view.WindowInsetsController;

public class F0_2 {
    // Reading chosen: the content is laid out behind the system bars.
    public static void l(Window window) {
        window.setDecorFitsSystemWindows(false);
    }

    // Reading chosen: hidden bars come back for a moment on a swipe.
    public static void m(WindowInsetsController controller) {
        controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
}
