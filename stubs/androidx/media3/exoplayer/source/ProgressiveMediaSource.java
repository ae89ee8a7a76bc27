// Stand-in for media3's ProgressiveMediaSource: keeps the parts it was built from.
package androidx.media3.exoplayer.source;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;

public class ProgressiveMediaSource extends BaseMediaSource {
    public final DefaultHttpDataSource.Factory dataSourceFactory;
    public final ExtractorsSupplier extractorsFactory;
    public final DrmSessionManager drmSessionManager;
    public final DefaultLoadErrorHandlingPolicy loadErrorPolicy;

    /**
     * This constructor is public here; the library creates this source only through
     * ProgressiveMediaSource.Factory.
     */
    public ProgressiveMediaSource(MediaItem mediaItem, DefaultHttpDataSource.Factory dataSourceFactory, ExtractorsSupplier extractorsFactory, DrmSessionManager drmSessionManager,
            DefaultLoadErrorHandlingPolicy loadErrorPolicy) {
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
