/*
 * Runs one delayed player step picked by the int given at construction. The steps hide the rewind
 * or forward icon, turn ExoPlayer subtitles on by overriding the selector with the first text
 * track, or turn VLC subtitles off. run reads the activity's player fields when it runs, not when
 * it is built, so the subtitle cases check for a null player.
 */
package ui;

import android.view.View;

import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.Tracks;

import com.synolix.nntxcpro.PlayStreamEPGActivity;

/** Delayed player steps; the int picks the case. */
public class PlayerTask implements Runnable {
    public final PlayStreamEPGActivity activity;
    public final int mode;

    public PlayerTask(PlayStreamEPGActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        PlayStreamEPGActivity a = activity;
        switch (mode) {
            case 0:
                a.rewindIcon.setVisibility(View.GONE);
                break;
            case 1:
                a.forwardIcon.setVisibility(View.GONE);
                break;
            case 2:
                // ExoPlayer subtitles on: the first text track found
                if (a.exoPlayer == null) {
                    return;
                }
                // Groups and tracks are walked in order. The return on the first match skips the
                // rest, so a later text track is never chosen.
                for (Tracks.Group group : a.exoPlayer.getCurrentTracks().groups) {
                    for (int i = 0; i < group.length; i++) {
                        // 3 is the same type number the subtitle button passes to
                        // showTrackSelector.
                        if (PlayStreamEPGActivity.isTrackTypeMatch(3, group.mediaTrackGroup.type, group.getTrackFormat(i).sampleMimeType)) {
                            a.trackSelector.setOverride(new TrackSelectionOverride(group.mediaTrackGroup, i));
                            return;
                        }
                    }
                }
                break;
            case 3:
            case 4:
                // VLC subtitles off (posted twice, 10 s and 11 s after start)
                if (a.vlcPlayer != null) {
                    // In libVLC, a track id of -1 disables subtitles.
                    a.vlcPlayer.setSpuTrack(-1);
                }
                break;
            default:
                break;
        }
    }
}
