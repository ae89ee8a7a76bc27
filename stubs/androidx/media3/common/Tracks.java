// Stand-in for media3's Tracks: an immutable list of track groups.
package androidx.media3.common;

import com.google.common.collect.ImmutableList;

import java.util.List;

public class Tracks {
    // Tracks.Group: a track group with the selected flag of each track.
    public static final class Group {
        public final int length;
        public final TrackGroup mediaTrackGroup;
        public final boolean[] trackSelected;

        public Group(TrackGroup group, boolean[] selected) {
            if (selected.length != group.formats.length) {
                throw new IllegalArgumentException();
            }
            length = group.formats.length;
            mediaTrackGroup = group;
            trackSelected = selected.clone();
        }

        public Format getTrackFormat(int trackIndex) {
            return mediaTrackGroup.formats[trackIndex];
        }
    }

    public final ImmutableList<Group> groups;

    public Tracks(List<Group> groups) {
        this.groups = ImmutableList.copyOf(groups);
    }
}
