package ui;

import android.view.View;

import androidx.media3.exoplayer.ExoPlayer;

import com.synolix.nntxcpro.PlayStreamEPGActivity;

import helpers.SettingsHelper;

/** ExoPlayer listener (case 3): loading bar, play state, end of a film or episode, errors. */
public class ExoPlayerListener implements ExoPlayer.Listener {
    public final PlayStreamEPGActivity activity;

    public ExoPlayerListener(int mode, PlayStreamEPGActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        PlayStreamEPGActivity a = activity;
        a.loadingBar.setVisibility(state == 2 ? View.VISIBLE : View.INVISIBLE);
        if (state == 4) {
            ended(a);
        }
    }

    /** Ended film or episode: store or clear the resume point (an ended episode is marked watched), then leave. */
    public static void ended(PlayStreamEPGActivity a) {
        if (SettingsHelper.settingEquals("ORT_WHICH_CAT", "TV", "VOD") || SettingsHelper.settingEquals("ORT_WHICH_CAT", "TV", "SERIES")) {
            if (a.isTrailer.equals("no")) {
                a.saveResumePosition();
            }
            a.finish();
        }
    }

    @Override
    public void onIsPlayingChanged(boolean playing) {
        activity.playState = playing ? "playing" : "paused";
    }

    @Override
    public void onPlayerError(Exception error) {
        PlayStreamEPGActivity a = activity;
        a.lastError = String.valueOf(error.getMessage());
        if (a.retryAttempts < 3) {
            a.retryAttempts++;
            a.playExoStream(PlayStreamEPGActivity.currentStreamUrl);
        }
    }
}
