// Stand-in for media3's BaseMediaSource: keeps its media item and says which kind of source it is.
package S0;

import s0.x_2;

public abstract class a_2 {
    public final x_2 mediaItem;

    protected a_2(x_2 mediaItem) {
        this.mediaItem = mediaItem;
    }

    // "progressive", "hls" or "dash".
    public abstract String kind();
}
