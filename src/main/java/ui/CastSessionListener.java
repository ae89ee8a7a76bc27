/*
 * Keeps activity.castSession in step with the Cast session manager. A started session is stored
 * and the current stream is cast from candidate 0 at once; an ended session clears the field.
 */
package ui;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.synolix.nntxcpro.PlayStreamEPGActivity;

/** Cast session listener (case 14): keeps castSession current and casts when a session starts. */
public class CastSessionListener implements SessionManagerListener {
    public final PlayStreamEPGActivity activity;

    public CastSessionListener(int mode, PlayStreamEPGActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSessionStarted(CastSession session) {
        activity.castSession = session;
        activity.castCurrentStream(0);
    }

    @Override
    public void onSessionEnded(CastSession session) {
        activity.castSession = null;
    }
}
