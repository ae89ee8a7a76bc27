// Stand-in for Google Play services' ResultCallback of a load request.
package com.google.android.gms.common.api;

import com.google.android.gms.cast.framework.media.RemoteMediaClient.MediaChannelResult;

public interface ResultCallback {
    void onResult(MediaChannelResult r);
}
