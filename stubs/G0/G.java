// Stand-in for media3's ExoPlayer (renderer): keeps state only (source, play-when-ready, position, volume,
// repeat, tracks); the "stream" is the static input streamTracks / streamLengthMs set before playback.
package G0;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.source.BaseMediaSource;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

public class G {
    public interface Listener {
        default void onIsLoadingChanged(boolean loading) {}
        default void onPlaybackStateChanged(int state) {}
        default void onIsPlayingChanged(boolean playing) {}
        default void onPlayerError(Exception error) {}
    }

    public static final class Listeners {
        final ArrayList<Listener> list = new ArrayList<>();

        public void a(Listener l) {
            list.add(l);
        }
    }

    private interface Event {
        void send(Listener l);
    }

    public static List<Tracks.Group> streamTracks = new ArrayList<>();
    public static long streamLengthMs;
    static final HashSet<String> SCHEMES = new HashSet<>(Arrays.asList("http", "https", "file", "content", "rtmp", "udp"));

    public final Listeners m = new Listeners();
    public final DefaultMediaSourceFactory mediaSourceFactory;
    public final DefaultLoadControl loadControl;
    public final DefaultRenderersFactory renderersFactory;
    public BaseMediaSource source;
    public boolean playWhenReady;
    public int repeatMode;
    public int playbackState = 1;
    public boolean released;
    public DefaultTrackSelector trackSelector = new DefaultTrackSelector(new TrackSelectionParameters());
    public Exception error;
    public float a0 = 1.0F;
    private final AudioAttributes audioAttributes = AudioAttributes.DEFAULT;
    private final Looper looper;
    private final Handler handler;
    private long basePosition;
    private long since;
    private final Runnable endCheck = this::checkEnd;

    G(o_2 builder) {
        mediaSourceFactory = builder.mediaSourceFactory;
        loadControl = builder.loadControl;
        renderersFactory = builder.renderersFactory;
        looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        handler = new Handler(looper);
    }

    public void w0() {
        if (Looper.myLooper() != looper) {
            throw new IllegalStateException("Player is accessed on the wrong thread.");
        }
    }

    public boolean isPlaying() {
        return playWhenReady && playbackState == 3;
    }

    public void v() {
        l0(true);
    }

    public void u() {
        l0(false);
    }

    public void l0(boolean play) {
        w0();
        boolean was = isPlaying();
        fold();
        playWhenReady = play;
        changed(was);
    }

    public int U() {
        w0();
        return playbackState;
    }

    public long N() {
        w0();
        long position = basePosition + (isPlaying() ? SystemClock.uptimeMillis() - since : 0L);
        long length = S();
        return length > 0 && position > length ? length : position;
    }

    // Length of the set source, from the stream input; unknown (C.TIME_UNSET) for live or no source.
    public long S() {
        w0();
        return source != null && streamLengthMs > 0 ? streamLengthMs : -9223372036854775807L;
    }

    // The int is the seek command (5 = seek in the current item); a seek after the end buffers again.
    public void x(int seekCommand, long positionMs) {
        w0();
        basePosition = Math.max(0L, positionMs);
        since = SystemClock.uptimeMillis();
        if (playbackState == 4) {
            load();
        } else {
            schedule();
        }
    }

    public void j0(BaseMediaSource mediaSource) {
        w0();
        source = Objects.requireNonNull(mediaSource);
        basePosition = 0L;
        since = SystemClock.uptimeMillis();
    }

    public void d0() {
        w0();
        if (playbackState != 1 || released) {
            return;
        }
        if (source == null) {
            // An empty playlist ends at once.
            setState(4);
            return;
        }
        load();
    }

    public void e0() {
        if (released) {
            return;
        }
        fold();
        released = true;
        playbackState = 1;
        handler.removeCallbacksAndMessages(null);
        m.list.clear();
    }

    public void n0(DefaultTrackSelector selector) {
        w0();
        trackSelector = selector;
    }

    public AudioAttributes i0() {
        w0();
        return audioAttributes;
    }

    public void p0(float volume) {
        w0();
        a0 = Math.max(0.0F, Math.min(1.0F, volume));
    }

    public void m0(int mode) {
        w0();
        repeatMode = mode;
    }

    // Tracks of the stream input, selected as the track selector says.
    public Tracks Q() {
        w0();
        TrackSelectionParameters p = trackSelector.parameters;
        ArrayList<Tracks.Group> groups = new ArrayList<>();
        HashSet<Integer> chosen = new HashSet<>();
        for (Tracks.Group t : streamTracks) {
            int type = t.mediaTrackGroup.type;
            TrackSelectionOverride o = p.overrides.get(type);
            boolean[] selected = new boolean[t.length];
            if (!p.disabledTypes.contains(type)) {
                if (o != null && hasGroup(o.group)) {
                    if (o.group == t.mediaTrackGroup) {
                        selected[o.trackIndex] = true;
                    }
                } else if ((type == 1 || type == 2) && t.length > 0 && chosen.add(type)) {
                    selected[0] = true;
                }
            }
            groups.add(new Tracks.Group(t.mediaTrackGroup, selected));
        }
        return new Tracks(groups);
    }

    private static boolean hasGroup(TrackGroup group) {
        for (Tracks.Group t : streamTracks) {
            if (t.mediaTrackGroup == group) {
                return true;
            }
        }
        return false;
    }

    private void load() {
        setState(2);
        post(l -> l.onIsLoadingChanged(true));
        handler.post(() -> {
            post(l -> l.onIsLoadingChanged(false));
            Uri uri = source.mediaItem.localConfiguration.uri;
            String scheme = uri.getScheme();
            // No scheme reads as a file path.
            if (scheme == null || SCHEMES.contains(scheme.toLowerCase())) {
                setState(3);
            } else {
                Exception e = error = new IOException("Source error: unsupported scheme " + scheme);
                post(l -> l.onPlayerError(e));
                setState(1);
            }
        });
    }

    private void checkEnd() {
        long length = S();
        if (!isPlaying() || length <= 0) {
            return;
        }
        if (N() < length) {
            schedule();
        } else if (repeatMode != 0) {
            basePosition = 0L;
            since = SystemClock.uptimeMillis();
            schedule();
        } else {
            setState(4);
        }
    }

    private void setState(int state) {
        boolean was = isPlaying();
        fold();
        playbackState = state;
        post(l -> l.onPlaybackStateChanged(state));
        changed(was);
    }

    private void fold() {
        basePosition = N();
        since = SystemClock.uptimeMillis();
    }

    private void changed(boolean was) {
        boolean now = isPlaying();
        if (was != now) {
            post(l -> l.onIsPlayingChanged(now));
        }
        schedule();
    }

    private void schedule() {
        handler.removeCallbacks(endCheck);
        long length = S();
        if (isPlaying() && length > 0) {
            handler.postDelayed(endCheck, Math.max(0L, length - N()));
        }
    }

    private void post(Event event) {
        ArrayList<Listener> snapshot = new ArrayList<>(m.list);
        handler.post(() -> {
            for (Listener l : snapshot) {
                event.send(l);
            }
        });
    }
}
