/*
 * Runs PlayStreamEPGActivity once under Robolectric from a JSON file named by the input system
 * property and prints a readable trace of the screen. start first seeds both preference files,
 * database tables, the static stream length and tracks, the intent extras and the series id. Then
 * it takes a baseline snapshot of settings and written tables, opens the activity, and prints.
 * Each action is replayed, followed by settle and print. print dumps the visible views, players,
 * dialog, toast, cast and Lupi state and then calls the two snapshot methods. These share
 * lastSettings and lastRows with the previous step, so each step reports only the settings and
 * rows it changed.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.Tracks;
import androidx.media3.exoplayer.ExoPlayer;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.synolix.nntxcpro.PlayStreamEPGActivity;
import com.synolix.nntxcpro.SeriesActivity;
import com.synolix.nntxcpro.encryption.Encrypt;
import com.synolix.nntxcpro.lupitivu.LupiPanel;
import com.synolix.nntxcpro.lupitivu.LupiScreenManager;

import database.DatabaseHelper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: opens PlayStreamEPGActivity under Robolectric as the channel list would, from the input file named by
 * -Dinput (see README), runs its actions and prints what the screen shows after each one.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {
    private PlayStreamEPGActivity activity;
    /**
     * Empty until the first snapshot; while it is empty snapshotSettings records values without
     * printing them.
     */
    private Map<String, String> lastSettings = new TreeMap<>();
    /**
     * Holds each written table's rows as printed strings from the previous step, as the baseline
     * for the next diff.
     */
    private Map<String, List<String>> lastRows = new TreeMap<>();
    /** The tables that the screen writes. */
    private static final String[] TABLES = {"resume", "series_watched", "recordings"};
    /**
     * Number of toasts already reported, so print only reports a toast shown since the previous
     * step.
     */
    private int toasts;

    @Test
    public void start() throws Exception {
        // The whole input is one JSON object; app_prefs, settings, database, stream, series_id and
        // actions may be missing, but a missing extras object makes getJSONObject throw.
        JSONObject in = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("input")))));
        Context app = RuntimeEnvironment.getApplication();
        store(app.getSharedPreferences("com.synolix.nntxcpro", 0), in.optJSONObject("app_prefs"));
        store(app.getSharedPreferences("ort_preferences", 0), in.optJSONObject("settings"));
        JSONObject tables = in.optJSONObject("database");
        if (tables != null) {
            DatabaseHelper helper = new DatabaseHelper(app, 0);
            SQLiteDatabase db = helper.getWritableDatabase();
            for (Iterator<String> t = tables.keys(); t.hasNext(); ) {
                String table = t.next();
                JSONArray rows = tables.getJSONArray(table);
                for (int i = 0; i < rows.length(); i++) {
                    ContentValues values = new ContentValues();
                    JSONObject row = rows.getJSONObject(i);
                    for (Iterator<String> k = row.keys(); k.hasNext(); ) {
                        String key = k.next();
                        // getString turns JSON numbers into strings, so every column value is
                        // inserted as text, after plain has handled any enc: prefix.
                        values.put(key, plain(row.getString(key)));
                    }
                    db.insert(table, null, values);
                }
            }
            helper.close();
        }
        JSONObject stream = in.optJSONObject("stream");
        if (stream != null) {
            // optLong gives 0 when length_ms is absent; the same length goes to both ExoPlayer and
            // the VLC MediaPlayer.
            long length = stream.optLong("length_ms");
            ExoPlayer.streamLengthMs = length;
            org.videolan.libvlc.MediaPlayer.streamLengthMs = length;
            JSONArray tracks = stream.optJSONArray("tracks");
            ExoPlayer.streamTracks = new ArrayList<>();
            // The track list is replaced whenever a stream object is given, and left empty when it
            // has no tracks array.
            for (int i = 0; tracks != null && i < tracks.length(); i++) {
                JSONObject track = tracks.getJSONObject(i);
                Format.Builder builder = new Format.Builder();
                builder.id = String.valueOf(i);
                builder.sampleMimeType = MimeTypes.normalizeMimeType(track.getString("mime"));
                builder.label = track.optString("label", null);
                builder.language = track.optString("language", null);
                // Each track becomes its own group of one format, with type taken from the input
                // and id set to the index, so the first track has id "0".
                TrackGroup group = new TrackGroup(track.getInt("type"), new Format(builder));
                // new boolean[1] marks the group's only track as not selected; selectedTracks
                // later reports which tracks the screen has turned on.
                ExoPlayer.streamTracks.add(new Tracks.Group(group, new boolean[1]));
            }
        }
        Intent intent = new Intent(app, PlayStreamEPGActivity.class);
        JSONObject extras = in.getJSONObject("extras");
        for (Iterator<String> k = extras.keys(); k.hasNext(); ) {
            String key = k.next();
            // Extras are always put as strings, even when the JSON value is a number.
            intent.putExtra(key, extras.getString(key));
        }
        // The series screen sets the series id before it opens this screen.
        SeriesActivity.seriesId = in.optString("series_id", null);
        // Taking both snapshots before the activity exists sets the baseline, so the first print
        // lists only what opening the screen changed.
        snapshotSettings(app);
        snapshotRows(app);
        ActivityController<PlayStreamEPGActivity> controller = Robolectric.buildActivity(PlayStreamEPGActivity.class, intent);
        activity = controller.setup().get();
        settle();
        print("open");
        JSONArray actions = in.optJSONArray("actions");
        for (int i = 0; actions != null && i < actions.length(); i++) {
            JSONObject action = actions.getJSONObject(i);
            // The checks run in a fixed order and the first key found wins; an action with none of
            // these keys does nothing but still settles and prints.
            if (action.has("key")) {
                int code = action.getInt("key");
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
            } else if (action.has("click")) {
                click(action.getString("click"));
            } else if (action.has("channel")) {
                itemClick(activity.channelList, action.getInt("channel"));
            } else if (action.has("guide_row")) {
                itemClick(activity.epgList, action.getInt("guide_row"));
            } else if (action.has("dialog_row")) {
                // Uses the first ListView found depth-first in the latest dialog; with no dialog
                // at all this throws NullPointerException.
                itemClick((ListView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class, null), action.getInt("dialog_row"));
            } else if (action.has("tap")) {
                long now = SystemClock.uptimeMillis();
                // A down at (10, 10) and an up 50 ms later at the same point make one short tap on
                // the touch overlay.
                activity.touchOverlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
                activity.touchOverlay.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
            } else if (action.has("seek")) {
                SeekBar bar = activity.seekBar;
                // Replays a user drag on the bar: start tracking, the new progress with fromUser
                // true, then stop tracking, as the listener sees it when a finger moves the thumb.
                SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
                listener.onStartTrackingTouch(bar);
                bar.setProgress(action.getInt("seek"));
                listener.onProgressChanged(bar, action.getInt("seek"), true);
                listener.onStopTrackingTouch(bar);
            } else if (action.has("broadcast")) {
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("PlayStreamEPGActivityProgramAndMessageReceiver")
                        .putExtra("message", action.getString("broadcast")));
            } else if (action.has("wait")) {
                // wait is in seconds of looper time, so 1.5 idles the main looper for 1500 ms
                // without real sleeping.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (action.getDouble("wait") * 1000)));
            } else if (action.has("leave")) {
                // After leave, the following print still reads the destroyed activity's views and
                // players.
                controller.pause().stop().destroy();
            }
            settle();
            print(action.toString());
        }
    }

    /**
     * For example "enc:abc" becomes Encrypt.encrypt("abc"), and a value without the prefix is kept
     * unchanged.
     */
    private static String plain(String value) {
        // Values written as "enc:..." are stored encrypted, as the app's login screens store them.
        return value.startsWith("enc:") ? Encrypt.encrypt(value.substring(4)) : value;
    }

    /**
     * JSON booleans and integers keep their types; any other value, including a number outside int
     * range or with a fraction, is stored as its string after plain. The editor's commit writes
     * synchronously before the activity starts.
     */
    private static void store(SharedPreferences prefs, JSONObject values) throws Exception {
        if (values == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        for (Iterator<String> k = values.keys(); k.hasNext(); ) {
            String key = k.next();
            Object value = values.get(key);
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else {
                editor.putString(key, plain(value.toString()));
            }
        }
        editor.commit();
    }

    /** Lets the background work (channel loading, guide requests, image loads) hand back to the main thread. */
    private static void settle() throws InterruptedException {
        // About one second of real time in 25 steps of 40 ms, running the main looper after each
        // step so results posted by other threads are handled.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void click(String name) {
        // An unknown name gives id 0, finds no view, and performClick throws NullPointerException.
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog is searched first, so a button in the dialog wins over a view with the
        // same id on the screen behind it.
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        (view != null ? view : activity.findViewById(id)).performClick();
    }

    private static void itemClick(ListView list, int position) {
        // Builds a fresh row view from the adapter and passes the position both as position and as
        // item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * With all null it returns the first match in depth-first, parent-before-child order. With a
     * list it collects every match into it and returns null.
     */
    private static View find(View view, Class<?> type, List<View> all) {
        if (type.isInstance(view)) {
            if (all == null) {
                return view;
            }
            all.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, all);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void snapshotSettings(Context app) {
        Map<String, String> now = new TreeMap<>();
        // Both files are merged into one map, so a key present in both shows the ort_preferences
        // value, the file read second.
        for (String file : new String[] {"com.synolix.nntxcpro", "ort_preferences"}) {
            for (Map.Entry<String, ?> e : app.getSharedPreferences(file, 0).getAll().entrySet()) {
                now.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        for (Map.Entry<String, String> e : now.entrySet()) {
            // Only new or changed values are printed; a key removed since the last step is not
            // reported.
            if (!e.getValue().equals(lastSettings.get(e.getKey())) && !lastSettings.isEmpty()) {
                System.out.println("  setting " + e.getKey() + " = " + e.getValue());
            }
        }
        lastSettings = now;
    }

    private static String text(TextView view) {
        // Both INVISIBLE and GONE print as (hidden); visible text is quoted, so an empty label
        // prints as two quotes.
        return view.getVisibility() == View.VISIBLE ? "\"" + view.getText() + "\"" : "(hidden)";
    }

    private static String rows(ListView list) {
        Adapter adapter = list.getAdapter();
        StringBuilder out = new StringBuilder();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            // A row that is not itself a TextView is labelled by its first TextView; if it has
            // none, the adapter item's string form is used.
            TextView label = row instanceof TextView ? (TextView) row : (TextView) find(row, TextView.class, null);
            // Rows are joined by " | ", so three channels print as "a | b | c"; a null adapter
            // gives an empty string.
            out.append(i == 0 ? "" : " | ").append(label != null ? label.getText() : adapter.getItem(i));
        }
        return out.toString();
    }

    private void print(String step) {
        PlayStreamEPGActivity a = activity;
        // The finished marker shows when the screen has been asked to finish, for example after
        // leave or when the activity closes itself.
        System.out.println("== " + step + (a.isFinishing() ? "  [screen finished]" : ""));
        System.out.println("  channel " + text(a.channelNameView) + " programme " + text(a.programTitleView) + " "
                + text(a.programTimeView) + " label " + text(a.channelLabel) + " category " + text(a.categoryTitle));
        System.out.println("  info " + text(a.programInfoView) + " detail " + text(a.epgDetailView) + " announcement "
                + (a.announcementLayout.getAlpha() > 0 ? text(a.announcementView) : "(hidden)"));
        System.out.println("  listState " + a.listState + ", panel " + vis(a.epgPanel) + ", controls " + vis(a.fullscreenEpgLayout)
                + ", vod bar " + vis(a.vodControls) + " " + text(a.titleLabel) + " " + text(a.durationLabel) + " seek "
                + a.seekBar.getProgress() + "/" + a.seekBar.getMax() + ", volume bars " + vis(a.volumeLayout) + "/"
                + vis(a.volumeOverlay) + ", pause message " + vis(a.pauseMessageView));
        System.out.println("  channel list [" + rows(a.channelList) + "] selected " + a.channelList.getSelectedItemPosition());
        System.out.println("  guide [" + rows(a.epgList) + "]");
        if (a.exoPlayer != null) {
            ExoPlayer p = a.exoPlayer;
            System.out.println("  exoplayer " + (p.source == null ? "no source" : p.source.kind() + " " + p.source.mediaItem.localConfiguration.uri)
                    + ", playing " + p.isPlaying() + ", position " + p.getCurrentPosition() + ", volume " + p.volume + ", tracks on " + selectedTracks(p)
                    + ", resize mode " + a.exoPlayerView.resizeMode);
        }
        if (a.vlcPlayer != null) {
            org.videolan.libvlc.MediaPlayer p = a.vlcPlayer;
            try {
                System.out.println("  vlc " + p.getMedia().uri + " options " + p.getMedia().options + ", playing " + p.isPlaying()
                        + ", time " + p.getTime() + ", volume " + p.getVolume() + ", aspect " + p.getAspectRatio() + ", subtitle track " + p.getSpuTrack());
            } catch (IllegalStateException released) {
                System.out.println("  vlc released");
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            List<View> views = new ArrayList<>();
            find(dialog.getWindow().getDecorView(), TextView.class, views);
            StringBuilder out = new StringBuilder();
            for (View v : views) {
                // Dialog texts follow view-tree order, and buttons are bracketed so they can be
                // told apart from labels.
                if (v.isShown()) out.append(v instanceof Button ? " [" : " ").append(((TextView) v).getText()).append(v instanceof Button ? "]" : "");
            }
            System.out.println("  dialog:" + out);
        }
        // Only the latest toast text is printed, so of two toasts in one step only the second
        // appears.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("  toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
        CastSession cast = CastContext.getSharedInstance(a).getSessionManager().getCurrentCastSession();
        if (cast != null && cast.isConnected()) {
            com.google.android.gms.cast.MediaInfo media = cast.remoteMediaClient == null ? null : cast.remoteMediaClient.playing;
            System.out.println("  cast device " + (media == null ? "plays nothing" : "plays " + media.contentId + " (" + media.contentType + ")"));
        }
        if (LupiPanel.isActive()) {
            System.out.println("  lupi watch " + (LupiScreenManager.activeKind == null ? "none"
                    : LupiScreenManager.activeKind + " " + LupiScreenManager.activeStreamId + " \"" + LupiScreenManager.activeTitle + "\""));
        }
        // Snapshots run last, so the changed settings and rows are printed under the state of the
        // step that caused them.
        snapshotSettings(a.getApplicationContext());
        snapshotRows(a.getApplicationContext());
    }

    /** Prints the rows that the last step added to or removed from the tables the screen writes. */
    private void snapshotRows(Context app) {
        Map<String, List<String>> now = new TreeMap<>();
        try (DatabaseHelper helper = new DatabaseHelper(app, 0)) {
            for (String table : TABLES) {
                List<String> rows = new ArrayList<>();
                // A table named in TABLES that the database lacks makes query throw.
                try (Cursor c = helper.getReadableDatabase().query(table, null, null, null, null, null, null)) {
                    while (c.moveToNext()) {
                        StringBuilder row = new StringBuilder();
                        for (int i = 0; i < c.getColumnCount(); i++) {
                            // Every column is printed as name=value, so a row reads like id=1,
                            // title=x, and any change in a column makes it a different row.
                            row.append(i == 0 ? "" : ", ").append(c.getColumnName(i)).append('=').append(c.getString(i));
                        }
                        rows.add(row.toString());
                    }
                }
                now.put(table, rows);
            }
        }
        // The first call only takes the rows that the input file stored.
        for (String table : lastRows.isEmpty() ? new String[0] : TABLES) {
            List<String> before = lastRows.get(table);
            for (String row : now.get(table)) {
                if (!before.remove(row)) {
                    System.out.println("  row added to " + table + ": " + row);
                }
            }
            for (String row : before) {
                System.out.println("  row removed from " + table + ": " + row);
            }
        }
        lastRows = now;
    }

    private static String selectedTracks(ExoPlayer player) {
        List<String> on = new ArrayList<>();
        // Lists the label of every selected track across all groups; a track without a label
        // prints as null.
        for (Object group : player.getCurrentTracks().groups) {
            Tracks.Group tracks = (Tracks.Group) group;
            for (int i = 0; i < tracks.length; i++) {
                if (tracks.trackSelected[i]) {
                    on.add(tracks.getTrackFormat(i).label);
                }
            }
        }
        return on.toString();
    }

    private static String vis(View view) {
        return view.getVisibility() == View.VISIBLE ? "shown" : "hidden";
    }
}
