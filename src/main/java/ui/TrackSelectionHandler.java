/*
 * Applies a row chosen in the track dialog to the activity's track selector. groups and indices
 * are parallel lists: entry n gives the track group and the track within it for dialog row n. For
 * subtitles, row 0 disables the whole track type instead.
 */
package ui;

import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.Tracks;

import com.synolix.nntxcpro.PlayStreamEPGActivity;

import java.util.ArrayList;

/** Applies a track dialog choice to activity.trackSelector; subtitle row 0 "Disable" turns text off. */
public class TrackSelectionHandler implements TrackChoiceCallback {
    public final PlayStreamEPGActivity activity;
    public final boolean isSubtitle;
    public final int trackType;
    public final ArrayList<Tracks.Group> groups;
    public final ArrayList<Integer> indices;

    public TrackSelectionHandler(PlayStreamEPGActivity activity, boolean isSubtitle, int trackType,
            ArrayList<Tracks.Group> groups, ArrayList<Integer> indices) {
        this.activity = activity;
        this.isSubtitle = isSubtitle;
        this.trackType = trackType;
        this.groups = groups;
        this.indices = indices;
    }

    @Override
    public void onTrackChosen(int position) {
        // Subtitle row 0 never reads the lists, but row n still reads entry n. For example,
        // choosing row 1 uses groups.get(1) and indices.get(1), so both lists need an entry at
        // index 0 for subtitles too.
        if (isSubtitle && position == 0) {
            activity.trackSelector.setTypeDisabled(trackType, true);
        } else {
            activity.trackSelector.setOverride(
                    new TrackSelectionOverride(groups.get(position).mediaTrackGroup, indices.get(position)));
        }
    }
}
