// Stand-in for Google Cast's SessionManager: the current session of the stand-in device and its listeners.
package W3;

import java.util.ArrayList;

public class i_2 {
    private final ArrayList<j_2> listeners = new ArrayList<>();
    private d_2 current;

    public void a(j_2 listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void e(j_2 listener) {
        listeners.remove(listener);
    }

    public d_2 c() {
        return current;
    }

    // A route button press: connects a session, or ends the connected one (the route dialog's "stop casting").
    public void toggleSession() {
        if (current == null) {
            current = new d_2();
            current.connect();
            for (j_2 listener : new ArrayList<>(listeners)) {
                listener.onSessionStarted(current);
            }
        } else {
            d_2 ended = current;
            current = null;
            ended.disconnect();
            for (j_2 listener : new ArrayList<>(listeners)) {
                listener.onSessionEnded(ended);
            }
        }
    }
}
