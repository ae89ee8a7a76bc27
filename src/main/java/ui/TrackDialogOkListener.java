package ui;

import android.app.Dialog;
import android.view.View;

/** OK of the track dialog (case 2): hands the checked row to the callback and closes. */
public class TrackDialogOkListener implements View.OnClickListener {
    public final String[] items;
    public final TrackChoiceCallback callback;
    public final int[] checked;
    public final Dialog dialog;

    public TrackDialogOkListener(String[] items, TrackChoiceCallback callback, int[] checked, Dialog dialog, int mode) {
        this.items = items;
        this.callback = callback;
        this.checked = checked;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // showTrackDialog checks row 0 only when items exist, so an empty list hands nothing on
        if (items.length > 0) {
            callback.onTrackChosen(checked[0]);
        }
        dialog.dismiss();
    }
}
