// Stand-in for Google Cast's MediaLoadRequestData: keeps the media and autoplay of a load.
package V3;

import com.google.android.gms.cast.MediaInfo;
import org.json.JSONObject;

public class k_2 {
    public final MediaInfo mediaInfo;
    public final Boolean autoplay;

    public k_2(MediaInfo mediaInfo, Object queueData, Boolean autoplay, long currentTime, double playbackRate,
            long[] activeTrackIds, JSONObject customData, String credentials, String credentialsType,
            String atvCredentials, String atvCredentialsType, long requestId) {
        this.mediaInfo = mediaInfo;
        this.autoplay = autoplay;
    }
}
