package ui;

import android.view.MotionEvent;
import android.view.GestureDetector;

import com.synolix.nntxcpro.PlayStreamEPGActivity;

/** Taps on the player (case 2): from the list to full screen, in full screen toggles the controls. */
public class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final PlayStreamEPGActivity activity;

    public PlayerGestureListener(PlayStreamEPGActivity activity, int mode) {
        this.activity = activity;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        PlayStreamEPGActivity a = activity;
        if (a.listState.equals("1")) {
            a.switchToFullscreen();
        } else if (a.fullscreenEpgLayout.isShown()) {
            new ActivityTask(a, 9).run();
        } else {
            a.applyFullscreenLayout();
        }
        return true;
    }
}
