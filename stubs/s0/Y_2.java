// Stand-in for media3's Tracks.Group: a track group with the selected flag of each track.
package s0;

public class Y_2 {
    public final int a;
    public final V_2 b;
    public final boolean[] e;

    public Y_2(V_2 group, boolean[] selected) {
        if (selected.length != group.formats.length) {
            throw new IllegalArgumentException();
        }
        a = group.formats.length;
        b = group;
        e = selected.clone();
    }

    public p_2 a(int trackIndex) {
        return b.formats[trackIndex];
    }
}
