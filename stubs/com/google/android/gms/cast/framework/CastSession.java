// Stand-in for Google Cast's CastSession: its remote media client attaches 500 ms after connecting.
package com.google.android.gms.cast.framework;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public class CastSession extends Session {
    public RemoteMediaClient remoteMediaClient;

    void connect() {
        connected = true;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (connected) {
                remoteMediaClient = new RemoteMediaClient();
            }
        }, 500L);
    }

    void disconnect() {
        connected = false;
        remoteMediaClient = null;
    }
}
