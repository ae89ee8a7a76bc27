package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** Resume points of films and episodes, and the stream to guide channel lookup. */
public class ResumeDatabase extends DatabaseHelper {
    public ResumeDatabase(Context context) {
        super(context, 4);
    }

    public int getResumePosition(String key) {
        try (Cursor c = getReadableDatabase().rawQuery(
                "SELECT position FROM resume WHERE resume_key = ?", new String[]{key})) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    public void deleteResume(String key) {
        getWritableDatabase().delete("resume", "resume_key = ?", new String[]{key});
    }

    public void saveResume(String group, String key, String position) {
        ContentValues values = new ContentValues();
        values.put("grp", group);
        values.put("resume_key", key);
        values.put("position", position); // INTEGER column: the text is stored as a number
        getWritableDatabase().insertWithOnConflict("resume", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The stream's epg_channel_id, "" when the stream is unknown. */
    public String getEpgChannelId(String streamId) {
        try (Cursor c = getReadableDatabase().rawQuery(
                "SELECT epg_channel_id FROM live_streams WHERE stream_id = ?", new String[]{streamId})) {
            return c.moveToFirst() && c.getString(0) != null ? c.getString(0) : "";
        }
    }
}
