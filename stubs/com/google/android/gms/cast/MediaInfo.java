// Stand-in for Google Cast's MediaInfo: keeps the content id, stream type, content type and metadata.
package com.google.android.gms.cast;

import java.util.List;

public class MediaInfo {
    public final String contentId;
    public final int streamType;
    public final String contentType;
    public final MediaMetadata metadata;

    /**
     * Duration, tracks, custom data and the other arguments are dropped here, while Cast's
     * MediaInfo keeps them.
     */
    public MediaInfo(String contentId, int streamType, String contentType, MediaMetadata metadata, long duration,
            List<?> mediaTracks, Object textTrackStyle, String customData, List<?> adBreaks, List<?> adBreakClips,
            String entity, Object vmapAdsRequest, long startAbsoluteTime, String contentUrl, String hlsSegmentFormat,
            String hlsVideoSegmentFormat, String extra) {
        this.contentId = contentId;
        this.streamType = streamType;
        this.contentType = contentType;
        this.metadata = metadata;
    }
}
