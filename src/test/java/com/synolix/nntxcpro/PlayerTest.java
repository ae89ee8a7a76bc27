/*
 * Drives the player screen end to end. Each test opens a stream with a chosen engine and category,
 * then presses keys, clicks controls, drags the seek bar or waits. It then checks player state,
 * dialogs, toasts and rows in the resume, series_watched and recordings tables. film() closes any
 * earlier screen and writes the static stream length and the category and player settings before
 * opening, so one test can reopen the screen several times. Static track data on ExoPlayer
 * outlives each open, so tests seed it before calling film().
 */
package com.synolix.nntxcpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.media3.common.Format;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.Tracks;
import androidx.media3.exoplayer.ExoPlayer;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import database.DatabaseHelper;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PlayerTest extends ScreenTestBase {
    /**
     * Stream length in ms given to both engines on every film() call. 5400000 ms is 90 minutes,
     * which the duration label shows as 01:30:00. episodeResumeAndWatched lowers it before its
     * first open.
     */
    private long length = 5400000;

    /**
     * Ids starting with 7 select the SERIES category and all others VOD, which decides between
     * episode and film handling. The length is written before open() so both engines report it
     * from the start. The URL ends in the id, and trailer is passed through as the isTrailer
     * extra.
     */
    private PlayStreamEPGActivity film(String player, String id, String trailer) {
        // Closes the previous screen when a test reopens, so the next open starts a fresh
        // activity.
        if (controller != null) {
            close();
        }
        ExoPlayer.streamLengthMs = length;
        org.videolan.libvlc.MediaPlayer.streamLengthMs = length;
        setting("ORT_WHICH_CAT", id.startsWith("7") ? "SERIES" : "VOD");
        setting("ORT_WHICH_PLAYER", player);
        return open("name", "The Long Road", "streamurl", "http://127.0.0.1:8080/movie/demo/secret/" + id + ".mp4", "stream_id", id,
                "direct_source", "", "position", "0", "program_desc", "A road film.", "isTrailer", trailer);
    }

    /**
     * Seeds a resume row grouped under the film's title. Keys have the form profile-streamId, such
     * as 1-5001, and positions are milliseconds written as strings.
     */
    private void resume(String key, String ms) {
        row("resume", "grp", "The Long Road", "resume_key", key, "position", ms);
    }

    private String query(String sql, String... args) {
        // DatabaseUtils.stringForQuery returns the first column of the first row, read through a
        // new helper's readable database.
        return DatabaseUtils.stringForQuery(new DatabaseHelper(app, 0).getReadableDatabase(), sql, args);
    }

    private long pos(String key) {
        // MAX over no rows is NULL, and COALESCE turns it into -1, so tests can tell a cleared
        // point from a stored one.
        return Long.parseLong(query("SELECT COALESCE(MAX(position), -1) FROM resume WHERE resume_key = ?", key));
    }

    private void act(int code) {
        // Codes below 1000 are key codes and larger ones are view ids, so one step list can mix
        // key presses and button clicks.
        if (code < 1000) {
            key(code);
        } else {
            click(code);
        }
    }

    /**
     * Replays a user drag in the order the framework reports it: start tracking, set progress, a
     * from-user change, stop tracking, then settle. Progress is in seconds, so drag(600) aims at
     * 600000 ms.
     */
    private void drag(int seconds) {
        SeekBar bar = activity.seekBar;
        SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(bar);
        bar.setProgress(seconds);
        l.onProgressChanged(bar, seconds, true);
        l.onStopTrackingTouch(bar);
        settle();
    }

    /**
     * Adds five groups to the static list the ExoPlayer reports: one video, two audio and two
     * text, each with a MIME type and a label. The first number in each row is the group type.
     * Nothing is cleared first, so each test calls it once, and trackDialogs empties the list at
     * its end. The one-element boolean array starts every track unselected.
     */
    private static void tracks() {
        Object[][] list = {{2, "video/avc", "1080p"}, {1, "audio/mp4a-latm", "English"}, {1, "audio/ac3", "Italiano"},
                {3, "application/x-subrip", "English CC"}, {3, "text/vtt", "Deutsch"}};
        for (Object[] t : list) {
            Format.Builder b = new Format.Builder();
            b.sampleMimeType = (String) t[1];
            b.label = (String) t[2];
            ExoPlayer.streamTracks.add(new Tracks.Group(new TrackGroup((Integer) t[0], new Format(b)), new boolean[1]));
        }
    }

    /**
     * True when any selected track in any current group has exactly this label. Track choices made
     * in dialogs and the subtitle default are checked through it.
     */
    private boolean on(String label) {
        for (Tracks.Group g : activity.exoPlayer.getCurrentTracks().groups) {
            for (int i = 0; i < g.length; i++) {
                if (g.trackSelected[i] && label.equals(g.getTrackFormat(i).label)) {
                    return true;
                }
            }
        }
        return false;
    }

    private ListView trackDialog(int button) {
        click(button);
        // Clicks the track button and returns the list view from the dialog it opened.
        return (ListView) dialog().findViewById(2131428226);
    }

    /**
     * Clicks the row through a view built by the adapter, confirms with a dialog button, then
     * settles so the choice reaches the player before on() is checked.
     */
    private void choose(ListView list, int row) {
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        dialog().findViewById(2131427589).performClick();
        settle();
    }

    private static String toast() {
        // Reads Robolectric's record of the latest toast text.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Films play with the VOD controls; a resume point asks, resume / start over seek; a trailer skips it. */
    @Test
    public void filmResumeDialog() {
        // Seeds a point at 600000 ms for profile 1 and film 5001. Opening then shows the question
        // and holds playback paused.
        resume("1-5001", "600000");
        film("EXO", "5001", "no");
        assertEquals(0, activity.vodControls.getVisibility());
        assertEquals("01:30:00", text(activity.durationLabel));
        assertEquals("Vuoi riprendere la riproduzione?", dialogText(2131429037));
        assertFalse(activity.exoPlayer.isPlaying());
        // This dialog button resumes: play starts at 600000 ms, within 500 ms.
        dialog().findViewById(2131427688).performClick();
        settle();
        assertTrue(activity.exoPlayer.isPlaying());
        assertEquals(600000, activity.exoPlayer.getCurrentPosition(), 500);
        // The point is seeded again before each reopen, so every case starts from 600000 ms. The
        // other button starts over at 0.
        resume("1-5001", "600000");
        film("EXO", "5001", "no");
        dialog().findViewById(2131427684).performClick();
        settle();
        assertTrue(activity.exoPlayer.isPlaying());
        assertEquals(0, activity.exoPlayer.getCurrentPosition(), 500);
        resume("1-5001", "600000");
        // For a trailer no dialog shows, play starts at once, and the stored point is left at
        // 600000.
        film("EXO", "5001", "yes");
        assertNull(dialog());
        assertTrue(activity.exoPlayer.isPlaying());
        assertEquals(600000, pos("1-5001"));
        // Without a stored profile id the key has an empty profile part, -5001, and VLC still
        // asks.
        settings.edit().remove("ORT_PROFILE_ID").commit();
        resume("-5001", "600000");
        film("VLC", "5001", "no");
        assertEquals("Vuoi riprendere la riproduzione?", dialogText(2131429037));
    }

    /** An episode resumes like a film, and one that plays to its end is marked watched. */
    @Test
    public void episodeResumeAndWatched() {
        // A 300000 ms episode resumed at 60000 ms. Waiting 241000 ms reaches 301 s, past the end,
        // so the screen finishes.
        length = 300000;
        resume("1-7002", "60000");
        film("EXO", "7002", "no");
        dialog().findViewById(2131427688).performClick();
        settle();
        assertEquals(60000, activity.exoPlayer.getCurrentPosition(), 500);
        waitFor(241000);
        assertTrue(activity.isFinishing());
        // Playing to the end adds one series_watched row and removes the point, so pos() returns
        // -1.
        assertEquals("1", query("SELECT COUNT(*) FROM series_watched WHERE episode_id = ?", "1-7002"));
        assertEquals(-1, pos("1-7002"));
    }

    /** Back from a film stores the point after 15 s and clears it within the last two minutes. */
    @Test
    public void backStoresOrClearsResume() {
        film("EXO", "5001", "no");
        waitFor(30000);
        // Back after 30 s of play stores about 30000 ms, grouped under the film's title.
        key(4);
        assertTrue(activity.isFinishing());
        assertEquals(30000, pos("1-5001"), 1000);
        assertEquals("The Long Road", query("SELECT grp FROM resume WHERE resume_key = ?", "1-5001"));
        film("EXO", "5002", "no");
        // The point is seeded after opening, so no dialog shows. The drag to 5340 s is 60 s before
        // the 5400 s end, inside the last two minutes, so back deletes the point.
        resume("1-5002", "600000");
        waitFor(6000);
        drag(5340);
        key(4);
        assertTrue(activity.isFinishing());
        assertEquals(-1, pos("1-5002"));
    }

    /** Keys 85/86 and the play, pause and play/pause buttons toggle EXO and VLC. */
    @Test
    public void playPause() {
        for (String player : new String[] {"EXO", "VLC"}) {
            film(player, "5001", "no");
            // Picks the isPlaying check of the engine under test, so one loop covers both engines.
            BooleanSupplier playing = player.equals("EXO") ? () -> activity.exoPlayer.isPlaying() : () -> activity.vlcPlayer.isPlaying();
            assertTrue(playing.getAsBoolean());
            int[] steps = {85, 85, 86, 2131427627, 2131427565, 2131427597};
            for (int i = 0; i < steps.length; i++) {
                act(steps[i]);
                // Play starts running and the expected state alternates with the index: even steps
                // leave the player paused and odd steps leave it playing. The message names the
                // player and the step.
                assertEquals(player + " " + steps[i], i % 2 == 1, playing.getAsBoolean());
            }
        }
    }

    /** D-pad 10 s, keys 89/90 15 s, rewind/forward buttons, seek bar drag, with the end limits. */
    @Test
    public void seeking() {
        film("EXO", "5001", "no");
        ExoPlayer player = activity.exoPlayer;
        waitFor(6000);
        drag(600);
        assertEquals(600000, player.getCurrentPosition(), 500);
        // Each pair is a key or button and the position expected after it, each step starting from
        // the previous one: D-pad and buttons move 10 s, keys 89/90 move 15 s.
        int[][] steps = {{22, 610000}, {21, 600000}, {90, 615000}, {89, 600000}, {2131427599, 610000}, {2131427595, 600000}};
        for (int[] s : steps) {
            act(s[0]);
            assertEquals("after " + s[0], s[1], player.getCurrentPosition(), 500);
        }
        // A 15 s jump forward from 5395 s is clamped to 5398000 ms, 2000 ms before the length. A
        // jump back from 5 s stops at 1 ms, not below zero.
        drag(5395);
        key(90);
        assertEquals(5398000, player.getCurrentPosition(), 500);
        drag(5);
        key(89);
        assertEquals(1, player.getCurrentPosition(), 500);
    }

    /** D-pad volume, EXO 0.1 steps in last_volume, VLC 10 steps in last_volume_vlc, bar hidden 4 s after. */
    @Test
    public void volume() {
        // last_volume is stored as a percentage: 60 becomes an ExoPlayer volume of 0.6 and a
        // volume bar position of 60.
        appPref("last_volume", "60");
        film("EXO", "5001", "no");
        assertEquals(0.6F, activity.exoPlayer.volume, 0.001F);
        assertEquals(60, activity.volumeSeekBar.getProgress());
        waitFor(6000);
        // Each up or down key moves the EXO volume by 0.1 and writes the percentage back to
        // last_volume. The overlay shows at once (visibility 0).
        key(19);
        assertEquals(0.7F, activity.exoPlayer.volume, 0.001F);
        assertEquals("70", appPrefs.getString("last_volume", null));
        assertEquals(0, activity.volumeOverlay.getVisibility());
        waitFor(3000);
        key(20);
        assertEquals(0.6F, activity.exoPlayer.volume, 0.001F);
        assertEquals("60", appPrefs.getString("last_volume", null));
        // The overlay is still visible 3 s after the last key and GONE (8) at 4.1 s.
        waitFor(3000);
        assertEquals(0, activity.volumeOverlay.getVisibility());
        waitFor(1100);
        assertEquals(8, activity.volumeOverlay.getVisibility());
        film("VLC", "5001", "no");
        waitFor(6000);
        // VLC moves in steps of 10 and saves to its own key. Two downs and one up leave 90, stored
        // as the string 90.
        key(20);
        key(20);
        key(19);
        assertEquals(90, activity.vlcPlayer.getVolume());
        assertEquals("90", appPrefs.getString("last_volume_vlc", null));
    }

    /** Audio, video and subtitle dialogs from the stream's tracks, "Disable", and the empty toast. */
    @Test
    public void trackDialogs() {
        // Seeds the tracks before opening, so the player reports them from the first frame.
        tracks();
        film("EXO", "5001", "no");
        ListView audio = trackDialog(2131427600);
        // Only the two audio groups are listed, in order, and row 0 is checked when the dialog
        // opens.
        assertEquals(2, audio.getCount());
        assertEquals("Italiano", audio.getAdapter().getItem(1));
        assertEquals(0, audio.getCheckedItemPosition());
        choose(audio, 1);
        assertTrue(on("Italiano"));
        assertFalse(on("English"));
        ListView video = trackDialog(2131427593);
        assertEquals(1, video.getCount());
        assertEquals("1080p", video.getAdapter().getItem(0));
        choose(video, 0);
        assertTrue(on("1080p"));
        ListView subs = trackDialog(2131427591);
        // The subtitle list starts with a Disable row, so row 2 is the second text track, Deutsch.
        // Choosing row 0 turns off type 3 in the selector parameters.
        assertEquals("Disable", subs.getAdapter().getItem(0));
        choose(subs, 2);
        assertTrue(on("Deutsch"));
        choose(trackDialog(2131427591), 0);
        assertFalse(on("Deutsch"));
        assertTrue(activity.trackSelector.parameters.disabledTypes.contains(3));
        // With no tracks left, the buttons show toasts instead of dialogs.
        ExoPlayer.streamTracks.clear();
        click(2131427591);
        assertEquals("No subtitles", toast());
        click(2131427600);
        assertEquals("No audio tracks", toast());
    }

    /** The zoom button steps the mode: resize mode on EXO, ZOOM toast and aspect on VLC. */
    @Test
    public void zoom() {
        film("EXO", "5001", "no");
        // On EXO each click steps the player view's resize mode: 4 after one click, back to 0
        // after two.
        click(2131427601);
        assertEquals(4, activity.exoPlayerView.resizeMode);
        click(2131427601);
        assertEquals(0, activity.exoPlayerView.resizeMode);
        film("VLC", "5001", "no");
        // On VLC each click toasts the mode name and sets the aspect: null for best fit, then
        // 16:9.
        click(2131427601);
        assertEquals("ZOOM: BEST FIT", toast());
        assertNull(activity.vlcPlayer.getAspectRatio());
        click(2131427601);
        assertEquals("ZOOM: 16:9", toast());
        assertEquals("16:9", activity.vlcPlayer.getAspectRatio());
    }

    /** The record button on VLC adds a recordings row and the file output; again stops it. */
    @Test
    public void recording() {
        liveChannels();
        appPref("whichplayer_tv", "VLC");
        appPref("rec_path", "/rec");
        openLive("101", "News One", "0");
        // The click inserts a recordings row whose path matches the pattern. It adds a :sout
        // option that sends output both to the display and to that file, and playback keeps
        // running.
        click(2131427598);
        String path = query("SELECT path FROM recordings WHERE name = ? AND url = ?", "News One", PlayStreamEPGActivity.currentStreamUrl);
        assertTrue(path, path.matches("/rec/News\\.tsOne.+\\.mp4"));
        assertTrue(activity.vlcPlayer.getMedia().options.contains(":sout=#duplicate{dst=display,dst=standard{access=file,mux=mp4,dst=" + path + "}}"));
        assertTrue(activity.vlcPlayer.isPlaying());
        // A second click removes every :sout option but keeps the row, so the count stays 1.
        click(2131427598);
        assertFalse(activity.vlcPlayer.getMedia().options.stream().anyMatch(o -> o.startsWith(":sout")));
        assertEquals("1", query("SELECT COUNT(*) FROM recordings"));
    }

    /** The route button connects; once the client attaches the .m3u8 variant plays; a refused one moves on. */
    @Test
    public void cast() {
        liveChannels();
        // Even with streamFormat ts, casting uses the .m3u8 variant with the HLS MIME type.
        appPref("streamFormat", "ts");
        openLive("101", "News One", "0");
        click(2131427592);
        assertTrue(activity.isCastConnected());
        // The client is not attached at 400 ms but is by 1000 ms. The stream loads and the Casting
        // toast shows only after it attaches.
        waitFor(400);
        assertNull(activity.castSession.remoteMediaClient);
        waitFor(600);
        RemoteMediaClient client = activity.castSession.remoteMediaClient;
        assertEquals("http://127.0.0.1:8080/live/demo/secret/101.m3u8", client.playing.contentId);
        assertEquals("application/x-mpegURL", client.playing.contentType);
        assertEquals("Casting " + client.playing.contentId, toast());
        // The click and the down key move to the next channel. Casting again then loads stream 102
        // on the same client.
        click(2131427602);
        key(20);
        activity.castCurrentStream(0);
        settle();
        assertEquals("http://127.0.0.1:8080/live/demo/secret/102.m3u8", client.playing.contentId);
        com.google.android.gms.cast.MediaInfo live = client.playing;
        // A film's .mp4 URL is refused with a toast, and the client keeps the very same MediaInfo
        // object.
        film("EXO", "5001", "no");
        assertEquals("Unable to cast this stream", toast());
        assertSame(live, client.playing);
    }

    /** EXO turns the first text track on after 10 s unless video_subtiltes_exo=no; VLC turns them off on "no". */
    @Test
    public void subtitleDefaults() {
        tracks();
        film("EXO", "5001", "no");
        // No text track is on at open. After 10.5 s the first text track, English CC, is on and
        // the second is not.
        assertFalse(on("English CC"));
        waitFor(10500);
        assertTrue(on("English CC"));
        assertFalse(on("Deutsch"));
        // With video_subtiltes_exo set to no, nothing turns on even after 11 s.
        appPref("video_subtiltes_exo", "no");
        film("EXO", "5001", "no");
        waitFor(11000);
        assertFalse(on("English CC"));
        appPref("video_subtiltes_vlc", "no");
        film("VLC", "5001", "no");
        waitFor(9000);
        // VLC keeps spu track 0 at 9 s and sets -1 by 10.5 s when its setting is no.
        assertEquals(0, activity.vlcPlayer.getSpuTrack());
        waitFor(1500);
        assertEquals(-1, activity.vlcPlayer.getSpuTrack());
    }
}
