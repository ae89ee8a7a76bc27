package ui;

import android.widget.SeekBar;

import com.synolix.nntxcpro.PlayStreamEPGActivity;

/** Seek bar of VOD/SERIES (case 2): the bar counts seconds. */
public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final PlayStreamEPGActivity activity;

    public SeekBarListener(PlayStreamEPGActivity activity, int mode) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        long target = progress * 1000L;
        if (x.d_2.m("ORT_WHICH_PLAYER", "EXO", "EXO")) {
            activity.exoPlayer.x(5, target);
        } else if (x.d_2.m("ORT_WHICH_PLAYER", "EXO", "VLC")) {
            activity.vlcPlayer.setTime(target);
        }
    }

    // A drag is input: it keeps the controls up.
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        activity.resetControlsTimer();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.resetControlsTimer();
    }
}
