/*
 * Creates the shared SQLite schema and reads or writes the profile, watched-episode and recording
 * tables itself, while its subclasses add queries over the other tables. Every instance opens the
 * same file, so whichever store is opened first creates all seven tables in onCreate.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import model.Profile;

/**
 * The app's SQLite stores in one file. The variant names the store a caller uses (1 profiles,
 * 2 series watched, 3 guide, 4 resume points, 5 recordings, 6 live streams and categories);
 * all share the schema below.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context, int variant) {
        // With a fixed name and version 1, onCreate runs only when the file does not exist yet,
        // and onUpgrade is not reached while the number stays 1.
        super(context, "nntxcpro.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE profiles (name TEXT PRIMARY KEY, server TEXT, username TEXT, password TEXT)");
        db.execSQL("CREATE TABLE series_watched (episode_id TEXT PRIMARY KEY)");
        // recordings has no key, so adding the same recording twice stores two rows.
        db.execSQL("CREATE TABLE recordings (path TEXT, name TEXT, url TEXT, status TEXT, flag TEXT, timestamp INTEGER)");
        db.execSQL("CREATE TABLE live_categories (category_id TEXT, category_name TEXT, num INTEGER)");
        db.execSQL("CREATE TABLE live_streams (num INTEGER, stream_id TEXT, name TEXT, stream_icon TEXT,"
                + " epg_channel_id TEXT, direct_source TEXT, category_id TEXT)");
        // resume_key is the primary key, which lets ResumeDatabase.saveResume replace the existing
        // point for the same key.
        db.execSQL("CREATE TABLE resume (grp TEXT, resume_key TEXT PRIMARY KEY, position INTEGER)");
        // Guide times are local "yyyyMMddHHmmss".
        db.execSQL("CREATE TABLE epg (channel_id TEXT, start TEXT, stop TEXT, title TEXT, description TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }

    /** The profile of that name; one with only the name when none is stored. */
    public Profile getProfile(String name) {
        Profile profile = new Profile();
        profile.name = name;
        // The name is bound as a parameter rather than pasted into the SQL, and try-with-resources
        // closes the cursor even when reading throws.
        try (Cursor c = getReadableDatabase().rawQuery(
                "SELECT server, username, password FROM profiles WHERE name = ?", new String[]{name})) {
            // When no row matches, server, username and password stay null.
            if (c.moveToFirst()) {
                profile.server = c.getString(0);
                profile.username = c.getString(1);
                profile.password = c.getString(2);
            }
        }
        return profile;
    }

    public void markWatched(String episodeId) {
        ContentValues values = new ContentValues();
        values.put("episode_id", episodeId);
        // episode_id is the primary key, so marking the same episode again is ignored instead of
        // failing.
        getWritableDatabase().insertWithOnConflict("series_watched", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void addRecording(String path, String name, String url, String status, String flag, long timestamp) {
        ContentValues values = new ContentValues();
        values.put("path", path);
        values.put("name", name);
        values.put("url", url);
        values.put("status", status);
        values.put("flag", flag);
        values.put("timestamp", timestamp);
        getWritableDatabase().insert("recordings", null, values);
    }
}
