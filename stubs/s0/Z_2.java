// Stand-in for media3's Tracks: an immutable list of track groups.
package s0;

import com.google.common.collect.ImmutableList;

import java.util.List;

public class Z_2 {
    public final ImmutableList<Y_2> a;

    public Z_2(List<Y_2> groups) {
        a = ImmutableList.copyOf(groups);
    }
}
