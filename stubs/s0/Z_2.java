// Stand-in for media3's Tracks: an immutable list of track groups.
package s0;

import java.util.List;

import h5.u_2;

public class Z_2 {
    public final u_2<Y_2> a;

    public Z_2(List<Y_2> groups) {
        a = new u_2<>(groups);
    }
}
