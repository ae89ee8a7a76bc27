// Stand-in for media3's BaseMediaSource: keeps its media item and says which kind of source it is.
package S0;

import androidx.media3.common.MediaItem;

public abstract class a_2 {
    public final MediaItem mediaItem;

    protected a_2(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    // "progressive", "hls" or "dash".
    public abstract String kind();
}
