// Stand-in for media3's DefaultTrackSelector: keeps its parameters; the player reads them in getCurrentTracks().
package androidx.media3.exoplayer.trackselection;

import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;

public class DefaultTrackSelector {
    public final TrackSelectionParameters parameters;

    public DefaultTrackSelector(TrackSelectionParameters parameters) {
        this.parameters = parameters;
    }

    // Replaces the override of that track type and enables the type.
    public void setOverride(TrackSelectionOverride override) {
        parameters.overrides.put(override.group.type, override);
        parameters.disabledTypes.remove(override.group.type);
    }

    public void setTypeDisabled(int type, boolean disabled) {
        if (disabled) {
            parameters.disabledTypes.add(type);
        } else {
            parameters.disabledTypes.remove(type);
        }
    }
}
