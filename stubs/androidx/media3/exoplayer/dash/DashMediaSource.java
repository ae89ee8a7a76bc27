// Stand-in for media3's DashMediaSource: keeps its media item and data source factory.
package androidx.media3.exoplayer.dash;

import s0.x_2;

public class DashMediaSource extends S0.a_2 {
    public final y0.h_2 dataSourceFactory;

    DashMediaSource(x_2 mediaItem, y0.h_2 dataSourceFactory) {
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

        public DashMediaSource b(x_2 mediaItem) {
            return new DashMediaSource(mediaItem, dataSourceFactory);
        }
    }
}
