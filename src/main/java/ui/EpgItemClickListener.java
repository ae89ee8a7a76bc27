/*
 * Shows a tapped guide row's title, start and end times and description in the activity's info
 * dialog. The row is read from the adapter as a map of strings.
 */
package ui;

import android.view.View;
import android.widget.AdapterView;

import com.synolix.nntxcpro.PlayStreamEPGActivity;

import epg.EpgAdapter;

import java.util.Map;

/** A guide row shows its details; both cases (0 local, 1 server rows) have the same keys. */
public class EpgItemClickListener implements AdapterView.OnItemClickListener {
    public final PlayStreamEPGActivity activity;

    public EpgItemClickListener(PlayStreamEPGActivity activity, int mode) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Map<String, String> row = (Map<String, String>) parent.getItemAtPosition(position);
        // A missing title or description shows as the text "null" through string concatenation.
        // Both times are formatted by EpgAdapter.time.
        activity.showInfoDialog(row.get("title") + "\n" + EpgAdapter.time(activity, row.get("start")) + " - "
                + EpgAdapter.time(activity, row.get("end")) + "\n\n" + row.get("description"));
    }
}
