/*
 * Turns libVLC player events into activity updates. The loading bar shows while buffering and
 * hides on playing or error, and playState follows playing and paused. End of media goes through
 * ExoPlayerListener.ended, and an error replays the current stream while retries remain.
 */
package ui;

import android.view.View;

import com.synolix.nntxcpro.PlayStreamEPGActivity;

import org.videolan.libvlc.MediaPlayer;

/** VLC event listener (case 13): the same duties as the ExoPlayer listener ExoPlayerListener. */
public class VlcEventListener implements MediaPlayer.EventListener {
    public final PlayStreamEPGActivity activity;

    public VlcEventListener(int mode, PlayStreamEPGActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(MediaPlayer.Event event) {
        PlayStreamEPGActivity a = activity;
        switch (event.type) {
            case MediaPlayer.Event.Buffering:
                a.loadingBar.setVisibility(View.VISIBLE);
                break;
            case MediaPlayer.Event.Playing:
                a.loadingBar.setVisibility(View.INVISIBLE);
                a.playState = "playing";
                break;
            case MediaPlayer.Event.Paused:
                a.playState = "paused";
                break;
            case MediaPlayer.Event.EndReached:
                ExoPlayerListener.ended(a);
                break;
            case MediaPlayer.Event.EncounteredError:
                a.loadingBar.setVisibility(View.INVISIBLE);
                a.lastError = "VLC EncounteredError";
                // retryAttempts is shared with the ExoPlayer listener and is not reset here.
                // Retries from both players therefore count against the same limit of three; once
                // it reaches 3, the error is only recorded.
                if (a.retryAttempts < 3) {
                    a.retryAttempts++;
                    a.playVlcStream(PlayStreamEPGActivity.currentStreamUrl);
                }
                break;
            default:
                break;
        }
    }
}
