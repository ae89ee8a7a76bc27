package ui;

import android.view.View;

import com.synolix.nntxcpro.PlayStreamEPGActivity;

/** Focus on any control keeps the controls up; every int case (0-12) does the same. */
public class ButtonFocusListener implements View.OnFocusChangeListener {
    public final PlayStreamEPGActivity activity;

    public ButtonFocusListener(PlayStreamEPGActivity activity, int mode) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            activity.resetControlsTimer();
        }
    }
}
