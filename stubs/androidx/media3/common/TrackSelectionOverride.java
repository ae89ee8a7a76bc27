// Stand-in for media3's TrackSelectionOverride: one track of one group.
package androidx.media3.common;

public class TrackSelectionOverride {
    public final TrackGroup group;
    public final int trackIndex;

    public TrackSelectionOverride(TrackGroup group, int trackIndex) {
        if (trackIndex < 0 || trackIndex >= group.formats.length) {
            throw new IndexOutOfBoundsException();
        }
        this.group = group;
        this.trackIndex = trackIndex;
    }
}
