// Stand-in for Google Cast's PendingResult of a load request: hands the answer to its callback.
package X3;

public class PendingResult {
    private LoadResult result;
    private ResultCallback callback;

    public void G(ResultCallback callback) {
        this.callback = callback;
        if (result != null) {
            callback.onResult(result);
        }
    }

    void deliver(LoadResult result) {
        this.result = result;
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
