// Stand-in for media3's HlsMediaSource: keeps its media item, data source and extractor settings.
package androidx.media3.exoplayer.hls;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.source.BaseMediaSource;

public class HlsMediaSource extends BaseMediaSource {
    public final DefaultHttpDataSource.Factory dataSourceFactory;
    public final DefaultHlsExtractorFactory extractorFactory;
    public final boolean allowChunklessPreparation;

    HlsMediaSource(MediaItem mediaItem, Factory factory) {
        super(mediaItem);
        dataSourceFactory = factory.dataSourceFactory;
        extractorFactory = factory.extractorFactory;
        allowChunklessPreparation = factory.allowChunklessPreparation;
    }

    @Override
    public String kind() {
        return "hls";
    }

    public static final class Factory {
        public final DefaultHttpDataSource.Factory dataSourceFactory;
        /**
         * False by default here; the library's factory enables chunkless preparation by default.
         */
        public boolean allowChunklessPreparation;
        public DefaultHlsExtractorFactory extractorFactory;

        public Factory(DefaultHttpDataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        /**
         * Unlike the library, this does not reject an item without a local configuration.
         */
        public HlsMediaSource createMediaSource(MediaItem mediaItem) {
            return new HlsMediaSource(mediaItem, this);
        }
    }
}
