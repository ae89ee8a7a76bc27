// Stand-in for Google Cast's MediaMetadata: a media type and its values in a Bundle.
package com.google.android.gms.cast;

import android.os.Bundle;
import android.text.TextUtils;

public class MediaMetadata {
    public final int mediaType;
    public final Bundle bundle = new Bundle();

    public MediaMetadata(int mediaType) {
        this.mediaType = mediaType;
    }

    public static void checkKey(String key) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("null and empty keys are not allowed");
        }
    }
}
