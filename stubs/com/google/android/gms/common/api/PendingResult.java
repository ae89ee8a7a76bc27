// Stand-in for Google Play services' PendingResult of a load request: hands the answer to its callback.
package com.google.android.gms.common.api;

import com.google.android.gms.cast.framework.media.RemoteMediaClient.MediaChannelResult;

public class PendingResult {
    private MediaChannelResult result;
    private ResultCallback callback;

    public void setResultCallback(ResultCallback callback) {
        this.callback = callback;
        if (result != null) {
            callback.onResult(result);
        }
    }

    public void deliver(MediaChannelResult result) {
        this.result = result;
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
