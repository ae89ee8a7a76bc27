// Stand-in for Google Cast's MediaChannelResult: whether the receiver took the load.
package X3;

public class LoadResult {
    public final boolean success;
    public final int statusCode;
    public final String contentId;

    public LoadResult(boolean success, int statusCode, String contentId) {
        this.success = success;
        this.statusCode = statusCode;
        this.contentId = contentId;
    }
}
