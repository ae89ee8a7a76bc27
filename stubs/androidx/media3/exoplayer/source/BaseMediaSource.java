// Stand-in for media3's BaseMediaSource: keeps its media item and says which kind of source it is.
package androidx.media3.exoplayer.source;

import androidx.media3.common.MediaItem;

public abstract class BaseMediaSource {
    public final MediaItem mediaItem;

    protected BaseMediaSource(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    // "progressive", "hls" or "dash".
    public abstract String kind();
}
