// Stand-in for media3's ProgressiveMediaSource: keeps the parts it was built from.
package S0;

import androidx.media3.common.MediaItem;

public class L extends a_2 {
    public final y0.h_2 dataSourceFactory;
    public final B7.a_2 extractorsFactory;
    public final L0.g drmSessionManager;
    public final X4.f_2 loadErrorPolicy;

    public L(MediaItem mediaItem, y0.h_2 dataSourceFactory, B7.a_2 extractorsFactory, L0.g drmSessionManager,
            X4.f_2 loadErrorPolicy) {
        super(mediaItem);
        this.dataSourceFactory = dataSourceFactory;
        this.extractorsFactory = extractorsFactory;
        this.drmSessionManager = drmSessionManager;
        this.loadErrorPolicy = loadErrorPolicy;
    }

    @Override
    public String kind() {
        return "progressive";
    }
}
