package ui;

import com.synolix.nntxcpro.PlayStreamEPGActivity;

import s0.U_2;
import s0.Y_2;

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
                a.rewindIcon.setVisibility(8);
                break;
            case 1:
                a.forwardIcon.setVisibility(8);
                break;
            case 2:
                // ExoPlayer subtitles on: the first text track found
                if (a.exoPlayer == null) {
                    return;
                }
                for (Y_2 group : a.exoPlayer.Q().a) {
                    for (int i = 0; i < group.a; i++) {
                        if (PlayStreamEPGActivity.isTrackTypeMatch(3, group.b.c, group.a(i).o)) {
                            a.trackSelector.setOverride(new U_2(group.b, i));
                            return;
                        }
                    }
                }
                break;
            case 3:
            case 4:
                // VLC subtitles off (posted twice, 10 s and 11 s after start)
                if (a.vlcPlayer != null) {
                    a.vlcPlayer.setSpuTrack(-1);
                }
                break;
            default:
                break;
        }
    }
}
