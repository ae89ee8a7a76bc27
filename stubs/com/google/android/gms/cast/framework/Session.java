// Stand-in for Google Cast's Session: keeps the connected state of the stand-in device.
package com.google.android.gms.cast.framework;

public class Session {
    protected boolean connected;

    public boolean isConnected() {
        return connected;
    }
}
