/*
 * Records a tapped track row in a one-element array shared with the dialog's OK listener, and
 * marks that row checked in the list.
 */
package ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/** A track row tap: checks it and remembers it for OK. */
public class ChoiceClickListener implements AdapterView.OnItemClickListener {
    public final int[] checked;
    public final ListView listView;

    public ChoiceClickListener(int[] checked, ListView listView) {
        this.checked = checked;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The array is shared by reference, so the OK listener later reads this position.
        checked[0] = position;
        listView.setItemChecked(position, true);
    }
}
