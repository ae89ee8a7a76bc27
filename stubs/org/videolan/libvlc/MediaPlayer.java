// Stand-in for LibVLC's MediaPlayer (renderer): keeps state only (media, time, volume, aspect, scale,
// subtitle track, window) and sends its events on the main looper; the stream length is streamLengthMs.
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import java.util.Arrays;
import java.util.HashSet;

import org.videolan.libvlc.interfaces.IVLCVout;

public class MediaPlayer {
    /**
     * Only the type is carried, while LibVLC events also give values such as the buffering
     * percentage.
     */
    public static class Event {
        public static final int Buffering = 0x103;
        public static final int Playing = 0x104;
        public static final int Paused = 0x105;
        public static final int EndReached = 0x109;
        public static final int EncounteredError = 0x10a;
        public final int type;

        public Event(int type) {
            this.type = type;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    /**
     * Only records the view, size and attach call, so nothing is drawn, while LibVLC renders into
     * the view's surface.
     */
    public static final class VideoOutput implements IVLCVout {
        public SurfaceView videoView;
        public boolean attached;
        public int width;
        public int height;

        @Override
        public void setVideoView(SurfaceView view) {
            videoView = view;
        }

        @Override
        public void attachViews() {
            attached = true;
        }

        @Override
        public void setWindowSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    // 0 = live/unknown.
    public static long streamLengthMs;
    /**
     * Schemes outside this set, such as rtsp, fail here, though LibVLC can open them.
     */
    static final HashSet<String> SCHEMES = new HashSet<>(Arrays.asList("http", "https", "file", "content", "rtmp", "udp"));

    public final LibVLC libVlc;
    public final VideoOutput vout = new VideoOutput();
    public Media media;
    public EventListener listener;
    public boolean audioDigitalOutput;
    public boolean playing;
    public boolean released;
    public int volume = 100;
    public String aspectRatio;
    public float scale;
    // The stream's first subtitle track (0) is on until set.
    public int spuTrack;
    private long baseTime;
    private long since;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable endCheck = this::checkEnd;

    public MediaPlayer(LibVLC libVlc) {
        this.libVlc = libVlc;
    }

    private void check() {
        if (released) {
            throw new IllegalStateException("can't get VLCObject instance");
        }
    }

    public void setAudioDigitalOutputEnabled(boolean enabled) {
        check();
        audioDigitalOutput = enabled;
    }

    public void setMedia(Media m) {
        check();
        media = m;
        baseTime = 0L;
    }

    public Media getMedia() {
        check();
        return media;
    }

    public IVLCVout getVLCVout() {
        check();
        return vout;
    }

    public void setEventListener(EventListener l) {
        check();
        listener = l;
    }

    // A media whose URI scheme is not served reports EncounteredError and stays stopped.
    public void play() {
        check();
        if (playing || media == null) {
            return;
        }
        String scheme = media.uri.getScheme();
        if (scheme != null && !SCHEMES.contains(scheme.toLowerCase())) {
            send(Event.EncounteredError);
            return;
        }
        long length = getLength();
        if (length > 0 && baseTime >= length) {
            baseTime = 0L;
        }
        playing = true;
        since = SystemClock.uptimeMillis();
        // No Opening event and only one Buffering event are sent, while LibVLC sends Opening and
        // buffering progress before Playing.
        send(Event.Buffering);
        send(Event.Playing);
        schedule();
    }

    public void pause() {
        check();
        if (playing) {
            baseTime = getTime();
            playing = false;
            handler.removeCallbacks(endCheck);
            send(Event.Paused);
        }
    }

    public boolean isPlaying() {
        check();
        return playing;
    }

    public long getTime() {
        check();
        // The time comes from the uptime clock, not from the stream: baseTime 2000 with 3500 ms
        // since play gives 5500, which a streamLengthMs of 5000 caps to 5000.
        long time = baseTime + (playing ? SystemClock.uptimeMillis() - since : 0L);
        return streamLengthMs > 0 && time > streamLengthMs ? streamLengthMs : time;
    }

    public void setTime(long time) {
        check();
        baseTime = Math.max(0L, time);
        since = SystemClock.uptimeMillis();
        schedule();
    }

    // -1 without media, 0 for a live stream.
    public long getLength() {
        check();
        return media == null ? -1L : streamLengthMs;
    }

    public int getVolume() {
        check();
        return volume;
    }

    // 0 on success, -1 outside 0..100.
    public int setVolume(int v) {
        check();
        if (v < 0 || v > 100) {
            return -1;
        }
        volume = v;
        return 0;
    }

    public void setAspectRatio(String aspect) {
        check();
        aspectRatio = aspect;
    }

    public String getAspectRatio() {
        check();
        return aspectRatio;
    }

    public void setScale(float s) {
        check();
        scale = s;
    }

    public float getScale() {
        check();
        return scale;
    }

    public int getSpuTrack() {
        check();
        return spuTrack;
    }

    // -1 turns subtitles off.
    public boolean setSpuTrack(int track) {
        check();
        if (track < -1) {
            return false;
        }
        spuTrack = track;
        return true;
    }

    public void release() {
        if (!released) {
            playing = false;
            released = true;
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void checkEnd() {
        if (released || !playing || streamLengthMs <= 0) {
            return;
        }
        if (getTime() < streamLengthMs) {
            schedule();
            return;
        }
        baseTime = streamLengthMs;
        playing = false;
        send(Event.EndReached);
    }

    private void schedule() {
        handler.removeCallbacks(endCheck);
        if (playing && streamLengthMs > 0) {
            handler.postDelayed(endCheck, Math.max(0L, streamLengthMs - getTime()));
        }
    }

    private void send(int type) {
        handler.post(() -> {
            if (listener != null) {
                listener.onEvent(new Event(type));
            }
        });
    }
}
