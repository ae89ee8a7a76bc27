// Stand-in for Google Cast's RemoteMediaClient on the stand-in device: its receiver plays HLS, DASH and MP4
// and refuses other content types; answers arrive on the main looper and it records what it plays.
package com.google.android.gms.cast.framework.media;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.common.api.PendingResult;
import java.util.Arrays;
import java.util.List;

public class RemoteMediaClient {
    static final List<String> PLAYABLE = Arrays.asList("application/x-mpegURL", "application/dash+xml", "video/mp4");

    public MediaInfo playing;

    public PendingResult load(MediaLoadRequestData request) {
        PendingResult pending = new PendingResult();
        new Handler(Looper.getMainLooper()).post(() -> {
            MediaInfo media = request.mediaInfo;
            boolean plays = media != null && PLAYABLE.contains(media.contentType);
            if (plays) {
                playing = media;
            }
            // 2100 is the Cast SDK's FAILED status code.
            pending.deliver(new MediaChannelResult(plays, plays ? 0 : 2100, media == null ? null : media.contentId));
        });
        return pending;
    }

    // Stand-in for Google Cast's MediaChannelResult: whether the receiver took the load.
    public static class MediaChannelResult {
        public final boolean success;
        public final int statusCode;
        public final String contentId;

        public MediaChannelResult(boolean success, int statusCode, String contentId) {
            this.success = success;
            this.statusCode = statusCode;
            this.contentId = contentId;
        }
    }
}
