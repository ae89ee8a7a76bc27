package ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.synolix.nntxcpro.PlayStreamEPGActivity;

/** End of the epgPanel slide: 0 out, 1 in. */
public class PanelAnimationListener extends AnimatorListenerAdapter {
    public final PlayStreamEPGActivity activity;
    public final int mode;

    public PanelAnimationListener(PlayStreamEPGActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (mode == 0) {
            // Slid out: the list leaves so the D-pad cannot reach it (showEpgView shows it again).
            activity.channelList.setVisibility(View.GONE);
        } else {
            // Slid in: the list takes focus on the playing channel.
            activity.refreshChannelList();
        }
    }
}
