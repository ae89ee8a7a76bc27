/*
 * Prepares and drives PlayStreamEPGActivity under Robolectric for screen tests. Before each test,
 * prepare resets the static stream length and track list and writes a default profile into the
 * settings file. A test may then add rows with row or liveChannels and call open or openLive,
 * which build the activity from intent extras and let background work settle. key, click and the
 * dialog helpers act on the open activity and settle again, and close tears the activity down
 * unless the test already destroyed it.
 */
package com.synolix.nntxcpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.media3.exoplayer.ExoPlayer;

import com.synolix.nntxcpro.encryption.Encrypt;

import database.DatabaseHelper;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Opens the screen as the channel list does: settings, database rows and intent extras first. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
    protected Context app;
    protected SharedPreferences appPrefs;
    protected SharedPreferences settings;
    protected ActivityController<PlayStreamEPGActivity> controller;
    protected PlayStreamEPGActivity activity;

    @Before
    public void prepare() {
        app = RuntimeEnvironment.getApplication();
        appPrefs = app.getSharedPreferences("com.synolix.nntxcpro", 0);
        settings = app.getSharedPreferences("ort_preferences", 0);
        // These stream values are static, so they are reset here; otherwise lengths and tracks set
        // by one test would still be in place in the next.
        ExoPlayer.streamTracks = new ArrayList<>();
        ExoPlayer.streamLengthMs = 0;
        org.videolan.libvlc.MediaPlayer.streamLengthMs = 0;
        setting("ORT_PROFILE", "Default (XC)");
        setting("ORT_PROFILE_ID", "1");
        // Only the server is stored encrypted, while username and password stay plain; openLive
        // builds its stream URLs from this same host and the demo/secret pair.
        setting("ORT_PROFILE_SERVER", Encrypt.encrypt("http://127.0.0.1:8080"));
        setting("ORT_PROFILE_USERNAME", "demo");
        setting("ORT_PROFILE_PASSWORD", "secret");
        setting("ORT_LIVE_TV_EPG_MODE", "yes");
        setting("ORT_WHICH_PANEL", "xtreamcodes");
    }

    @After
    public void close() {
        // controller stays null in tests that never call open, and a test may already have
        // destroyed the activity, so teardown only runs on a live screen.
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    protected void setting(String key, String value) {
        // commit writes synchronously, so the value is in the file before the activity that a
        // later open builds reads it.
        settings.edit().putString(key, value).commit();
    }

    protected void appPref(String key, String value) {
        appPrefs.edit().putString(key, value).commit();
    }

    /** Inserts a row; values alternate column name and value. */
    protected void row(String table, String... columnsAndValues) {
        // An odd number of arguments throws ArrayIndexOutOfBoundsException on the last name.
        // insert returns -1 for a row it cannot store instead of throwing, and that result is not
        // checked here.
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            values.put(columnsAndValues[i], columnsAndValues[i + 1]);
        }
        // The helper is closed after each insert, so every call opens the database anew.
        try (DatabaseHelper db = new DatabaseHelper(app, 0)) {
            db.getWritableDatabase().insert(table, null, values);
        }
    }

    /** Two categories; "News" holds News One (101) and Sport Two (102), "Sport" holds Match Day (201, direct). */
    protected void liveChannels() {
        row("live_categories", "category_id", "1", "category_name", "News", "num", "1");
        row("live_categories", "category_id", "2", "category_name", "Sport", "num", "2");
        row("live_streams", "num", "1", "stream_id", "101", "name", "News One", "stream_icon", "", "epg_channel_id", "news1",
                "direct_source", "", "category_id", "1");
        row("live_streams", "num", "2", "stream_id", "102", "name", "Sport Two", "stream_icon", "", "epg_channel_id", "sport2",
                "direct_source", "", "category_id", "1");
        row("live_streams", "num", "3", "stream_id", "201", "name", "Match Day", "stream_icon", "", "epg_channel_id", "match",
                "direct_source", "http://127.0.0.1:8080/hls/match.m3u8", "category_id", "2");
        // Marks category 1, News, as the last category visited.
        setting("ORT_LAST_CATEGORY_ID", "1");
    }

    /** Opens the screen with extras given as name/value pairs, then lets the first work settle. */
    protected PlayStreamEPGActivity open(String... extras) {
        Intent intent = new Intent(app, PlayStreamEPGActivity.class);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // setup runs create, start, resume and makes the window visible; settle then lets the work
        // those steps post finish before the test looks at the screen.
        controller = Robolectric.buildActivity(PlayStreamEPGActivity.class, intent);
        activity = controller.setup().get();
        settle();
        return activity;
    }

    protected PlayStreamEPGActivity openLive(String streamId, String name, String position) {
        return open("name", name, "streamurl", "http://127.0.0.1:8080/live/demo/secret/" + streamId + ".null",
                "stream_id", streamId, "direct_source", "", "position", position);
    }

    /** Lets background work (channel loading, HTTP) hand back to the main thread. */
    protected static void settle() {
        // 25 rounds of a 40 ms real sleep followed by a main-looper idle give background threads
        // about one second to post their results, and each idle runs whatever they have posted so
        // far.
        for (int i = 0; i < 25; i++) {
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being declared, so callers need no throws
                // clause.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static void waitFor(long millis) {
        // Advances the looper's clock by millis without sleeping and runs the tasks that fall due;
        // unlike settle it gives background threads no real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A key pressed and released, as the remote sends it. */
    protected void key(int code) {
        // Both halves are sent, so handlers that react to either ACTION_DOWN or ACTION_UP see the
        // key.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        settle();
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    protected static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed latest dialog counts as none, so a test can check that no dialog is showing.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    protected static String dialogText(int id) {
        // With no dialog showing, dialog() is null and this throws NullPointerException; a view
        // that is not a TextView throws ClassCastException.
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    protected static String text(TextView view) {
        return view.getText().toString();
    }
}
