// Stand-in for Google Play services' Preconditions.checkMainThread.
package g4;

import android.os.Looper;

public class x_2 {
    public static void d(String message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(message);
        }
    }
}
