// Stand-in for media3's DefaultHttpDataSource.Factory: keeps the user agent and redirect setting.
package y0;

public class h_2 {
    public final String userAgent;
    public boolean allowCrossProtocolRedirects;

    public h_2(String userAgent) {
        this.userAgent = userAgent;
    }
}
