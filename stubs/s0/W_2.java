// Stand-in for media3's TrackSelectionParameters: disabled track types and one override per type.
package s0;

import java.util.HashMap;
import java.util.HashSet;

public class W_2 {
    public final HashSet<Integer> disabledTypes = new HashSet<>();
    public final HashMap<Integer, U_2> overrides = new HashMap<>();
}
