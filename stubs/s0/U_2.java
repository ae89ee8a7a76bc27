// Stand-in for media3's TrackSelectionOverride: one track of one group.
package s0;

public class U_2 {
    public final V_2 group;
    public final int trackIndex;

    public U_2(V_2 group, int trackIndex) {
        if (trackIndex < 0 || trackIndex >= group.formats.length) {
            throw new IndexOutOfBoundsException();
        }
        this.group = group;
        this.trackIndex = trackIndex;
    }
}
