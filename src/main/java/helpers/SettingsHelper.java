/*
 * Shortcuts that read the app-wide settings store and pass the value on: they compare it, return
 * it, append it to a builder, or use it as a profile name for a database lookup. All of them
 * except appendPreference and setDialogLayout need PreferenceStore.init to have run first, since
 * get() returns null until then.
 */
package helpers;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;

import database.DatabaseHelper;
import model.Profile;
import storage.PreferenceStore;

/** Shortcuts over the settings stores, and the dialog layout set-up. */
public class SettingsHelper {
    public static boolean settingEquals(String key, String def, String value) {
        return PreferenceStore.get().getString(key, def).equals(value);
    }

    public static String getSetting(String key, String def) {
        return PreferenceStore.get().getString(key, def);
    }

    public static void appendSetting(String key, String def, String sep, StringBuilder builder) {
        builder.append(PreferenceStore.get().getString(key, def)).append(sep);
    }

    public static String appendPreference(SharedPreferences prefs, String key, String def, StringBuilder builder) {
        // This returns the whole builder text, including anything it held before, not only the
        // value just appended.
        return builder.append(prefs.getString(key, def)).toString();
    }

    public static Profile getProfile(String key, String def, DatabaseHelper db) {
        return db.getProfile(PreferenceStore.get().getString(key, def));
    }

    public static View setDialogLayout(Window window, Drawable background, AlertDialog dialog, View layout, int id) {
        window.setBackgroundDrawable(background);
        dialog.setView(layout);
        return layout.findViewById(id);
    }
}
