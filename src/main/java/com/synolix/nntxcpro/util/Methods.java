package com.synolix.nntxcpro.util;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import storage.PreferenceStore;

/** Date, guide time and device helpers shared by the screens. */
public class Methods {
    private static final String DB_TIME = "yyyyMMddHHmmss";

    /** The logo stored with the settings (ORT_LOGO), "" before the store is set up. */
    public static String getLogoIcon() {
        return PreferenceStore.get() == null ? "" : PreferenceStore.get().getString("ORT_LOGO", "");
    }

    public static boolean isTelevision(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /** A set-top box: the device or model name says "box". */
    public static boolean isTvBox() {
        return (Build.MODEL + " " + Build.DEVICE + " " + Build.PRODUCT).toLowerCase(Locale.US).contains("box");
    }

    public static String getCurrentDateTime() {
        return new SimpleDateFormat(DB_TIME, Locale.US).format(new Date());
    }

    /** Milliseconds since the epoch, stored with a recording. */
    public static long getTimestamp() {
        return System.currentTimeMillis();
    }

    /** Two-digit month of today, as the guide server takes it. */
    public static String getCurrentMonth() {
        return new SimpleDateFormat("MM", Locale.US).format(new Date());
    }

    public static String[] splitAt(int index, String text) {
        return new String[]{text.substring(0, index), text.substring(index)};
    }

    /** A local guide time to "yyyyMMddHHmmss" (text after the digits, such as a zone, is left out). */
    public static String formatScheduleTime(String time) {
        return convert(time, DB_TIME, DB_TIME);
    }

    /** A guide server time "yyyy/MM/dd HH:mm:ss" to "yyyyMMddHHmmss". */
    public static String convertEpgTime(String time) {
        return convert(time, "yyyy/MM/dd HH:mm:ss", DB_TIME);
    }

    /** "larger" when a is later than b, "smaller" when earlier, "equal" otherwise; "" when either is unreadable. */
    public static String compareDates(String a, String b) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(DB_TIME, Locale.US);
            int order = format.parse(a).compareTo(format.parse(b));
            return order > 0 ? "larger" : order < 0 ? "smaller" : "equal";
        } catch (Exception e) {
            return "";
        }
    }

    /** "HH:mm" of a time read with the given pattern; the context's locale reads it. */
    public static String formatTime24(Context context, String time, String pattern) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        try {
            return new SimpleDateFormat("HH:mm", locale).format(new SimpleDateFormat(pattern, locale).parse(time));
        } catch (Exception e) {
            return "";
        }
    }

    /** "hh:mm a" of a "yyyyMMddHHmmss" time. */
    public static String formatTime12(String time) {
        return convert(time, DB_TIME, "hh:mm a");
    }

    // Unreadable or null input gives "".
    private static String convert(String time, String from, String to) {
        try {
            return new SimpleDateFormat(to, Locale.US).format(new SimpleDateFormat(from, Locale.US).parse(time));
        } catch (Exception e) {
            return "";
        }
    }

    /** Streams of the recent searches, kept as a JSON array of stream objects under "recent_searches". */
    public static ArrayList<HashMap<String, String>> getRecentSearches(Context context) {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        String stored = context.getSharedPreferences("com.synolix.nntxcpro", 0).getString("recent_searches", "[]");
        try {
            JSONArray array = new JSONArray(stored);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                HashMap<String, String> row = new HashMap<>();
                for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    row.put(key, object.optString(key));
                }
                list.add(row);
            }
        } catch (JSONException e) {
            Log.d("NNTXC", "Methods -- unreadable recent_searches: " + e.getMessage());
        }
        return list;
    }

    /** The default theme unless the app's "theme" setting names another. */
    public static boolean usesDefaultTheme(Context context) {
        return context.getSharedPreferences("com.synolix.nntxcpro", 0).getString("theme", "default").equals("default");
    }
}
