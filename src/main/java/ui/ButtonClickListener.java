/*
 * Routes clicks on the player screen's buttons to actions on PlayStreamEPGActivity, with the
 * action picked by the int given at construction. Each click reads ORT_WHICH_PLAYER, which
 * defaults to EXO, to decide whether ExoPlayer or VLC calls apply. The listener keeps no state of
 * its own: seeking, channel switching, track dialogs, zoom and closing are all handed to the
 * activity.
 */
package ui;

import android.view.KeyEvent;
import android.view.View;

import com.synolix.nntxcpro.PlayStreamEPGActivity;

import helpers.SettingsHelper;

/** Clicks of the screen's buttons; the int picks the button. */
public class ButtonClickListener implements View.OnClickListener {
    public final PlayStreamEPGActivity activity;
    /**
     * Picks the action in onClick. Values outside 0..14 fall to default and do nothing.
     */
    public final int mode;

    public ButtonClickListener(PlayStreamEPGActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        PlayStreamEPGActivity a = activity;
        // Both flags read the same setting with the same default, so at most one of them is true.
        // When the setting names neither player, both are false.
        boolean exo = SettingsHelper.settingEquals("ORT_WHICH_PLAYER", "EXO", "EXO");
        boolean vlc = SettingsHelper.settingEquals("ORT_WHICH_PLAYER", "EXO", "VLC");
        switch (mode) {
            case 0:
                // Channel list: toggles between full screen and the panel
                a.switchToFullscreen();
                break;
            case 1:
                // Seek amounts are in milliseconds, so 10000 moves ten seconds.
                a.seekBackward(10000);
                break;
            case 2:
                a.seekForward(10000);
                break;
            case 3:
                // Play/pause is sent through the activity's own key-up handler as a synthetic
                // media key, so it takes the same path as the remote's key.
                a.onKeyUp(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
                break;
            case 4:
                // Record (VLC only): the replay adds or drops the file output
                if (vlc) {
                    // The flag flips before the replay so that playVlcStream sees the new state.
                    // On EXO this button does nothing.
                    a.isRecording = !a.isRecording;
                    a.playVlcStream(PlayStreamEPGActivity.currentStreamUrl);
                }
                break;
            case 5:
            case 6:
                // Close: the same as the back key
                a.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case 7:
                a.switchChannelDown();
                break;
            case 8:
                a.switchChannelUp();
                break;
            case 9:
                if (exo) {
                    a.pausePlayer();
                    a.playState = "paused";
                } else if (vlc) {
                    a.vlcPlayer.pause();
                }
                // The icon is swapped even when neither player flag is set, so it can disagree
                // with the real playback state.
                a.playPauseButton.setImageResource(2131232141);
                break;
            case 10:
                if (exo) {
                    a.exoPlayer.setPlayWhenReady(true);
                    a.exoPlayer.getPlaybackState();
                    a.playState = "playing";
                } else if (vlc) {
                    a.vlcPlayer.play();
                }
                a.playPauseButton.setImageResource(2131232140);
                break;
            case 11:
                a.showTrackSelector(1, "Audio", "No audio tracks");
                break;
            case 12:
                a.showTrackSelector(2, "Video", "No video tracks");
                break;
            case 13:
                // Next zoom mode: 0..4 on both players
                a.aspectMode = (a.aspectMode + 1) % 5;
                if (exo) {
                    a.exoPlayerView.setResizeMode(a.aspectMode);
                } else {
                    a.applyZoomMode(false);
                }
                break;
            case 14:
                a.showTrackSelector(3, "Subtitles", "No subtitles");
                break;
            default:
                break;
        }
    }
}
