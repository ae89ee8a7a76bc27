// Stand-in for media3's MediaItem: the local configuration holds the URI.
package androidx.media3.common;

import android.net.Uri;

/**
 * Unlike media3's MediaItem, this one keeps only the URI, with no media ID or metadata.
 */
public class MediaItem {
    public static final class LocalConfiguration {
        public final Uri uri;

        LocalConfiguration(Uri uri) {
            this.uri = uri;
        }
    }

    public final LocalConfiguration localConfiguration;

    private MediaItem(LocalConfiguration configuration) {
        localConfiguration = configuration;
    }

    public static MediaItem fromUri(Uri uri) {
        return new MediaItem(uri == null ? null : new LocalConfiguration(uri));
    }
}
