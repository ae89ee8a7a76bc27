// Stand-in for media3's HlsMediaSource: keeps its media item, data source and extractor settings.
package androidx.media3.exoplayer.hls;

import androidx.media3.common.MediaItem;

public class HlsMediaSource extends S0.a_2 {
    public final y0.h_2 dataSourceFactory;
    public final M0.c_2 extractorFactory;
    public final boolean allowChunklessPreparation;

    HlsMediaSource(MediaItem mediaItem, Factory factory) {
        super(mediaItem);
        dataSourceFactory = factory.dataSourceFactory;
        extractorFactory = factory.b;
        allowChunklessPreparation = factory.j;
    }

    @Override
    public String kind() {
        return "hls";
    }

    public static final class Factory {
        public final y0.h_2 dataSourceFactory;
        public boolean j;
        public M0.c_2 b;

        public Factory(y0.h_2 dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public HlsMediaSource b(MediaItem mediaItem) {
            return new HlsMediaSource(mediaItem, this);
        }
    }
}
