package database;

import android.content.Context;
import android.database.Cursor;

import com.synolix.nntxcpro.util.Methods;

import epg.ScheduleItem;

import java.util.ArrayList;

/** The local guide: programmes per channel with local "yyyyMMddHHmmss" times. */
public class EpgDatabase extends DatabaseHelper {
    private static EpgDatabase instance;
    private final Context appContext;

    private EpgDatabase(Context appContext) {
        super(appContext, 3);
        this.appContext = appContext;
    }

    /** One per application; a new application (another test run) gets a new one. */
    public static synchronized EpgDatabase getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.appContext != app) {
            instance = new EpgDatabase(app);
        }
        return instance;
    }

    /** Start and stop (yyyyMMddHHmm each) of the programme on now, or "" when none. */
    public String getCurrentProgramDate(String channelId) {
        String now = Methods.getCurrentDateTime();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT start, stop FROM epg WHERE channel_id = ?"
                + " AND start <= ? AND stop > ? ORDER BY start DESC LIMIT 1", new String[]{channelId, now, now})) {
            if (!c.moveToFirst()) {
                return "";
            }
            return c.getString(0).substring(0, 12) + c.getString(1).substring(0, 12);
        }
    }

    /** The programme starting at start12 and those starting at or after stop12, in order. */
    public ArrayList<ScheduleItem> getSchedules(String start12, String stop12, String channelId) {
        ArrayList<ScheduleItem> items = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT start, stop, title, description FROM epg"
                + " WHERE channel_id = ? AND (substr(start, 1, 12) = ? OR start >= ?) ORDER BY start",
                new String[]{channelId, start12, stop12})) {
            while (c.moveToNext()) {
                items.add(new ScheduleItem(c.getString(0), c.getString(1), c.getString(2), c.getString(3)));
            }
        }
        return items;
    }
}
