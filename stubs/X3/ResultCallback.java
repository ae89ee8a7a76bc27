// Stand-in for Google Cast's ResultCallback of a load request.
package X3;

public interface ResultCallback {
    void onResult(LoadResult r);
}
