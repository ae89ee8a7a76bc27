package g5;

import com.synolix.nntxcpro.PlayStreamEPGActivity;

/** Cast session listener (case 14): keeps castSession current and casts when a session starts. */
public class q_2 implements W3.j_2 {
    public final PlayStreamEPGActivity activity;

    public q_2(int mode, PlayStreamEPGActivity activity) {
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
