/*
 * Robolectric tests of the live TV screen. They seed database rows and preferences, open the
 * activity on a channel, then press keys, click views and advance the scheduler clock. They check
 * the playing URL, the player used, list and guide contents, timers, dialogs and what is stored on
 * stop. The helpers build times relative to a fixed now, read adapter rows, tap the touch overlay
 * and seed a three-programme guide. Many checks rely on settle and waitFor running delayed work,
 * so the order of waits and assertions matters.
 */
package com.synolix.nntxcpro;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media3.exoplayer.ExoPlayer;

import com.sun.net.httpserver.HttpServer;
import com.synolix.nntxcpro.encryption.Encrypt;
import com.synolix.nntxcpro.lupitivu.LupiScreenManager;

import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.videolan.libvlc.MediaPlayer;

import storage.PreferenceStore;

public class LiveTvTest extends ScreenTestBase {
    /**
     * U is the expected prefix of built live URLs, which are completed by a stream id and
     * extension. D3 is a direct_source URL expected to play unchanged.
     */
    static final String U = "http://127.0.0.1:8080/live/demo/secret/", D3 = "http://127.0.0.1:8080/hls/d3.m3u8";
    /**
     * Captured once per test instance, so every at() offset refers to the same moment even as
     * waitFor moves the clock.
     */
    final long now = new Date().getTime();

    /**
     * Formats now plus the given minutes in the US locale, so at("HH:mm", 30) is the time half an
     * hour after now. Multiplying by 60000L makes the product a long.
     */
    String at(String pattern, int minutes) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(now + minutes * 60000L));
    }

    /**
     * Twelve-hour form, which the guide checks expect when ORT_TIME_FORMAT is not set to 24.
     */
    String t12(int minutes) {
        return at("hh:mm a", minutes);
    }

    /**
     * The URI of the media item last given to exoPlayer.
     */
    String uri() {
        return activity.exoPlayer.source.mediaItem.localConfiguration.uri.toString();
    }

    static int rows(ListView list) {
        return list.getAdapter().getCount();
    }

    static String cell(ListView list, int i, String key) {
        return ((Map<String, String>) list.getAdapter().getItem(i)).get(key);
    }

    /**
     * Clicks row p using a fresh view from the adapter, with id p, then settles so that posted
     * work runs.
     */
    static void itemClick(ListView list, int p) {
        list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
        settle();
    }

    /**
     * Seeds the channels, opens stream 101 at list position 0, then runs 1600 ms of scheduler time
     * before any assertion.
     */
    void live() {
        liveChannels();
        openLive("101", "News One", "0");
        waitFor(1600);
    }

    void guide() {
        // Three one-hour programmes on channel news1. They start 90 and 30 minutes ago and in 30
        // minutes, so the middle one is on now and the third is next.
        int[] from = {-90, -30, 30};
        String[] title = {"Old Show", "Now Show", "Next Show"};
        for (int i = 0; i < 3; i++) {
            row("epg", "channel_id", "news1", "start", at("yyyyMMddHHmmss", from[i]), "stop", at("yyyyMMddHHmmss", from[i] + 60),
                    "title", title[i], "description", title[i] + " about");
        }
    }

    /**
     * A down and an up at the same point 50 ms apart make a single tap for the overlay's gesture
     * handling.
     */
    void tap() {
        long t = SystemClock.uptimeMillis();
        activity.touchOverlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        activity.touchOverlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        settle();
    }

    /** Live TV opens on EXO with the stored category's list, its title, the source by type and the guide. */
    @Test
    public void liveOpensOnExo() {
        live();
        assertEquals(2, rows(activity.channelList));
        assertEquals("Sport Two", activity.channelList.getAdapter().getItem(1));
        assertEquals("NEWS", text(activity.categoryTitle));
        // A 101 opened at start is expected as a .ts URL, which ExoPlayer takes as a progressive
        // source.
        assertEquals(U + "101.ts", uri());
        assertEquals("progressive", activity.exoPlayer.source.kind());
        assertTrue(activity.exoPlayer.isPlaying());
        assertEquals("1", activity.listState);
        // 0 is View.VISIBLE; the 8 used in later tests is View.GONE.
        assertEquals(0, activity.epgPanel.getVisibility());
        assertEquals("No programme information", cell(activity.epgList, 0, "title"));
        // The new intent's streamurl ends in .null, yet 102.ts is expected, so the URL is rebuilt
        // rather than used as given.
        controller.newIntent(new Intent(app, PlayStreamEPGActivity.class).putExtra("name", "Sport Two")
                .putExtra("streamurl", U + "102.null").putExtra("stream_id", "102").putExtra("direct_source", "").putExtra("position", "1"));
        settle();
        assertEquals(U + "102.ts", uri());
        assertTrue(activity.exoPlayer.isPlaying());
        controller.pause().stop().destroy();
        // A direct_source pointing at an .m3u8 playlist is expected to play as HLS.
        open("name", "Direct", "streamurl", D3, "stream_id", "103", "direct_source", D3, "position", "0");
        assertEquals("hls", activity.exoPlayer.source.kind());
    }

    /** Live TV on VLC gets the URL, options, window size and FILL zoom. */
    @Test
    public void liveOnVlc() {
        appPref("whichplayer_tv", "VLC");
        appPref("plyer_vlc_buffer", "2000");
        live();
        MediaPlayer p = activity.vlcPlayer;
        assertEquals(U + "101.ts", p.getMedia().uri.toString());
        assertTrue(p.getMedia().options.contains("--live-caching=2000"));
        assertTrue(p.getMedia().options.contains(":http-user-agent=XCNNTPRO"));
        assertTrue(p.libVlc.options.contains("--http-reconnect"));
        int w = activity.screenWidth;
        // The video window is 45% of the screen width plus one density step, by 45% times 0.56 in
        // height, each cast truncating. For a width of 1080 and density 2, that is 486 + 2 = 488
        // by (int) 272.16 = 272.
        assertEquals((int) (w * 0.45) + (int) activity.density, p.vout.width);
        assertEquals((int) (w * 0.45 * 0.56), p.vout.height);
        assertEquals(w + ":" + activity.screenHeight, p.getAspectRatio());
        assertTrue(p.isPlaying());
        assertEquals(8, activity.exoPlayerView.getVisibility());
        // The media object is released after it is handed to the player. Replaying releases the
        // old LibVLC instance, and destroy releases the activity's own.
        assertTrue(p.getMedia().released);
        activity.playVlcStream(PlayStreamEPGActivity.currentStreamUrl);
        assertTrue(p.libVlc.released);
        controller.pause().stop().destroy();
        assertTrue(activity.libVlc.released);
    }

    /** Channel up/down in full screen builds the URL or takes direct_source, labels follow, ends hold. */
    @Test
    public void channelUpDown() {
        // Adds a third category-1 channel with a direct source, which the test expects at index 2.
        row("live_streams", "num", "4", "stream_id", "103", "name", "Direct Three", "stream_icon", "", "epg_channel_id", "d3",
                "direct_source", D3, "category_id", "1");
        guide();
        row("epg", "channel_id", "sport2", "start", at("yyyyMMddHHmmss", -30), "stop", at("yyyyMMddHHmmss", 30), "title", "Sport Now");
        live();
        click(2131427602);
        // 20 is KEYCODE_DPAD_DOWN and 19 is KEYCODE_DPAD_UP. In full screen they switch channel.
        key(20);
        // Switching builds the URL with the mpegts default for streamFormat, unlike the .ts URL
        // opened at start.
        assertEquals(U + "102.mpegts", uri());
        assertEquals("Sport Two", text(activity.channelLabel));
        assertEquals("SPORT TWO", text(activity.channelNameView));
        // 13 s lets the delayed guide refresh run before the programme text is checked.
        waitFor(13000);
        assertTrue(text(activity.programInfoView).contains("Sport Now"));
        key(20);
        key(20);
        // Two more downs reach the direct row, whose URL is used as-is.
        assertEquals(D3, uri());
        assertEquals(2, activity.currentIndex);
        assertEquals("Direct Three", text(activity.channelLabel));
        key(19);
        key(19);
        key(19);
        // Three ups from index 2 stop at 0, so the list end holds instead of wrapping.
        assertEquals(U + "101.mpegts", uri());
        assertEquals(0, activity.currentIndex);
    }

    /** Left/right while the list shows reload it with that category; the ends hold. */
    @Test
    public void categoryLeftRight() {
        live();
        // 22 is D-pad right and 21 is D-pad left. A second right past SPORT still shows SPORT, and
        // a left at NEWS stays on NEWS.
        key(22);
        key(22);
        assertEquals("SPORT", text(activity.categoryTitle));
        assertEquals("Match Day", activity.channelList.getAdapter().getItem(0));
        assertEquals(1, rows(activity.channelList));
        key(21);
        assertEquals("NEWS", text(activity.categoryTitle));
        assertEquals(2, rows(activity.channelList));
        key(21);
        key(22);
        assertEquals("SPORT", text(activity.categoryTitle));
    }

    /** Full screen and guide view by the channel-list button, key 23, back and a tap. */
    @Test
    public void fullScreenAndGuideView() {
        live();
        int w = activity.screenWidth;
        // In list view the player is 45% of the screen width; in full screen it takes the whole
        // width.
        assertEquals((int) (w * 0.45), activity.playerContainer.getLayoutParams().width);
        click(2131427602);
        waitFor(700);
        assertEquals("0", activity.listState);
        assertEquals(w, activity.playerContainer.getLayoutParams().width);
        assertEquals(8, activity.channelList.getVisibility());
        // 4 is the back key and 23 is D-pad centre. Back hides the full-screen controls, centre
        // shows them, and two more backs return to the list view.
        key(4);
        assertEquals(8, activity.fullscreenEpgLayout.getVisibility());
        key(23);
        assertEquals(0, activity.fullscreenEpgLayout.getVisibility());
        key(4);
        key(4);
        assertEquals("1", activity.listState);
        assertEquals(0, activity.channelList.getVisibility());
        assertEquals((int) (w * 0.45), activity.playerContainer.getLayoutParams().width);
        // A tap while the list shows goes to full screen.
        tap();
        assertEquals("0", activity.listState);
    }

    /** OK on the playing channel's row in the guide view goes to full screen and keeps its stream. */
    @Test
    public void playingRowGoesFullScreen() {
        live();
        ExoPlayer player = activity.exoPlayer;
        // Row 0 is the playing channel 101, so the row click only switches to full screen.
        // assertSame shows that no new player was built.
        itemClick(activity.channelList, 0);
        assertEquals("0", activity.listState);
        assertSame(player, activity.exoPlayer);
    }

    /** Guide from the local database: now/next labels and rows, the placeholder without rows. */
    @Test
    public void localGuide() {
        guide();
        // The 24-hour setting makes the labels match at("HH:mm", …).
        setting("ORT_TIME_FORMAT", "24");
        live();
        // Two rows remain because the programme that ended 30 minutes ago is left out and Now Show
        // comes first.
        assertEquals(2, rows(activity.epgList));
        assertEquals("Now Show", cell(activity.epgList, 0, "title"));
        assertTrue(text(activity.programInfoView).contains("NEXT: Next Show " + at("HH:mm", 30) + " - " + at("HH:mm", 90)));
        assertEquals("Now Show about", text(activity.epgDetailView));
        // The playing channel's guide fills the header labels at open.
        assertEquals("NEWS ONE", text(activity.channelNameView));
        assertEquals("Now Show", text(activity.programTitleView));
        assertEquals(at("HH:mm", -30) + " - " + at("HH:mm", 30), text(activity.programTimeView));
        // Stream 102 has no guide rows in this test, so one placeholder row is shown and the
        // detail view is gone.
        itemClick(activity.channelList, 1);
        assertEquals(1, rows(activity.epgList));
        assertEquals("No programme information", text(activity.programTitleView));
        assertEquals(8, activity.epgDetailView.getVisibility());
    }

    /** Guide from the guide server: the request, current and future rows (16 at most), now label. */
    @Test
    public void serverGuide() throws Exception {
        StringBuilder body = new StringBuilder("epg\n");
        // Twenty-one hour-long programmes, for i from -1 to 19, each starting 30 minutes before
        // hour offset i. P0 runs from 30 minutes ago to 30 minutes ahead, and P-1 has already
        // ended.
        for (int i = -1; i < 20; i++) {
            body.append("starttime=").append(at("yyyy/MM/dd HH:mm:ss", i * 60 - 30)).append("\nstoptime=")
                    .append(at("yyyy/MM/dd HH:mm:ss", i * 60 + 30)).append("\ntitle=P").append(i).append("\ndescription=D")
                    .append(i).append("\n");
        }
        String[] query = new String[1];
        // Port 0 takes any free port. The handler keeps the raw query of the latest request and
        // answers every path with the same body.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            query[0] = x.getRequestURI().getRawQuery();
            byte[] b = body.toString().getBytes();
            x.sendResponseHeaders(200, b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        server.start();
        try {
            // The profile's server is pointed at this local server, stored encrypted.
            row("profiles", "name", "Default (XC)", "server", Encrypt.encrypt("http://127.0.0.1:" + server.getAddress().getPort()));
            appPref("token", Encrypt.encrypt("tk"));
            // A guide-server panel makes showGuide fetch the guide over HTTP instead of reading
            // the local database.
            setting("ORT_WHICH_PANEL", "ezserver");
            row("live_streams", "num", "4", "stream_id", "104", "name", "News & Weather #1", "stream_icon", "", "epg_channel_id", "nw",
                    "direct_source", "", "category_id", "1");
            live();
            settle();
            // The channel name is percent-encoded: spaces become %20, and the third check shows &
            // and # as %26 and %23.
            assertTrue(query[0], query[0].startsWith("token=tk&ch_name=News%20One&"));
            click(2131427602);
            key(20);
            // 10 s after each switch, the delayed guide fetch has been sent and its query
            // recorded.
            waitFor(10000);
            settle();
            assertTrue(query[0], query[0].startsWith("token=tk&ch_name=Sport%20Two&"));
            key(20);
            waitFor(10000);
            settle();
            assertTrue(query[0], query[0].startsWith("token=tk&ch_name=News%20%26%20Weather%20%231&"));
        } finally {
            server.stop(0);
        }
        // Of the 20 current or future programmes, P0 to P19, only 16 rows are kept, with the
        // running one first.
        assertEquals(16, rows(activity.epgList));
        assertEquals("P0", cell(activity.epgList, 0, "title"));
        assertEquals("P0", text(activity.programTitleView));
        assertEquals(t12(-30) + " - " + t12(30), text(activity.programTimeView));
        assertTrue(text(activity.programInfoView).contains("P1"));
    }

    /** A guide row click shows its details. */
    @Test
    public void guideRowDetails() {
        guide();
        live();
        // Row 1 is Next Show because the ended show is not listed. The dialog joins title, time
        // range, a blank line and the description.
        itemClick(activity.epgList, 1);
        assertEquals("Next Show\n" + t12(30) + " - " + t12(90) + "\n\nNext Show about", dialogText(2131429037));
    }

    /** The announcement shows after the reminder, hides after ann_disappear and shows again. */
    @Test
    public void announcement() {
        appPref("announcement", "Hello");
        appPref("ann_status", "ACTIVE");
        // From the assertions: hidden 57 s after live(), shown by 59 s, hidden a minute later and
        // shown a minute after that. A 2 interval therefore gives a two-minute cycle with one
        // minute shown.
        appPref("ann_interval", "2");
        appPref("ann_disappear", "1");
        live();
        waitFor(57000);
        assertEquals(0f, activity.announcementLayout.getAlpha(), 0f);
        waitFor(2000);
        assertEquals(1f, activity.announcementLayout.getAlpha(), 0f);
        assertEquals("Hello", text(activity.announcementView));
        waitFor(60000);
        assertEquals(0f, activity.announcementLayout.getAlpha(), 0f);
        waitFor(60000);
        assertEquals(1f, activity.announcementLayout.getAlpha(), 0f);
    }

    /** A message broadcast shows the message dialog; OK closes it. */
    @Test
    public void messageBroadcast() {
        live();
        controller.pause().resume();
        // The dialog count is taken first so the check is relative to dialogs shown earlier.
        int shown = ShadowDialog.getShownDialogs().size();
        Intent message = new Intent("PlayStreamEPGActivityProgramAndMessageReceiver").putExtra("message", "Hi");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(message);
        settle();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertEquals("Message!\nHi", dialogText(2131429037));
        dialog().findViewById(2131427688).performClick();
        assertNull(dialog());
        controller.pause().stop().destroy();
        // After destroy no receiver matches the action, so sendBroadcast returns false.
        assertFalse(LocalBroadcastManager.getInstance(app).sendBroadcast(message));
    }

    /** Stop and destroy store the last channel, stream, position and category. */
    @Test
    public void lastChannelStored() {
        liveChannels();
        openLive("102", "Sport Two", "1");
        // Moving right loads category 2 before stop, so the stored category is 2 while the stored
        // stream stays 102.
        key(22);
        controller.pause().stop();
        core.AppPreferences s = PreferenceStore.get();
        assertEquals("102", s.getString("ORT_program_reminder_Stream_id", ""));
        assertEquals("Sport Two", s.getString("ORT_program_reminder_Channel_name", ""));
        assertEquals(U + "102.ts", s.getString("ORT_LAST_STREAM_URL", ""));
        assertEquals(1, s.getInt("ORT_program_reminder_channel_pos"));
        assertEquals("2", s.getString("ORT_LAST_CATEGORY_ID", ""));
        // destroy also writes the channel name to the app preferences, beyond what stop stored.
        controller.destroy();
        assertEquals("Sport Two", appPrefs.getString("last_channel_name", ""));
    }

    /** The Lupi panel tells LupiScreenManager the stream, gives VLC the token, and leaving stops it. */
    @Test
    public void lupiPanel() {
        // With this panel and VLC, the screen manager's static fields follow the playing stream
        // and the token is passed to VLC as an option. Destroy clears them, and another panel
        // leaves them null and drops the token.
        setting("ORT_WHICH_PANEL", "lupi");
        appPref("whichplayer_tv", "VLC");
        appPref("token", Encrypt.encrypt("tk"));
        live();
        assertEquals(101, LupiScreenManager.activeStreamId);
        click(2131427602);
        key(20);
        assertEquals(102, LupiScreenManager.activeStreamId);
        assertEquals("Sport Two", LupiScreenManager.activeTitle);
        assertTrue(activity.vlcPlayer.getMedia().options.contains(":http-token=tk"));
        controller.pause().stop().destroy();
        assertNull(LupiScreenManager.activeKind);
        setting("ORT_WHICH_PANEL", "xtreamcodes");
        openLive("101", "News One", "0");
        assertNull(LupiScreenManager.activeKind);
        assertFalse(activity.vlcPlayer.getMedia().options.contains(":http-token=tk"));
    }

    /** The control bar hides 5 s after the last input; focus on a control keeps it up, key 23 brings it back. */
    @Test
    public void controlBarHides() {
        live();
        click(2131427602);
        // Focus at 4 s restarts the 5 s timer, so the controls are still shown at 8 s and gone by
        // 9.1 s. Key 23 restarts the timer again: shown at 4.9 s, gone at 5.1 s.
        waitFor(4000);
        activity.aspectButton.requestFocus();
        waitFor(4000);
        assertEquals(0, activity.fullscreenEpgLayout.getVisibility());
        waitFor(1100);
        assertEquals(8, activity.fullscreenEpgLayout.getVisibility());
        key(23);
        waitFor(4900);
        assertEquals(0, activity.fullscreenEpgLayout.getVisibility());
        waitFor(200);
        assertEquals(8, activity.fullscreenEpgLayout.getVisibility());
    }

    /** Opening rules: the reminder category wins over the last one, the one-shot flag opens full screen, a row click plays it. */
    @Test
    public void openRules() {
        liveChannels();
        // A reminder category of 2 and the one-shot flag make the screen open on SPORT in full
        // screen, and the flag is cleared.
        setting("ORT_program_reminder_Category_id", "2");
        settings.edit().putBoolean("ORT_isLoadLastLiveTVChannel", true).commit();
        openLive("201", "Match Day", "0");
        assertEquals("SPORT", text(activity.categoryTitle));
        assertEquals("0", activity.listState);
        assertFalse(settings.getBoolean("ORT_isLoadLastLiveTVChannel", true));
        controller.pause().stop().destroy();
        setting("ORT_program_reminder_Category_id", "");
        setting("ORT_LAST_CATEGORY_ID", "1");
        // With streamFormat set to m3u8, clicking row 1 builds a .m3u8 URL that plays as HLS.
        appPref("streamFormat", "m3u8");
        openLive("101", "News One", "0");
        itemClick(activity.channelList, 1);
        assertEquals(U + "102.m3u8", uri());
        assertEquals("hls", activity.exoPlayer.source.kind());
        assertEquals("Sport Two", text(activity.channelLabel));
    }
}
