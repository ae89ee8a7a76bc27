package ui;

import com.synolix.nntxcpro.PlayStreamEPGActivity;

/** Cast retry (case 7) while the session's media client is not ready. */
public class CastRetryTask implements Runnable {
    public final PlayStreamEPGActivity activity;
    public final int preferredIndex;

    public CastRetryTask(PlayStreamEPGActivity activity, int preferredIndex, int mode) {
        this.activity = activity;
        this.preferredIndex = preferredIndex;
    }

    @Override
    public void run() {
        activity.castCurrentStream(preferredIndex + 1);
    }
}
