// Stand-in for media3's DefaultHttpDataSource.Factory: keeps the user agent and redirect setting.
package androidx.media3.datasource;

public class DefaultHttpDataSource {
    public static final class Factory {
        public final String userAgent;
        public boolean allowCrossProtocolRedirects;

        public Factory(String userAgent) {
            this.userAgent = userAgent;
        }
    }
}
