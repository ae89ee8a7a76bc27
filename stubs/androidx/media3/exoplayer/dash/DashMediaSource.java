// Stand-in for media3's DashMediaSource: keeps its media item and data source factory.
package androidx.media3.exoplayer.dash;

import androidx.media3.common.MediaItem;

public class DashMediaSource extends S0.a_2 {
    public final y0.h_2 dataSourceFactory;

    DashMediaSource(MediaItem mediaItem, y0.h_2 dataSourceFactory) {
        super(mediaItem);
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public String kind() {
        return "dash";
    }

    public static final class Factory {
        public final y0.h_2 dataSourceFactory;

        public Factory(y0.h_2 dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public DashMediaSource b(MediaItem mediaItem) {
            return new DashMediaSource(mediaItem, dataSourceFactory);
        }
    }
}
