// Stand-in for media3's ExoPlayer (renderer): keeps state only (source, play-when-ready, position, volume,
// repeat, tracks); the "stream" is the static input streamTracks / streamLengthMs set before playback.
package androidx.media3.exoplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.exoplayer.source.BaseMediaSource;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

public class ExoPlayer {
    public interface Listener {
        default void onIsLoadingChanged(boolean loading) {}
        default void onPlaybackStateChanged(int state) {}
        default void onIsPlayingChanged(boolean playing) {}
        default void onPlayerError(Exception error) {}
    }

    public static final class Listeners {
        final ArrayList<Listener> list = new ArrayList<>();

        public void add(Listener l) {
            list.add(l);
        }
    }

    private interface Event {
        void send(Listener l);
    }

    // ExoPlayer.Builder: keeps what it is given and builds the stand-in player once.
    public static final class Builder {
        public final Context context;
        public DefaultMediaSourceFactory mediaSourceFactory;
        public DefaultLoadControl loadControl;
        public DefaultRenderersFactory renderersFactory;
        public boolean built;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * These setters still work after build() here; the library's builder setters throw
         * IllegalStateException once build() has run.
         */
        public Builder setMediaSourceFactory(DefaultMediaSourceFactory factory) {
            mediaSourceFactory = factory;
            return this;
        }

        public Builder setLoadControl(DefaultLoadControl control) {
            loadControl = control;
            return this;
        }

        public Builder setRenderersFactory(DefaultRenderersFactory factory) {
            renderersFactory = factory;
            return this;
        }

        public ExoPlayer build() {
            if (built) {
                throw new IllegalStateException();
            }
            built = true;
            return new ExoPlayer(this);
        }
    }

    public static List<Tracks.Group> streamTracks = new ArrayList<>();
    public static long streamLengthMs;
    static final HashSet<String> SCHEMES = new HashSet<>(Arrays.asList("http", "https", "file", "content", "rtmp", "udp"));

    public final Listeners listeners = new Listeners();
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
    public float volume = 1.0F;
    private final AudioAttributes audioAttributes = AudioAttributes.DEFAULT;
    private final Looper looper;
    private final Handler handler;
    private long basePosition;
    private long since;
    private final Runnable endCheck = this::checkEnd;

    ExoPlayer(Builder builder) {
        mediaSourceFactory = builder.mediaSourceFactory;
        loadControl = builder.loadControl;
        renderersFactory = builder.renderersFactory;
        looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        handler = new Handler(looper);
    }

    public void verifyApplicationThread() {
        if (Looper.myLooper() != looper) {
            throw new IllegalStateException("Player is accessed on the wrong thread.");
        }
    }

    /**
     * Playback suppression is not modelled here; the library's isPlaying() also needs no
     * suppression reason to be set.
     */
    public boolean isPlaying() {
        return playWhenReady && playbackState == 3;
    }

    public void play() {
        setPlayWhenReady(true);
    }

    public void pause() {
        setPlayWhenReady(false);
    }

    public void setPlayWhenReady(boolean play) {
        verifyApplicationThread();
        boolean was = isPlaying();
        fold();
        playWhenReady = play;
        changed(was);
    }

    public int getPlaybackState() {
        verifyApplicationThread();
        return playbackState;
    }

    public long getCurrentPosition() {
        verifyApplicationThread();
        long position = basePosition + (isPlaying() ? SystemClock.uptimeMillis() - since : 0L);
        long length = getDuration();
        return length > 0 && position > length ? length : position;
    }

    // Length of the set source, from the stream input; unknown (C.TIME_UNSET) for live or no source.
    public long getDuration() {
        verifyApplicationThread();
        return source != null && streamLengthMs > 0 ? streamLengthMs : -9223372036854775807L;
    }

    // The int is the seek command (5 = seek in the current item); a seek after the end buffers again.
    public void seekToCurrentItem(int seekCommand, long positionMs) {
        verifyApplicationThread();
        basePosition = Math.max(0L, positionMs);
        since = SystemClock.uptimeMillis();
        if (playbackState == 4) {
            load();
        } else {
            schedule();
        }
    }

    public void setMediaSource(BaseMediaSource mediaSource) {
        verifyApplicationThread();
        source = Objects.requireNonNull(mediaSource);
        basePosition = 0L;
        since = SystemClock.uptimeMillis();
    }

    public void prepare() {
        verifyApplicationThread();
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

    public void release() {
        if (released) {
            return;
        }
        fold();
        released = true;
        playbackState = 1;
        handler.removeCallbacksAndMessages(null);
        listeners.list.clear();
    }

    /**
     * The library's player has no such setter, since its track selector is fixed through the
     * builder; here a swap takes effect at the next getCurrentTracks().
     */
    public void setTrackSelector(DefaultTrackSelector selector) {
        verifyApplicationThread();
        trackSelector = selector;
    }

    public AudioAttributes getAudioAttributes() {
        verifyApplicationThread();
        return audioAttributes;
    }

    public void setVolume(float volume) {
        verifyApplicationThread();
        this.volume = Math.max(0.0F, Math.min(1.0F, volume));
    }

    public void setRepeatMode(int mode) {
        verifyApplicationThread();
        repeatMode = mode;
    }

    // Tracks of the stream input, selected as the track selector says.
    public Tracks getCurrentTracks() {
        verifyApplicationThread();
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
        // READY or the error comes one looper turn later and depends only on the URI scheme; the
        // library reaches READY only after loading media.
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
        long length = getDuration();
        if (!isPlaying() || length <= 0) {
            return;
        }
        if (getCurrentPosition() < length) {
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
        basePosition = getCurrentPosition();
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
        long length = getDuration();
        if (isPlaying() && length > 0) {
            handler.postDelayed(endCheck, Math.max(0L, length - getCurrentPosition()));
        }
    }

    private void post(Event event) {
        ArrayList<Listener> snapshot = new ArrayList<>(listeners.list);
        handler.post(() -> {
            for (Listener l : snapshot) {
                event.send(l);
            }
        });
    }
}
