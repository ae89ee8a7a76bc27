// Stand-in for Google Cast's MediaMetadata: a media type and its values in a Bundle.
package V3;

import android.os.Bundle;
import android.text.TextUtils;

public class l_2 {
    public final int mediaType;
    public final Bundle y = new Bundle();

    public l_2(int mediaType) {
        this.mediaType = mediaType;
    }

    public static void d(String key) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("null and empty keys are not allowed");
        }
    }
}
