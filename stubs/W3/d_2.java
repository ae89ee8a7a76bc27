// Stand-in for Google Cast's CastSession: its remote media client attaches 500 ms after connecting.
package W3;

import android.os.Handler;
import android.os.Looper;

public class d_2 extends h_2 {
    public X3.g j;

    void connect() {
        connected = true;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (connected) {
                j = new X3.g();
            }
        }, 500L);
    }

    void disconnect() {
        connected = false;
        j = null;
    }
}
