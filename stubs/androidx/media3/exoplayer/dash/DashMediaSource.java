// Stand-in for media3's DashMediaSource: keeps its media item and data source factory.
package androidx.media3.exoplayer.dash;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.source.BaseMediaSource;

public class DashMediaSource extends BaseMediaSource {
    public final DefaultHttpDataSource.Factory dataSourceFactory;

    DashMediaSource(MediaItem mediaItem, DefaultHttpDataSource.Factory dataSourceFactory) {
        super(mediaItem);
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public String kind() {
        return "dash";
    }

    public static final class Factory {
        public final DefaultHttpDataSource.Factory dataSourceFactory;

        public Factory(DefaultHttpDataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        /**
         * No check that the item has a local configuration; the library's createMediaSource throws
         * for an item without one.
         */
        public DashMediaSource createMediaSource(MediaItem mediaItem) {
            return new DashMediaSource(mediaItem, dataSourceFactory);
        }
    }
}
