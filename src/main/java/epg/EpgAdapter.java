/*
 * Gives a list widget one TextView per guide row, built from the row map's "start", "end" and
 * "title" entries. Fourteen-digit local stamps are reformatted as the time-format setting says,
 * and any other text is shown as stored.
 */
package epg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synolix.nntxcpro.PlayStreamEPGActivity;
import com.synolix.nntxcpro.util.Methods;

import helpers.SettingsHelper;

import java.util.ArrayList;
import java.util.HashMap;

/** Guide rows as plain text lines "start - end  title". */
public class EpgAdapter extends BaseAdapter {
    public final PlayStreamEPGActivity activity;
    public final ArrayList<HashMap<String, String>> rows;

    public EpgAdapter(PlayStreamEPGActivity activity, ArrayList<HashMap<String, String>> rows) {
        this.activity = activity;
        this.rows = rows;
    }

    /** Local guide rows keep sortable yyyyMMddHHmmss times, shown as ORT_TIME_FORMAT says; others as they are. */
    public static String time(Context context, String value) {
        // Only exactly 14 digits count as a stored stamp, so text such as "14:30" passes through
        // unchanged.
        if (!value.matches("\\d{14}")) {
            return value;
        }
        // The default "12" means 12-hour output, and only an explicit "24" switches. A stamp
        // ending in 143000 shows as hour 14, minute 30 in 24-hour mode, or as "02:30 PM"
        // otherwise.
        return SettingsHelper.settingEquals("ORT_TIME_FORMAT", "12", "24") ? Methods.formatTime24(context, value, "yyyyMMddHHmmss")
                : Methods.formatTime12(value);
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view that is a TextView is reused and overwritten, so scrolling does not
        // build a new view for each row.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        HashMap<String, String> row = rows.get(position);
        view.setText(time(activity, row.get("start")) + " - " + time(activity, row.get("end")) + "  "
                + row.get("title"));
        return view;
    }
}
