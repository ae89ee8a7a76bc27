// Stand-in for Google Cast's RemoteMediaClient on the stand-in device: its receiver plays HLS, DASH and MP4
// and refuses other content types; answers arrive on the main looper and it records what it plays.
package X3;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.cast.MediaInfo;
import java.util.Arrays;
import java.util.List;

public class g {
    static final List<String> PLAYABLE = Arrays.asList("application/x-mpegURL", "application/dash+xml", "video/mp4");

    public MediaInfo playing;

    public PendingResult n(V3.k_2 request) {
        PendingResult pending = new PendingResult();
        new Handler(Looper.getMainLooper()).post(() -> {
            MediaInfo media = request.mediaInfo;
            boolean plays = media != null && PLAYABLE.contains(media.contentType);
            if (plays) {
                playing = media;
            }
            // 2100 is the Cast SDK's FAILED status code.
            pending.deliver(new LoadResult(plays, plays ? 0 : 2100, media == null ? null : media.contentId));
        });
        return pending;
    }
}
