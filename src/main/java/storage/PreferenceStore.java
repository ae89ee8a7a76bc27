package storage;

import android.content.Context;

import core.AppPreferences;

/** The one app-wide settings store (the ORT_* keys); the Application sets it up in onCreate. */
public class PreferenceStore {
    private static AppPreferences preferences;
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        preferences = new AppPreferences(appContext.getSharedPreferences("ort_preferences", Context.MODE_PRIVATE));
    }

    public static AppPreferences get() {
        return preferences;
    }

    /** The application the store was set up with (LupiPanel reads the app's own preferences through it). */
    public static Context context() {
        return appContext;
    }
}
