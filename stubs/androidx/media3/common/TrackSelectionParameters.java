// Stand-in for media3's TrackSelectionParameters: disabled track types and one override per type.
package androidx.media3.common;

import java.util.HashMap;
import java.util.HashSet;

public class TrackSelectionParameters {
    public final HashSet<Integer> disabledTypes = new HashSet<>();
    public final HashMap<Integer, TrackSelectionOverride> overrides = new HashMap<>();
}
