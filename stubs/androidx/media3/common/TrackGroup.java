// Stand-in for media3's TrackGroup: a track type (1 audio, 2 video, 3 text) and its formats.
package androidx.media3.common;

public class TrackGroup {
    public final int type;
    public final Format[] formats;

    public TrackGroup(int type, Format... formats) {
        this.type = type;
        this.formats = formats;
    }
}
