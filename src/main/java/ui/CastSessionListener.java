package ui;

import com.synolix.nntxcpro.PlayStreamEPGActivity;

/** Cast session listener (case 14): keeps castSession current and casts when a session starts. */
public class CastSessionListener implements W3.j_2 {
    public final PlayStreamEPGActivity activity;

    public CastSessionListener(int mode, PlayStreamEPGActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSessionStarted(W3.d_2 session) {
        activity.castSession = session;
        activity.castCurrentStream(0);
    }

    @Override
    public void onSessionEnded(W3.d_2 session) {
        activity.castSession = null;
    }
}
