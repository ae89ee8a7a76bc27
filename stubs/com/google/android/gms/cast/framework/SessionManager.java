// Stand-in for Google Cast's SessionManager: the current session of the stand-in device and its listeners.
package com.google.android.gms.cast.framework;

import java.util.ArrayList;

public class SessionManager {
    private final ArrayList<SessionManagerListener> listeners = new ArrayList<>();
    private CastSession current;

    public void addSessionManagerListener(SessionManagerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeSessionManagerListener(SessionManagerListener listener) {
        listeners.remove(listener);
    }

    public CastSession getCurrentCastSession() {
        return current;
    }

    // A route button press: connects a session, or ends the connected one (the route dialog's "stop casting").
    public void toggleSession() {
        if (current == null) {
            current = new CastSession();
            current.connect();
            for (SessionManagerListener listener : new ArrayList<>(listeners)) {
                listener.onSessionStarted(current);
            }
        } else {
            CastSession ended = current;
            current = null;
            ended.disconnect();
            for (SessionManagerListener listener : new ArrayList<>(listeners)) {
                listener.onSessionEnded(ended);
            }
        }
    }
}
