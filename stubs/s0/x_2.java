// Stand-in for media3's MediaItem: the local configuration holds the URI.
package s0;

import android.net.Uri;

public class x_2 {
    public static final class LocalConfiguration {
        public final Uri a;

        LocalConfiguration(Uri uri) {
            a = uri;
        }
    }

    public final LocalConfiguration b;

    private x_2(LocalConfiguration configuration) {
        b = configuration;
    }

    public static x_2 a(Uri uri) {
        return new x_2(uri == null ? null : new LocalConfiguration(uri));
    }
}
