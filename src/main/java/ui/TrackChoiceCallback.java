package ui;

/** Receives the row chosen in the track dialog. */
public interface TrackChoiceCallback {
    void onTrackChosen(int position);
}
