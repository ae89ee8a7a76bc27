/*
 * Checks the rules behind the player screen by calling its methods directly rather than through
 * the UI. It covers media source choice, track type matching, seek clamping for both engines and
 * resume save thresholds. It also covers server guide parsing, channel stepping with URL building,
 * the Methods date helpers, and queries on the resume, guide, stream, category and profile stores.
 * Most tests open the screen first, then set fields on activity before each call, so results come
 * from that state rather than from input. Guide text is built from a fixed moment, so times and
 * order are reproducible.
 */
package com.synolix.nntxcpro;

import static com.synolix.nntxcpro.PlayStreamEPGActivity.isTrackTypeMatch;
import static org.junit.Assert.*;

import android.database.Cursor;
import android.net.Uri;

import androidx.media3.exoplayer.ExoPlayer;

import com.synolix.nntxcpro.util.Methods;

import database.DatabaseHelper;
import database.EpgDatabase;
import database.ResumeDatabase;
import epg.ScheduleItem;
import helpers.SettingsHelper;
import helpers.StreamHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.junit.Test;

/** Rules the screen rests on. */
public class RulesTest extends ScreenTestBase {
    /**
     * Gives both engines the same length, so seek and resume thresholds can be worked out from
     * lengthMs.
     */
    private void film(String player, String cat, long lengthMs) {
        setting("ORT_WHICH_PLAYER", player);
        setting("ORT_WHICH_CAT", cat);
        ExoPlayer.streamLengthMs = lengthMs;
        org.videolan.libvlc.MediaPlayer.streamLengthMs = lengthMs;
        open("name", "Film", "streamurl", "http://127.0.0.1:8080/movie/demo/secret/5001.mp4", "stream_id", "5001",
                "direct_source", "", "position", "0", "program_desc", "d", "isTrailer", "no");
    }

    private String source(String type, String url) {
        activity.streamType = type;
        // Reads streamType after the call, so the result also shows how createMediaSource rewrote
        // it.
        return activity.createMediaSource(Uri.parse(url)).kind() + "/" + activity.streamType;
    }

    private String query(String sql, String... args) {
        // Returns null when the query has no rows. Try-with-resources closes the cursor.
        try (Cursor c = new DatabaseHelper(app, 0).getReadableDatabase().rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * Formats a fixed local moment at 12:00:00, shifted by the given seconds, in the slash format
     * that guide blocks use. Calendar months count from zero.
     */
    private static String at(int seconds) {
        Calendar c = Calendar.getInstance();
        c.set(2024, 2, 5, 12, 0, 0);
        c.add(Calendar.SECOND, seconds);
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(c.getTime());
    }

    private static String prog(int from, int to, String title) {
        // One guide block: starttime, stoptime, title, then description as D plus the title, each
        // on its own line.
        return "starttime=" + at(from) + "\nstoptime=" + at(to) + "\ntitle=" + title + "\ndescription=D" + title + "\n";
    }

    private void guide(String text) {
        // Resets the day marker, list and count so each call parses from empty. It then answers as
        // the getEPGEZS request, the tag the parser acts on.
        activity.todayDate = "20240305120000";
        activity.epgItems = new ArrayList<>();
        activity.epgItemCount = 0;
        activity.onSuccessJson(text, "getEPGEZS");
    }

    private static String now(long offsetMs) {
        // Current time plus the offset in the digit form the epg table stores, so rows fall
        // before, around and after now.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(System.currentTimeMillis() + offsetMs));
    }

    /** createMediaSource: type by extension, streamType overrides, .ism refused, empty last segment. */
    @Test
    public void mediaSourceChoice() {
        liveChannels();
        openLive("101", "News One", "0");
        // An empty streamType is filled from the extension: .m3u8 gives HLS and hls, while .ts,
        // .mp4 or no file name give progressive and other. .mpd gives DASH and leaves streamType
        // empty.
        assertEquals("hls/hls", source("", "http://127.0.0.1/1.m3u8"));
        assertEquals("dash/", source("", "http://127.0.0.1/manifest.mpd"));
        assertEquals("dash/other", source("other", "http://127.0.0.1/manifest.mpd"));
        assertEquals("progressive/other", source("", "http://127.0.0.1/1.ts"));
        assertEquals("progressive/other", source("", "http://127.0.0.1/1.mp4"));
        // A set type beats the extension: hls makes a .ts URL HLS and other makes a .m3u8
        // progressive. An .ism URL throws IllegalStateException.
        assertEquals("hls/hls", source("hls", "http://127.0.0.1/1.ts"));
        assertEquals("progressive/other", source("other", "http://127.0.0.1/1.m3u8"));
        assertEquals("progressive/other", source("", "http://127.0.0.1/"));
        assertThrows(IllegalStateException.class, () -> source("", "http://127.0.0.1/film.ism"));
    }

    /** isTrackTypeMatch: group type wins, null MIME, text names, audio/video prefixes. */
    @Test
    public void trackTypeMatch() {
        // A null MIME type matches only when the two type numbers are equal.
        assertTrue(isTrackTypeMatch(1, 1, null));
        assertFalse(isTrackTypeMatch(3, 2, null));
        // With a MIME type the second number does not decide these cases. A first value of 3
        // matches each listed subtitle name in any case but not application/json. 1 matches an
        // audio/ prefix and 2 a video/ prefix, ignoring case, and 5 matches nothing.
        for (String m : new String[]{"text/plain", "application/x-subrip", "text/vtt", "application/cea-608",
                "application/cea-708", "application/ttml+xml", "Application/X-SUBRIP"}) {
            assertTrue(m, isTrackTypeMatch(3, 2, m));
        }
        assertFalse(isTrackTypeMatch(3, 1, "application/json"));
        assertTrue(isTrackTypeMatch(1, 3, "AUDIO/mp4a-latm"));
        assertFalse(isTrackTypeMatch(1, 2, "video/avc"));
        assertTrue(isTrackTypeMatch(2, 1, "video/avc"));
        assertFalse(isTrackTypeMatch(2, 3, "text/vtt"));
        assertFalse(isTrackTypeMatch(5, 1, "audio/ac3"));
    }

    /** EXO seek limits: past the end to getDuration()-2000, below zero to 1, pause message cleared. */
    @Test
    public void exoSeekLimits() {
        film("EXO", "VOD", 600000);
        long start = activity.exoPlayer.getCurrentPosition();
        // A forward step moves by exactly the step, and the seek bar shows the result in whole
        // seconds.
        activity.seekForward(10000);
        assertEquals(start + 10000, activity.exoPlayer.getCurrentPosition());
        assertEquals((start + 10000) / 1000, activity.seekBar.getProgress());
        activity.pauseMessageView.setVisibility(0);
        // A step back past zero stops at 1 ms and hides the pause message (8 is GONE). A forward
        // jump past the 600000 ms length stops 2000 ms short, at 598000.
        activity.seekBackward(15000);
        assertEquals(1, activity.exoPlayer.getCurrentPosition());
        assertEquals(8, activity.pauseMessageView.getVisibility());
        activity.seekForward(700000);
        assertEquals(598000, activity.exoPlayer.getCurrentPosition());
    }

    /** VLC seek limits: below the step goes to 0, past the end steps back, nothing while paused. */
    @Test
    public void vlcSeekLimits() {
        film("VLC", "VOD", 600000);
        org.videolan.libvlc.MediaPlayer vlc = activity.vlcPlayer;
        // From 4000 ms a 10000 ms step back goes to 0, unlike EXO's 1. From 25000 ms it lands at
        // 15000.
        vlc.setTime(4000);
        activity.seekBackward(10000);
        assertEquals(0, vlc.getTime());
        vlc.setTime(25000);
        activity.seekBackward(10000);
        assertEquals(15000, vlc.getTime());
        // Forward from 595000 ms would pass the 600000 ms end, so it stops at 598000. While
        // paused, neither direction moves.
        vlc.setTime(595000);
        activity.seekForward(10000);
        assertEquals(598000, vlc.getTime());
        vlc.pause();
        activity.seekForward(10000);
        activity.seekBackward(10000);
        assertEquals(598000, vlc.getTime());
    }

    /** saveResumePosition, EXO film: <=15 s deletes, between saves under the name, near the end deletes. */
    @Test
    public void filmResumeThresholds() {
        film("EXO", "VOD", 600000);
        ResumeDatabase db = activity.resumeDatabase;
        // The seeded point proves deletion: 15000 ms, not above 15 s, removes it, and
        // getResumePosition returns 0 when no row exists.
        db.saveResume("Film", "1-5001", "500");
        activity.exoPlayer.seekToCurrentItem(5, 15000);
        activity.saveResumePosition();
        assertEquals(0, db.getResumePosition("1-5001"));
        // 300000 ms is saved under the name Film. 481000 ms is 119000 ms from the end, inside 120
        // s, so it deletes, and no series_watched row is added for VOD.
        activity.exoPlayer.seekToCurrentItem(5, 300000);
        activity.saveResumePosition();
        assertEquals(300000, db.getResumePosition("1-5001"));
        assertEquals("Film", query("SELECT grp FROM resume WHERE resume_key = ?", "1-5001"));
        activity.exoPlayer.seekToCurrentItem(5, 481000);
        activity.saveResumePosition();
        assertEquals(0, db.getResumePosition("1-5001"));
        assertNull(query("SELECT episode_id FROM series_watched"));
    }

    /** saveResumePosition, VLC episode: group profile-seriesId; the last 120 s delete and mark watched. */
    @Test
    public void episodeResumeThresholds() {
        // For SERIES the group is profile-seriesId, here 1-77. At 590000 ms, 10 s before the end,
        // the point is deleted and the episode key goes into series_watched.
        SeriesActivity.seriesId = "77";
        film("VLC", "SERIES", 600000);
        activity.vlcPlayer.setTime(300000);
        activity.saveResumePosition();
        assertEquals("1-77", query("SELECT grp FROM resume WHERE resume_key = ?", "1-5001"));
        activity.vlcPlayer.setTime(590000);
        activity.saveResumePosition();
        assertEquals(0, activity.resumeDatabase.getResumePosition("1-5001"));
        assertEquals("1-5001", query("SELECT episode_id FROM series_watched"));
    }

    /** parseEpgData: placeholder, ended skipped, 16 rows at most, now/next, a short block ends parsing. */
    @Test
    public void guideServerParsing() {
        liveChannels();
        openLive("101", "News One", "0");
        // A single block that ended at 12:00 leaves one placeholder row whose start text is a
        // string resource.
        guide(prog(-3600, 0, "Ended"));
        assertEquals(1, activity.epgItems.size());
        assertEquals("No programme information", activity.epgItems.get(0).get("title"));
        assertEquals(activity.getString(2132018391), activity.epgItems.get(0).get("start"));
        // A header line, an ended block, then 20 hour-long blocks starting at 11:30. The ended
        // block is skipped and only 16 are kept, so row 0 is P0 at 11:30 AM and row 15 is P15.
        StringBuilder text = new StringBuilder("header\n").append(prog(-3600, 0, "Ended"));
        for (int k = 0; k < 20; k++) {
            text.append(prog(-1800 + 3600 * k, 1800 + 3600 * k, "P" + k));
        }
        guide(text.toString());
        assertEquals(16, activity.epgItems.size());
        assertEquals("P15", activity.epgItems.get(15).get("title"));
        assertEquals("11:30 AM", activity.epgItems.get(0).get("start"));
        // The first kept block fills the current title and time views, the second the next fields.
        assertEquals("P0", text(activity.programTitleView));
        assertEquals("11:30 AM - 12:30 PM", text(activity.programTimeView));
        assertEquals("P1", activity.nextProgramTitle);
        assertEquals("12:30 PM - 01:30 PM", activity.nextProgramTime);
        // The third block has only times, and parsing stops there, so C is never read and only A
        // and B remain.
        guide(prog(0, 1, "A") + prog(1, 2, "B") + "starttime=" + at(2) + "\nstoptime=" + at(3) + "\n" + prog(3, 4, "C"));
        assertEquals(2, activity.epgItems.size());
        activity.epgItems.clear();
        // A response under any other tag leaves the list untouched.
        activity.onSuccessJson(prog(0, 1, "A"), "other");
        assertTrue(activity.epgItems.isEmpty());
    }

    /** switchChannelDown/Up: list blocks, encoded credentials, mpegts fallback, direct source, ends hold. */
    @Test
    public void channelSteps() {
        liveChannels();
        // Adds a third channel whose direct_source is an HLS URL. The credentials contain
        // characters that must be encoded: space to +, @ to %40, / to %2F.
        row("live_streams", "num", "4", "stream_id", "103", "name", "Three", "stream_icon", "", "epg_channel_id", "three",
                "direct_source", "http://127.0.0.1:8080/hls/three.m3u8", "category_id", "1");
        setting("ORT_PROFILE_USERNAME", "de mo@x");
        setting("ORT_PROFILE_PASSWORD", "p/w");
        openLive("101", "News One", "0");
        // With the list state set by opening, the step changes nothing. Setting listState to 0
        // lets stepping work.
        activity.switchChannelDown();
        assertEquals("101", activity.streamId);
        activity.listState = "0";
        // A streamFormat of null or empty falls back to .mpegts, and m3u8 uses .m3u8. URLs take
        // the form server/live/user/password/id.format.
        appPref("streamFormat", "null");
        String base = "http://127.0.0.1:8080/live/de+mo%40x/p%2Fw/";
        activity.switchChannelDown();
        assertEquals(base + "102.mpegts", PlayStreamEPGActivity.currentStreamUrl);
        assertEquals("Sport Two", text(activity.channelLabel));
        activity.switchChannelDown();
        // A direct source is used as it stands and, for this .m3u8 URL, plays as HLS.
        assertEquals("http://127.0.0.1:8080/hls/three.m3u8", PlayStreamEPGActivity.currentStreamUrl);
        assertEquals("hls", activity.exoPlayer.source.kind());
        // Stepping past the last channel keeps index 2 and stream 103. Stepping above the first
        // keeps index 0.
        activity.switchChannelDown();
        assertEquals(2, activity.currentIndex);
        assertEquals("103", activity.streamId);
        appPref("streamFormat", "");
        activity.switchChannelUp();
        assertEquals(base + "102.mpegts", PlayStreamEPGActivity.currentStreamUrl);
        appPref("streamFormat", "m3u8");
        activity.switchChannelUp();
        assertEquals(base + "101.m3u8", PlayStreamEPGActivity.currentStreamUrl);
        activity.switchChannelUp();
        assertEquals(0, activity.currentIndex);
        assertEquals("101", activity.streamId);
    }

    /** Methods' date rules. */
    @Test
    public void dateRules() {
        // convertEpgTime turns the slash form into 14 digits and returns an empty string for input
        // already in digits. compareDates returns larger, smaller or equal, or an empty string
        // when one side is empty.
        assertEquals("20240305070809", Methods.convertEpgTime("2024/03/05 07:08:09"));
        assertEquals("", Methods.convertEpgTime("20240305070809"));
        assertEquals("larger", Methods.compareDates("20240305070810", "20240305070809"));
        assertEquals("smaller", Methods.compareDates("20240305070809", "20240306000000"));
        assertEquals("equal", Methods.compareDates("20240305070809", "20240305070809"));
        assertEquals("", Methods.compareDates("", "20240305070809"));
        assertEquals("01:05 PM", Methods.formatTime12("20240305130500"));
        assertEquals("13:05", Methods.formatTime24(app, "20240305130500", "yyyyMMddHHmmss"));
        assertEquals("07:08", Methods.formatTime24(app, "2024/03/05 07:08:09", "yyyy/MM/dd HH:mm:ss"));
        // splitAt(12, …) cuts a 24-digit pair into two 12-digit times, the shape
        // getCurrentProgramDate returns. formatScheduleTime drops the zone suffix after the space.
        assertArrayEquals(new String[]{"202403051305", "202403051400"}, Methods.splitAt(12, "202403051305202403051400"));
        assertEquals("20240305130500", Methods.formatScheduleTime("20240305130500 +0100"));
    }

    /** Store queries: resume, guide by channel and now, streams by category, category order, profile. */
    @Test
    public void storeQueries() {
        liveChannels();
        row("live_streams", "num", "10", "stream_id", "110", "name", "Ten", "category_id", "1");
        row("live_categories", "category_id", "9", "category_name", "Films", "num", "0");
        ResumeDatabase resume = new ResumeDatabase(app);
        // Saving the same key again replaces the position, giving 800 after 700. After a delete
        // the lookup returns 0, and an unknown stream's channel id is an empty string.
        resume.saveResume("g", "1-5", "700");
        resume.saveResume("g", "1-5", "800");
        assertEquals(800, resume.getResumePosition("1-5"));
        resume.deleteResume("1-5");
        assertEquals(0, resume.getResumePosition("1-5"));
        assertEquals("news1", resume.getEpgChannelId("101"));
        assertEquals("", resume.getEpgChannelId("999"));
        // Offsets of −2 h, −1 h, −30 min, +30 min and +90 min. Past has ended, Cur is running,
        // Next follows it, and Other runs on a different channel.
        String[] t = {now(-7200000), now(-3600000), now(-1800000), now(1800000), now(5400000)};
        row("epg", "channel_id", "news1", "start", t[0], "stop", t[1], "title", "Past");
        row("epg", "channel_id", "news1", "start", t[2], "stop", t[3], "title", "Cur");
        row("epg", "channel_id", "news1", "start", t[3], "stop", t[4], "title", "Next");
        row("epg", "channel_id", "sport2", "start", t[2], "stop", t[3], "title", "Other");
        EpgDatabase epg = EpgDatabase.getInstance(app);
        String date = epg.getCurrentProgramDate("news1");
        // The running row's start and stop, each cut to 12 digits and joined. A channel with
        // nothing running gives an empty string.
        assertEquals(t[2].substring(0, 12) + t[3].substring(0, 12), date);
        assertEquals("", epg.getCurrentProgramDate("none"));
        String[] split = Methods.splitAt(12, date);
        // From the running start, news1 yields two rows, with Next second, so the other channel's
        // row is left out.
        ArrayList<ScheduleItem> items = epg.getSchedules(split[0], split[1], "news1");
        assertEquals(2, items.size());
        assertEquals("Next", items.get(1).title);
        // Category 1 gives three streams, with the added num 10 stream last, and category 0 gives
        // four. The category with num 0 sorts first.
        ArrayList<HashMap<String, String>> streams = StreamHelper.getStreams(app, false, "all", "default", "1");
        assertEquals(3, streams.size());
        assertEquals("110", streams.get(2).get("stream_id"));
        assertEquals(4, StreamHelper.getStreams(app, false, "all", "default", "0").size());
        assertEquals("Films", StreamHelper.getCategories(app).get(0).get("category_name"));
        row("profiles", "name", "Default (XC)", "server", "s", "username", "u", "password", "p");
        // The Default (XC) row is found before ORT_PROFILE is set. Naming a profile that has no
        // row gives one with a null server.
        assertEquals("u", SettingsHelper.getProfile("ORT_PROFILE", "", new DatabaseHelper(app, 1)).username);
        setting("ORT_PROFILE", "Other");
        assertNull(SettingsHelper.getProfile("ORT_PROFILE", "", new DatabaseHelper(app, 1)).server);
    }
}
