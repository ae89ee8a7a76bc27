package ui;

import android.widget.SeekBar;

import com.synolix.nntxcpro.PlayStreamEPGActivity;

import helpers.SettingsHelper;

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
        seekTo(activity, progress * 1000L);
    }

    /** Moves the selected player to ms; the resume dialog uses it too. */
    static void seekTo(PlayStreamEPGActivity a, long ms) {
        if (SettingsHelper.settingEquals("ORT_WHICH_PLAYER", "EXO", "EXO")) {
            a.exoPlayer.seekToCurrentItem(5, ms);
        } else if (SettingsHelper.settingEquals("ORT_WHICH_PLAYER", "EXO", "VLC")) {
            a.vlcPlayer.setTime(ms);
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
