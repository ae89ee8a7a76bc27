// Stand-in for Google Cast's SessionManagerListener.
package com.google.android.gms.cast.framework;

public interface SessionManagerListener {
    default void onSessionStarted(CastSession s) {
    }

    default void onSessionEnded(CastSession s) {
    }
}
