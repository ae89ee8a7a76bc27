package com.synolix.nntxcpro;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.exoplayer.hls.DefaultHlsExtractorFactory;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.source.BaseMediaSource;
import androidx.media3.exoplayer.source.ExtractorsSupplier;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.upstream.DefaultAllocator;
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.ui.PlayerView;
import androidx.mediarouter.app.MediaRouteButton;

import com.bumptech.glide.Glide;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.common.collect.UnmodifiableListIterator;
import com.synolix.nntxcpro.encryption.Encrypt;
import com.synolix.nntxcpro.lupitivu.LupiPanel;
import com.synolix.nntxcpro.lupitivu.LupiScreenManager;
import com.synolix.nntxcpro.util.JsonResponseListener;
import com.synolix.nntxcpro.util.Methods;

import core.AppPreferences;
import core.TouchHandler;

import database.DatabaseHelper;
import database.EpgDatabase;
import database.ResumeDatabase;

import epg.ActionClickListener;
import epg.EpgAdapter;
import epg.ScheduleItem;
import epg.StartTimeComparator;

import helpers.SettingsHelper;
import helpers.StreamHelper;

import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;

import model.Profile;

import network.VolleyGetStringRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.IVLCVout;
import org.videolan.libvlc.util.HWDecoderUtil;

import receivers.ProgramMessageReceiver;

import storage.PreferenceStore;

import ui.ActivityTask;
import ui.ButtonClickListener;
import ui.ButtonFocusListener;
import ui.CastLoadCallback;
import ui.CastRetryTask;
import ui.CastSessionListener;
import ui.ChoiceClickListener;
import ui.DialogCloseListener;
import ui.EpgItemClickListener;
import ui.ExoPlayerListener;
import ui.LoadChannelsTask;
import ui.MessageDialogListener;
import ui.PanelAnimationListener;
import ui.PlayerGestureListener;
import ui.PlayerTask;
import ui.ResumeDialogListener;
import ui.SeekBarListener;
import ui.TrackChoiceCallback;
import ui.TrackDialogOkListener;
import ui.TrackSelectionHandler;
import ui.VlcEventListener;
import ui.VolumeSeekListener;

public class PlayStreamEPGActivity extends AppCompatActivity implements JsonResponseListener {
    /**
     * Static, so the value outlives the instance. onCreate seeds it from the "streamurl" extra
     * with ".null" turned into ".ts", switchChannelUp and switchChannelDown rebuild it, and
     * playVlcStream rewrites it before use. castCurrentStream falls back to it, and onStop and
     * onDestroy store it under ORT_LAST_STREAM_URL and ORT_program_reminder_Direct_source.
     */
    public static String currentStreamUrl;
    /**
     * Static data source factory rebuilt in every onCreate from its previous value and the user
     * agent. createMediaSource and buildSubtitleSource read it directly, so neither may run before
     * onCreate has assigned it.
     */
    public static DefaultHttpDataSource.Factory mediaDataSourceFactory;
    public static final String THEME;
    /**
     * Both play methods reset it to 0 before a new stream starts; nothing in this class increments
     * it.
     */
    public static int lupiRetryCount;
    public static final String logoIcon;
    public FrameLayout bottomBar;
    /**
     * Filled only when the stored category key equals "recent search", in which case categoryIndex
     * is also fixed at 1.
     */
    public ArrayList recentSearchList;
    public FrameLayout playerContainer;
    public ArrayList epgHistory;
    public ImageView rewindIcon;
    public ResumeDatabase resumeDatabase;
    /**
     * Guide rows stored as maps with the keys title, description, start and end, and handed to
     * EpgAdapter. fetchEpgInfo and updateEpgDisplay replace the list, while parseEpgData appends
     * to the list fetchEpgInfo left here.
     */
    public ArrayList<HashMap<String, String>> epgItems;
    public ImageView forwardIcon;
    public DatabaseHelper seriesDatabase;
    public PlayerView exoPlayerView;
    public DatabaseHelper recordingDatabase;
    /**
     * Null whenever no ExoPlayer instance is live: playExoStream creates one and releasePlayers
     * clears it, so code outside those paths checks for null before use.
     */
    public ExoPlayer exoPlayer;
    public Profile currentProfile;
    /**
     * Built once in onCreate and attached to every ExoPlayer that playExoStream creates, so
     * parameters set on it outlive individual players.
     */
    public DefaultTrackSelector trackSelector;
    /**
     * Position of the playing channel inside categoryStreams, seeded from the "position" extra.
     * switchChannelUp and switchChannelDown move it one step at a time and keep it between 0 and
     * the array length minus one.
     */
    public int currentIndex;
    public Handler exoSubtitleHandler;
    public GestureDetector gestureDetector;
    public PlayerTask exoSubtitleRunnable;
    public Handler announcementHandler;
    public Handler controlsHandler;
    public Handler refreshHandler;
    public Handler reminderHandler;
    public ActivityTask announcementRunnable;
    public ActivityTask controlsHideRunnable;
    public EpgAdapter epgAdapter;
    public ActivityTask refreshRunnable;
    public TextView channelNameView;
    public ActivityTask reminderRunnable;
    public TextView programTitleView;
    public TextView programTimeView;
    /**
     * Real pixel sizes, system bars included, read in onCreate; all layout code multiplies
     * screenWidth and screenHeight by fixed fractions.
     */
    public int screenHeight;
    public int screenWidth;
    public SeekBar volumeSeekBar;
    public SeekBar alternateVolumeSeekBar;
    public ImageButton settingsButton;
    public SharedPreferences prefs;
    public FrameLayout overlayFrame;
    public SurfaceView vlcSurface;
    public SharedPreferences.Editor prefsEditor;
    public String channelName;
    public ImageButton playPauseButton;
    public ImageButton rewindButton;
    public Handler subtitleHandler;
    /**
     * "1" while the channel list and guide panel is on screen, "0" when the player is full screen.
     * switchToFullscreen sets it from the panel's visible rectangle, and the D-pad and back
     * handlers branch on it.
     */
    public String listState;
    public ImageButton forwardButton;
    /**
     * Must be non-null before either play method runs, because both call equals on it. The Lupi
     * paths also parse it as an int, so a non-numeric id throws there.
     */
    public String streamId;
    public ImageButton channelListButton;
    /**
     * Holds the "direct_source" extra after onCreate, and "yes" or "no" after a channel switch.
     * castCurrentStream reads it first and uses currentStreamUrl when this trims to empty or is one of those flags.
     */
    public String directSource;
    public ImageButton audioButton;
    /**
     * Minutes kept as text. onCreate multiplies the parsed value by 60000 to delay the reminder
     * task, so "1" means 60000 ms, and a non-numeric value throws NumberFormatException.
     */
    public String reminderIntervalMinutes;
    public ImageButton secondaryButton;
    /**
     * Minutes as text, read from "ann_disappear" by showAnnouncement; "2" turns into a 120000 ms
     * delay before the hide task runs.
     */
    public String announcementDisappearMinutes;
    public ImageButton subtitleButton;
    public String message;
    public ImageButton aspectButton;
    public ImageButton recordButton;
    public String todayDate;
    /**
     * JSON streams of the current category, each expected to carry stream_id, name, stream_icon,
     * epg_channel_id and direct_source. A null value, or a list without the playing stream, makes
     * the next channel step reload it.
     */
    public JSONArray categoryStreams;
    public FrameLayout fullscreenEpgLayout;
    /**
     * categoriesArray, categoryIds and categoryNames are parallel: index i of each describes the
     * same category, and categoryIndex points into all three.
     */
    public JSONArray categoriesArray;
    public TextView titleLabel;
    public ListView channelList;
    public ListView epgList;
    public TextView durationLabel;
    public String[] categoryIds;
    public TextView channelLabel;
    public TextView programInfoView;
    public Button closeAltButton;
    public String[] categoryNames;
    public TextView epgDetailView;
    public FrameLayout visiblePanel;
    public FrameLayout epgPanel;
    public TextView epgHeader;
    public FrameLayout videoContainer;
    public SeekBar seekBar;
    public FrameLayout epgTimeline;
    public FrameLayout vodControls;
    public Handler overlayHandler;
    public FrameLayout touchOverlay;
    public Handler hideHandler;
    public float density;
    public Handler volumeHandler;
    public ProgressBar loadingBar;
    public ActivityTask overlayRunnable;
    public ImageView logoView;
    public Runnable hideControlsRunnable;
    public ImageView channelIcon;
    public TextView announcementView;
    public ActivityTask volumeHideRunnable;
    public String channelIconUrl;
    public TextView categoryTitle;
    public Handler epgHandler;
    public TextView pauseMessageView;
    public Runnable epgRefreshRunnable;
    public MediaRouteButton castRouteButton;
    public FrameLayout announcementLayout;
    public String programDesc;
    public CastContext castContext;
    public FrameLayout volumeLayout;
    /**
     * The scale depends on the player. ExoPlayer volumes run from 0.0 to 1.0 in steps of 0.1, and
     * VLC volumes from 0 to 100 in steps of 10; the seek bars always show 0 to 100.
     */
    public float currentVolume;
    public CastSession castSession;
    public FrameLayout volumeOverlay;
    public CastSessionListener castSessionListener;
    /**
     * The same object as this, kept in a field so dialogs, Glide loads and helpers that receive
     * the activity can reach a Context.
     */
    public final PlayStreamEPGActivity activityContext = this;
    /**
     * Channel name sent as ch_name by fetchEpgInfo. It starts empty and is copied from channelName
     * when parseEpgData schedules a refresh.
     */
    public String epgChannelName = "";
    public boolean firstRun = true;
    public boolean controlsShown = true;
    /**
     * Read only by the EXO branches of the play/pause and stop keys; the VLC branches ask
     * vlcPlayer.isPlaying instead.
     */
    public String playState = "stopped";
    public int pendingActions = 0;
    public int categoryIndex = 0;
    public ArrayList channelHistory = new ArrayList<>();
    /**
     * While "yes", the next play/pause or stop key only clears the pause message and leaves the
     * player untouched.
     */
    public String pauseRequested = "no";
    public int resumePosition = 0;
    /**
     * Zoom index. applyZoomMode maps 0 to 4 onto VLC settings, while playExoStream passes the
     * value straight to PlayerView.setResizeMode. onCreate defaults it to 4 for VLC and 3 for
     * ExoPlayer.
     */
    public int aspectMode = 0;
    /**
     * The four buffer values in milliseconds used for the ExoPlayer load control in playExoStream;
     * onCreate may overwrite all four from "plyer_exo_buffer".
     */
    public int minBufferMs = 2500;
    public int maxBufferMs = 5000;
    public int bufferForPlaybackMs = 500;
    public int bufferForRebufferMs = 1000;
    /**
     * Added to each VLC Media as per-item options by playVlcStream; onCreate may replace them when
     * "plyer_vlc_buffer" is stored.
     */
    public String vlcCachingOption = "300";
    public String fileCachingOption = "1000";
    public String networkCachingOption = "1000";
    /**
     * "no" makes a stored resume point open the resume dialog. Any other value skips the dialog
     * once, starts playback and sets the field back to "no".
     */
    public String resumeFlag = "no";
    /**
     * "epg" while the player sits beside the channel list and "full" when it fills the screen;
     * playVlcStream reads it to size the VLC window.
     */
    public String viewMode = "epg";
    public String themeName;
    public MediaPlayer vlcPlayer;
    public LibVLC libVlc;
    /**
     * Set by the channel and category step methods. The next guide update consumes it and
     * schedules a delayed refresh task instead of calling refreshChannelList.
     */
    public boolean epgRefreshFlag;
    /**
     * "no" except for VOD launches, where it comes from the "isTrailer" extra. Any other value
     * skips resume lookups on play and resume saving on back.
     */
    public String isTrailer;
    public boolean isRecording;
    /**
     * Cleared by playExoStream before each stream. createMediaSource then records "hls" or
     * "other", and a value already present overrides the detected content type.
     */
    public String streamType;
    public String userAgent;
    public int epgItemCount;
    public String currentProgramTime;
    public String nextProgramTime;
    public String nextProgramTitle;
    public String currentProgramTitle;
    /**
     * isSwitching and isLoading block the volume branches of the D-pad handlers.
     * applyFullscreenLayout sets isSwitching and showEpgView clears it.
     */
    public boolean isLoading;
    public boolean isSwitching;
    /**
     * The last stream whose labels were written. Both play methods skip the label update when
     * streamId equals it, so replaying the same stream keeps the current texts.
     */
    public String lastStreamId;
    public String currentTrackLabel;
    public boolean castRequestFlag;
    public int retryAttempts;
    public String lastError;
    public final boolean castEnabled;
    /**
     * Created in the constructor rather than in onCreate, so the touch overlay and the broadcast
     * registration in onResume always find an instance.
     */
    public final TouchHandler touchListener;
    public final ProgramMessageReceiver programReceiver;

    static {
        // Runs once when the class loads, so THEME and logoIcon are fixed for as long as the class
        // stays loaded.
        THEME = "yes";
        CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        logoIcon = Methods.getLogoIcon();
    }

    /**
     * Sets field defaults only. Views, preferences, databases and players do not exist until
     * onCreate runs.
     */
    public PlayStreamEPGActivity() {
        new ArrayList<>();
        themeName = "default";
        vlcPlayer = null;
        libVlc = null;
        epgRefreshFlag = false;
        isTrailer = "no";
        isRecording = false;
        streamType = "";
        userAgent = "";
        epgItemCount = 0;
        currentProgramTime = "";
        nextProgramTime = "";
        nextProgramTitle = "";
        currentProgramTitle = "";
        isLoading = false;
        isSwitching = false;
        lastStreamId = "";
        currentTrackLabel = "";
        castRequestFlag = false;
        retryAttempts = 0;
        lastError = "";
        castEnabled = true;
        touchListener = new TouchHandler(3, this);
        programReceiver = new ProgramMessageReceiver(20, this);
    }

    // Progressive source with CEA-608/708 closed captions
    public static ProgressiveMediaSource buildSubtitleSource(Uri uri) {
        // Two caption formats, CEA-608 and CEA-708, each tagged "en", are built here and handed to
        // the extractors factory through setTsSubtitleFormats(captionFormats) before the source is assembled.
        ArrayList<Format> captionFormats = new ArrayList<>();
        Format.Builder cea608Builder = new Format.Builder();
        cea608Builder.sampleMimeType = MimeTypes.normalizeMimeType("application/cea-608");
        cea608Builder.language = "en";
        cea608Builder.accessibilityChannel = 1;
        captionFormats.add(new Format(cea608Builder));
        Format.Builder cea708Builder = new Format.Builder();
        cea708Builder.sampleMimeType = MimeTypes.normalizeMimeType("application/cea-708");
        cea708Builder.language = "en";
        cea708Builder.accessibilityChannel = 1;
        captionFormats.add(new Format(cea708Builder));
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        synchronized (extractorsFactory) {
            extractorsFactory.tsMode = 1;
        }
        extractorsFactory.setTsExtractorFlags(8);
        extractorsFactory.setTsExtractorFlags(1);
        extractorsFactory.setTsSubtitleFormats(captionFormats);
        // The static factory is read as it stands, so onCreate must already have assigned it or
        // the source is built with null.
        DefaultHttpDataSource.Factory dataSourceFactory = mediaDataSourceFactory;
        ExtractorsSupplier extractorsSupplier = new ExtractorsSupplier(21, extractorsFactory);
        DefaultLoadErrorHandlingPolicy loadErrorPolicy = new DefaultLoadErrorHandlingPolicy();
        // Each getClass call throws NullPointerException when mediaItem.localConfiguration is null, so a malformed
        // item fails here rather than later inside the source.
        MediaItem mediaItem = MediaItem.fromUri(uri);
        mediaItem.localConfiguration.getClass();
        mediaItem.localConfiguration.getClass();
        mediaItem.localConfiguration.getClass();
        DrmSessionManager drmProvider = DrmSessionManager.DRM_UNSUPPORTED;
        // createMediaSource returns this source whenever it settles on the "other" stream type.
        return new ProgressiveMediaSource(mediaItem, dataSourceFactory, extractorsSupplier, drmProvider, loadErrorPolicy);
    }

    /**
     * Decides whether a format belongs to the requested type. The group's own type wins outright,
     * and otherwise the sample MIME type decides; the codes 1, 2 and 3 stand for audio, video and
     * text here and in showTrackSelector.
     */
    public static boolean isTrackTypeMatch(int trackType, int actualTrackType, String sampleMimeType) {
        boolean matches = true;
        // Example: a request for 1 in a group of type 1 matches regardless of the MIME type, even
        // a null one.
        if (actualTrackType == trackType) {
            return true;
        }
        // A mismatched group type with no MIME type can never match.
        if (sampleMimeType == null) {
            return false;
        }
        String lowerMime = sampleMimeType.toLowerCase();
        // Text accepts any "text/" type and names containing cea-608, cea-708, subrip, ttml or
        // vtt. For example, "application/x-subrip" in a group of another type still counts as
        // text, while "application/json" does not.
        if (trackType == 3) {
            return !lowerMime.startsWith("text/") && !lowerMime.contains("cea-608") && !lowerMime.contains("cea-708")
                    && !lowerMime.contains("subrip") && !lowerMime.contains("ttml") && !lowerMime.contains("vtt") ? false : matches;
        }
        // Audio and video fall back to the MIME prefix only: "audio/mp4a-latm" matches 1, and
        // "video/avc" matches 2.
        if (trackType == 1) {
            return lowerMime.startsWith("audio/");
        }
        if (trackType == 2) {
            return lowerMime.startsWith("video/");
        }
        // Any other requested type is matched only by the exact group type checked first.
        return false;
    }

    /**
     * Static helper that cancels pending guide-refresh and refresh tasks, then posts ActivityTask
     * 8 after 1500 ms. Each post uses a new Handler stored in the field, so cancelling must happen
     * on the old handler first, or the old task would still run from the discarded one. Each
     * handler field is assigned in the same statement as its task field, so a non-null task
     * implies a non-null handler.
     */
    public static void scheduleDelayedRefresh(PlayStreamEPGActivity activity) {
        Runnable epgRefresh = activity.epgRefreshRunnable;
        if (epgRefresh != null) {
            activity.epgHandler.removeCallbacks(epgRefresh);
            activity.epgHandler.removeCallbacksAndMessages(null);
        }
        ActivityTask refresh = activity.refreshRunnable;
        if (refresh != null) {
            activity.refreshHandler.removeCallbacks(refresh);
            activity.refreshHandler.removeCallbacksAndMessages(null);
        }
        (activity.refreshHandler = new Handler(Looper.getMainLooper()))
                .postDelayed(activity.refreshRunnable = new ActivityTask(activity, 8), 1500L);
    }

    /**
     * Static so code holding only the activity can show it. The text is "Message!" followed by
     * activity.message, and endReason is passed on to the OK button's MessageDialogListener.
     */
    public static void showMessageDialog(PlayStreamEPGActivity activity, String endReason) {
        PlayStreamEPGActivity context = activity.activityContext;
        View dialogLayout = LayoutInflater.from(context).inflate(2131624296, null);
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        ((TextView) SettingsHelper.setDialogLayout(dialog.getWindow(), new ColorDrawable(Color.parseColor("#4f000000")), dialog, dialogLayout,
                2131429037)).setText("Message!\n" + activity.message);
        Button okButton = (Button) dialogLayout.findViewById(2131427688);
        okButton.setText("OK");
        okButton.setOnClickListener(new MessageDialogListener(activity, dialog, endReason, 4));
        dialog.show();
    }

    /**
     * The seek bar and labels become GONE and give up their space, but the three transport buttons
     * become INVISIBLE and keep theirs, so the surrounding row does not shift.
     */
    public final void hideControls() {
        seekBar.setVisibility(View.GONE);
        durationLabel.setVisibility(View.GONE);
        titleLabel.setVisibility(View.GONE);
        playPauseButton.setVisibility(View.INVISIBLE);
        rewindButton.setVisibility(View.INVISIBLE);
        forwardButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Makes all six views visible again, including the seek bar and labels that hideControls
     * removed from the layout.
     */
    public final void showControls() {
        seekBar.setVisibility(View.VISIBLE);
        durationLabel.setVisibility(View.VISIBLE);
        titleLabel.setVisibility(View.VISIBLE);
        playPauseButton.setVisibility(View.VISIBLE);
        rewindButton.setVisibility(View.VISIBLE);
        forwardButton.setVisibility(View.VISIBLE);
    }

    /**
     * Starts whichever player the ORT_WHICH_PLAYER checks select. It assumes that player was
     * already created by playExoStream or playVlcStream, and starts nothing when neither check
     * passes.
     */
    public final void startPlayer() {
        if (SettingsHelper.settingEquals("ORT_WHICH_PLAYER", "EXO", "EXO")) {
            exoPlayer.play();
            scheduleExoSubtitleCheck();
        } else if (SettingsHelper.settingEquals("ORT_WHICH_PLAYER", "VLC", "VLC")) {
            vlcPlayer.play();
            // Runs only for non-trailers with "video_subtiltes_vlc" stored as "no". Two PlayerTask
            // steps are posted 10 s and 11 s later on subtitleHandler, which onDestroy clears; the
            // key must keep this exact spelling to match what is stored.
            if (isTrailer.equals("no") && prefs.contains("video_subtiltes_vlc")
                    && prefs.getString("video_subtiltes_vlc", "").equals("no")) {
                (subtitleHandler = new Handler()).postDelayed(new PlayerTask(this, 3), 10000L);
                subtitleHandler.postDelayed(new PlayerTask(this, 4), 11000L);
            }
        }
    }

    /**
     * Even with zero delay, ActivityTask 0 runs after the current main-thread message rather than
     * inline, so the calling play method finishes its own work first.
     */
    public final void scheduleOverlayCheck() {
        (overlayHandler = new Handler(Looper.getMainLooper())).postDelayed(overlayRunnable = new ActivityTask(this, 0), 0L);
    }

    /**
     * Shows the full-screen control layout and sizes every button from one base size. isSwitching
     * stays true until showEpgView clears it, which keeps the volume keys inactive meanwhile.
     */
    public final void applyFullscreenLayout() {
        isSwitching = true;
        volumeLayout.setVisibility(View.GONE);
        volumeOverlay.setVisibility(View.GONE);
        fullscreenEpgLayout.setVisibility(View.VISIBLE);
        PlayStreamEPGActivity context = activityContext;
        int iconSize;
        // Phones use a size based on the screen height, TVs and tablets one based on the width
        if (!Methods.isTelevision(context) && !Methods.isTvBox()) {
            iconSize = screenHeight / 8;
        } else {
            iconSize = (int) (screenWidth * 0.5) / 12;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playPauseButton.getLayoutParams();
        params.height = iconSize;
        params.width = iconSize;
        float scale = this.density;
        // Each button gets 2 dp of margin before it and 5 dp after it, converted with density;
        // only the settings button uses 10 dp and 15 dp.
        params.setMargins((int) (scale * 2.0F), 0, (int) (scale * 5.0F), 0);
        playPauseButton.setLayoutParams(params);
        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) rewindButton.getLayoutParams();
        params1.height = iconSize;
        params1.width = iconSize;
        float scale1 = this.density;
        params1.setMargins((int) (scale1 * 2.0F), 0, (int) (scale1 * 5.0F), 0);
        rewindButton.setLayoutParams(params1);
        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) forwardButton.getLayoutParams();
        params2.height = iconSize;
        params2.width = iconSize;
        float scale2 = this.density;
        params2.setMargins((int) (scale2 * 2.0F), 0, (int) (scale2 * 5.0F), 0);
        forwardButton.setLayoutParams(params2);
        FrameLayout.LayoutParams params3 = (FrameLayout.LayoutParams) audioButton.getLayoutParams();
        // The derived sizes shrink by a fraction of iconSize. With 80, the audio button is 70
        // high, the settings button 69 square and the aspect button 67 square. The record,
        // subtitle, cast and channel-list buttons use smallIconSize, which is 64.
        params3.height = iconSize - iconSize / 8;
        params3.width = iconSize;
        float scale3 = this.density;
        params3.setMargins((int) (scale3 * 2.0F), 0, (int) (scale3 * 5.0F), 0);
        audioButton.setLayoutParams(params3);
        FrameLayout.LayoutParams params4 = (FrameLayout.LayoutParams) settingsButton.getLayoutParams();
        params4.width = params4.height = iconSize - iconSize / 7;
        float scale4 = this.density;
        params4.setMargins((int) (10.0F * scale4), 0, (int) (scale4 * 15.0F), 0);
        settingsButton.setLayoutParams(params4);
        FrameLayout.LayoutParams params5 = (FrameLayout.LayoutParams) recordButton.getLayoutParams();
        int smallIconSize = iconSize - iconSize / 5;
        params5.height = smallIconSize;
        params5.width = smallIconSize;
        float scale5 = this.density;
        params5.setMargins((int) (scale5 * 2.0F), 0, (int) (scale5 * 5.0F), 0);
        recordButton.setLayoutParams(params5);
        FrameLayout.LayoutParams params6 = (FrameLayout.LayoutParams) secondaryButton.getLayoutParams();
        params6.height = iconSize;
        params6.width = iconSize;
        float scale6 = this.density;
        params6.setMargins((int) (scale6 * 2.0F), 0, (int) (scale6 * 5.0F), 0);
        secondaryButton.setLayoutParams(params6);
        FrameLayout.LayoutParams params7 = (FrameLayout.LayoutParams) subtitleButton.getLayoutParams();
        params7.height = smallIconSize;
        params7.width = smallIconSize;
        float scale7 = this.density;
        params7.setMargins((int) (scale7 * 2.0F), 0, (int) (scale7 * 5.0F), 0);
        subtitleButton.setLayoutParams(params7);
        FrameLayout.LayoutParams params8 = (FrameLayout.LayoutParams) aspectButton.getLayoutParams();
        params8.width = params8.height = iconSize - iconSize / 6;
        float scale8 = this.density;
        params8.setMargins((int) (scale8 * 2.0F), 0, (int) (scale8 * 5.0F), 0);
        aspectButton.setLayoutParams(params8);
        FrameLayout.LayoutParams params9 = (FrameLayout.LayoutParams) castRouteButton.getLayoutParams();
        params9.height = smallIconSize;
        params9.width = smallIconSize;
        float scale9 = this.density;
        params9.setMargins((int) (scale9 * 2.0F), 0, (int) (scale9 * 5.0F), 0);
        castRouteButton.setLayoutParams(params9);
        FrameLayout.LayoutParams params10 = (FrameLayout.LayoutParams) channelListButton.getLayoutParams();
        params10.height = smallIconSize;
        params10.width = smallIconSize;
        float scale10 = this.density;
        params10.setMargins((int) (2.0F * scale10), 0, (int) (scale10 * 5.0F), 0);
        channelListButton.setLayoutParams(params10);
        // Restarts the auto-hide timers, so the controls shown here disappear again after a
        // stretch without input.
        resetControlsTimer();
        // default focus depends on category type
        switch (PreferenceStore.get().getString("ORT_WHICH_CAT", "TV")) {
            case "SERIES":
                vodControls.setVisibility(View.GONE);
                playPauseButton.requestFocus();
                break;
            case "TV":
            case "FAV":
                channelListButton.requestFocus();
                // The bottom bar is shown on phones only; on televisions and TV boxes it stays
                // hidden.
                if (!Methods.isTelevision(context) && !Methods.isTvBox()) {
                    bottomBar.setVisibility(View.VISIBLE);
                } else {
                    bottomBar.setVisibility(View.GONE);
                }
                vodControls.setVisibility(View.GONE);
                break;
            case "VOD":
                vodControls.setVisibility(View.VISIBLE);
                playPauseButton.requestFocus();
                break;
            // Other categories, such as RADIO or CATCHUP, keep the current focus and panel
            // visibility.
            default:
                break;
        }
    }

    /**
     * Sizes the VLC output to the box showEpgView gives the player container: 45% of the width
     * plus one dp, with 0.56 of the 45% as height. With 1920 px and density 2 the window is 866 by
     * 483. Does nothing while no VLC player exists.
     */
    public final void setVlcWindowSize() {
        MediaPlayer player = vlcPlayer;
        if (player != null) {
            IVLCVout vout = player.getVLCVout();
            int width = screenWidth;
            // 16:9 window next to the channel list
            vout.setWindowSize((int) (width * 0.45) + (int) (density * 1.0F), (int) (width * 0.45 * 0.56));
            vlcPlayer.setAspectRatio("16:9");
            vlcPlayer.setScale(0.0F);
        }
    }

    /**
     * Builds a fresh LibVLC instance and MediaPlayer for the URL, attaches them to vlcSurface, and
     * then either plays at once or goes through the resume logic, depending on the category.
     * Precondition: streamId is non-null, because it is compared with lastStreamId.
     */
    public final void playVlcStream(String streamUrl) {
        // For live categories while LupiPanel is active, a failing VLC check hands the URL to
        // playExoStream and returns. Otherwise the VLC surface replaces the ExoPlayer view, and
        // LupiScreenManager learns the active stream on a new thread.
        if (LupiPanel.isActive()) {
            String catKey = PreferenceStore.get().getString("ORT_WHICH_CAT", "");
            if (!catKey.equals("VOD") && !catKey.equals("SERIES")) {
                if (!SettingsHelper.settingEquals("ORT_WHICH_PLAYER", "EXO", "VLC")) {
                    playExoStream(streamUrl);
                    return;
                }
                SurfaceView surface = vlcSurface;
                if (surface != null) {
                    surface.setVisibility(View.VISIBLE);
                }
                PlayerView playerView = exoPlayerView;
                if (playerView != null) {
                    playerView.setVisibility(View.GONE);
                }
                String id = this.streamId;
                if (id != null) {
                    LupiScreenManager.activeStreamId = Integer.parseInt(id);
                    LupiScreenManager.activeKind = "live";
                    String name = channelName;
                    LupiScreenManager.activeTitle = name == null ? "" : name;
                    LupiScreenManager.WatchRunnable watchRunnable = new LupiScreenManager.WatchRunnable();
                    new Thread(watchRunnable).start();
                }
            }
        }
        lupiRetryCount = 0;
        // The description and channel labels are written only when the stream changes; VOD sets
        // the description, and SERIES sets both.
        if (!this.streamId.equals(lastStreamId)) {
            lastStreamId = this.streamId;
            if (SettingsHelper.settingEquals("ORT_WHICH_CAT", "TV", "VOD")) {
                programInfoView.setText(programDesc);
            }
            if (SettingsHelper.settingEquals("ORT_WHICH_CAT", "TV", "SERIES")) {
                programInfoView.setText(programDesc);
                channelLabel.setText(channelName);
            }
        }
        // Spaces are removed and ".null" becomes ".ts", so ".../12.null" plays as ".../12.ts". The
        // static field itself is updated, and castCurrentStream reads it later.
        currentStreamUrl = streamUrl.replaceAll(" ", "").replace(".null", ".ts");
        // The previous player is freed before the new LibVLC is built, so only one playback
        // pipeline exists at a time. In the plain VLC branch, releasePlayers leaves vlcPlayer
        // pointing at the released object, and the assignment below replaces it.
        releasePlayers();
        ArrayList<String> options = new ArrayList<>();
        options.add("--input-fast-seek");
        options.add("--http-reconnect");
        options.add("--repeat");
        options.add("--avcodec-hw=any");
        // The audio output option follows what HWDecoderUtil reports for the device: OpenSL ES
        // when it reports OPENSLES, and AudioTrack otherwise.
        if (HWDecoderUtil.getAudioOutputFromDevice() == HWDecoderUtil.AudioOutput.OPENSLES) {
            options.add("--aout=opensles");
        } else {
            options.add("--aout=android_audiotrack");
        }
        options.add("--audio-time-stretch");
        options.add("--avcodec-skip-frame");
        options.add("--avcodec-skip-idct");
        options.add("--no-ts-trust-pcr");
        options.add("--ts-seek-percent");
        options.add("--no-ts-cc-check");
        // The previous instance is released with its player, so only one native instance exists.
        if (libVlc != null) {
            libVlc.release();
        }
        libVlc = new LibVLC(activityContext, options);
        (vlcPlayer = new MediaPlayer(libVlc)).setAudioDigitalOutputEnabled(true);
        Media media = new Media(libVlc, Uri.parse(currentStreamUrl));
        // Options added to the Media apply to this item only, while the list passed to LibVLC
        // applies to the whole instance.
        media.addOption(vlcCachingOption);
        media.addOption(networkCachingOption);
        media.addOption(new StringBuilder(":http-user-agent=").append("XCNNTPRO").toString());
        // LupiPanel may supply one extra option; a null result adds nothing.
        String vlcTokenOption = LupiPanel.getVlcTokenOption();
        if (vlcTokenOption != null) {
            media.addOption(vlcTokenOption);
        }
        if (isRecording) {
            // Every non-alphanumeric character of channelName becomes ".ts", so "A B" turns into
            // "A.tsB". The date-time and ".mp4" are appended under the "rec_path" folder, and a
            // missing "rec_path" yields a path that starts with "null". The recording row is
            // written before playback starts, and the sout option sends output to both the display
            // and the file.
            String fileName = channelName.replaceAll("[^a-zA-Z0-9]", ".ts").replaceAll(".null", ".ts");
            String recordPath = prefs.getString("rec_path", null) + "/" + fileName + Methods.getCurrentDateTime() + ".mp4";
            Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - Rec_path -----" + recordPath);
            recordingDatabase.addRecording(recordPath, channelName, currentStreamUrl, "Recorded", "0", Methods.getTimestamp());
            media.addOption(":sout=#duplicate{dst=display,dst=standard{access=file,mux=mp4,dst=" + recordPath + "}}");
        }
        // Hardware decoding is on when "vlc_hw" is "yes" or absent, and off for any other stored
        // value.
        if (prefs.contains("vlc_hw")) {
            if (prefs.getString("vlc_hw", null).equals("yes")) {
                media.setHWDecoderEnabled(true, false);
            } else {
                media.setHWDecoderEnabled(false, false);
            }
        } else {
            media.setHWDecoderEnabled(true, false);
        }
        // Video output is attached to the surface before the window size is set, because sizing
        // goes through the same IVLCVout.
        vlcPlayer.setMedia(media);
        // The player holds the media from here on.
        media.release();
        IVLCVout vout = vlcPlayer.getVLCVout();
        vout.setVideoView(vlcSurface);
        vout.attachViews();
        // In the "epg" view the window matches the side-by-side box; in any other view it covers
        // the whole screen with the current zoom applied.
        if (viewMode.equals("epg")) {
            setVlcWindowSize();
        } else {
            MediaPlayer player = vlcPlayer;
            if (player != null) {
                player.getVLCVout().setWindowSize(screenWidth, screenHeight);
                applyZoomMode(true);
            }
        }
        vlcPlayer.setEventListener(new VlcEventListener(13, this));
        applyZoomMode(true);
        // TV and FAV start at once. VOD and SERIES look up a resume point under a key built from
        // ORT_PROFILE_ID, "-" and streamId. When one exists, it is deleted, the player is started
        // and paused, and the resume dialog decides what happens next, so the position survives
        // only in resumePosition. Other categories start nothing here.
        if (!PreferenceStore.get().getString("ORT_WHICH_CAT", "TV").equals("TV") && !SettingsHelper.settingEquals("ORT_WHICH_CAT", "TV", "FAV")) {
            if (SettingsHelper.settingEquals("ORT_WHICH_CAT", "TV", "VOD")) {
                programInfoView.setText(programDesc);
                // Trailers never consult resume points and always start from the beginning.
                if (isTrailer.equals("no")) {
                    ResumeDatabase database = resumeDatabase;
                    StringBuilder builder = new StringBuilder();
                    SettingsHelper.appendSetting("ORT_PROFILE_ID", "", "-", builder);
                    if ((resumePosition = database.getResumePosition(builder.append(this.streamId).toString())) > 0) {
                        ResumeDatabase database1 = resumeDatabase;
                        StringBuilder builder1 = new StringBuilder();
                        SettingsHelper.appendSetting("ORT_PROFILE_ID", "", "-", builder1);
                        database1.deleteResume(builder1.append(this.streamId).toString());
                        vlcPlayer.play();
                        vlcPlayer.pause();
                        showResumeDialog();
                    } else {
                        startPlayer();
                    }
                } else {
                    startPlayer();
                }
                // VOD and SERIES both follow playback with scheduleOverlayCheck, whichever branch
                // started it.
                scheduleOverlayCheck();
            } else if (SettingsHelper.settingEquals("ORT_WHICH_CAT", "TV", "SERIES")) {
                programInfoView.setText(programDesc);
                ResumeDatabase database = resumeDatabase;
                StringBuilder builder = new StringBuilder();
                SettingsHelper.appendSetting("ORT_PROFILE_ID", "", "-", builder);
                if ((resumePosition = database.getResumePosition(builder.append(this.streamId).toString())) > 0) {
                    ResumeDatabase database1 = resumeDatabase;
                    StringBuilder builder1 = new StringBuilder();
                    SettingsHelper.appendSetting("ORT_PROFILE_ID", "", "-", builder1);
                    database1.deleteResume(builder1.append(this.streamId).toString());
                    vlcPlayer.play();
                    vlcPlayer.pause();
                    showResumeDialog();
                } else {
                    startPlayer();
                }
                scheduleOverlayCheck();
            }
        } else {
            vlcPlayer.play();
        }
    }

    /**
     * Applies aspectMode to VLC and can report it. Mode 0 is best fit, 1 forces 16:9, 2 forces
     * 4:3, 3 uses scale 1.0 for original size, and 4 forces the screen ratio, such as "1920:1080".
     * An IllegalStateException from the player leaves the label empty, and silent suppresses the
     * toast.
     */
    public final void applyZoomMode(boolean silent) {
        MediaPlayer player = vlcPlayer;
        String aspectText;
        if (player != null) {
            try {
                switch (aspectMode) {
                    case 0:
                        player.setAspectRatio(null);
                        vlcPlayer.setScale(0.0F);
                        aspectText = "BEST FIT";
                        break;
                    case 1:
                        aspectText = "16:9";
                        player.setAspectRatio("16:9");
                        vlcPlayer.setScale(0.0F);
                        break;
                    case 2:
                        aspectText = "4:3";
                        player.setAspectRatio("4:3");
                        vlcPlayer.setScale(0.0F);
                        break;
                    case 3:
                        player.setAspectRatio(null);
                        vlcPlayer.setScale(1.0F);
                        aspectText = "ORIGINAL SIZE";
                        break;
                    case 4:
                        player.setAspectRatio(screenWidth + ":" + screenHeight);
                        vlcPlayer.setScale(0.0F);
                        aspectText = "FILL";
                        break;
                    default:
                        aspectText = "";
                        break;
                }
            } catch (IllegalStateException ignored) {
                aspectText = "";
            }
        } else {
            aspectText = "";
        }
        if (!silent) {
            Toast.makeText(this, "ZOOM: ".concat(aspectText), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses the same dialog layout as showMessageDialog, but shows the text as given, and OK only
     * closes the dialog through DialogCloseListener.
     */
    public final void showInfoDialog(String text) {
        PlayStreamEPGActivity context = activityContext;
        View dialogLayout = LayoutInflater.from(context).inflate(2131624296, null);
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        ((TextView) SettingsHelper.setDialogLayout(dialog.getWindow(), new ColorDrawable(Color.parseColor("#4f000000")), dialog, dialogLayout,
                2131429037)).setText(text);
        Button okButton = (Button) dialogLayout.findViewById(2131427688);
        okButton.setText("OK");
        okButton.setOnClickListener(new DialogCloseListener(dialog, 5));
        dialog.show();
    }

    /**
     * Picks a media source by content type: the code treats 2 as HLS, 0 as DASH and 4 as other,
     * and throws IllegalStateException for anything else, such as 1. The type comes from Util.inferContentType on
     * the last path segment, or from Util.inferContentType on the whole URI when that segment is empty.
     */
    public final BaseMediaSource createMediaSource(Uri uri) {
        String lastPathSegment = uri.getLastPathSegment();
        int type;
        if (TextUtils.isEmpty(lastPathSegment)) {
            type = Util.inferContentType(uri);
        } else {
            type = Util.inferContentType(lastPathSegment);
        }
        // For type 2, an empty or "hls" streamType gives an HLS source, while a leftover "other"
        // gives the progressive caption source instead.
        if (type == 2) {
            if (streamType.equals("") || streamType.equals("hls")) {
                streamType = "hls";
                Log.d("XCIPTV_TAG", " --------------TYPE_HLS---------------");
                HlsMediaSource.Factory hlsFactory = new HlsMediaSource.Factory(mediaDataSourceFactory);
                hlsFactory.allowChunklessPreparation = true;
                hlsFactory.extractorFactory = new DefaultHlsExtractorFactory(9, true);
                return hlsFactory.createMediaSource(MediaItem.fromUri(uri));
            }
            if (streamType.equals("other")) {
                Log.d("XCIPTV_TAG", " --------------TYPE_OTHER---------------");
                streamType = "other";
                return buildSubtitleSource(uri);
            }
        } else {
            // DASH ignores streamType and leaves it unchanged.
            if (type == 0) {
                return new DashMediaSource.Factory(mediaDataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
            }
            if (type != 4) {
                throw new IllegalStateException("Unsupported type: " + type);
            }
            // For type 4, an empty or "other" streamType gives the progressive caption source,
            // while "hls" forces HLS even for a plain URL.
            if (streamType.equals("") || streamType.equals("other")) {
                streamType = "other";
                Log.d("XCIPTV_TAG", " --------------TYPE_OTHER---------------");
                return buildSubtitleSource(uri);
            }
            if (streamType.equals("hls")) {
                streamType = "hls";
                Log.d("XCIPTV_TAG", " --------------TYPE_HLS---------------");
                HlsMediaSource.Factory hlsFactory = new HlsMediaSource.Factory(mediaDataSourceFactory);
                hlsFactory.allowChunklessPreparation = true;
                hlsFactory.extractorFactory = new DefaultHlsExtractorFactory(9, true);
                return hlsFactory.createMediaSource(MediaItem.fromUri(uri));
            }
        }
        // Reached only when streamType holds something other than "", "hls" or "other"; the caller
        // then receives null.
        return null;
    }

    /**
     * Runs unless "video_subtiltes_exo" is stored as "no"; otherwise PlayerTask 2 is posted to run
     * 10 s later. The VLC tasks in startPlayer use the opposite condition on their own key.
     */
    public final void scheduleExoSubtitleCheck() {
        if (prefs.contains("video_subtiltes_exo") && prefs.getString("video_subtiltes_exo", null).equals("no")) {
            return;
        }
        (exoSubtitleHandler = new Handler(Looper.getMainLooper()))
                .postDelayed(exoSubtitleRunnable = new PlayerTask(this, 2), 10000L);
    }

    /**
     * Moves by stepMs on the selected player and restarts the control timers. For ExoPlayer, when
     * getCurrentPosition() plus the step passes getDuration(), the target becomes getDuration()
     * minus 2000 and the pause message is cleared. Otherwise the target is cast to int, so sums
     * past Integer.MAX_VALUE wrap. The seek bar is set to getCurrentPosition() divided by 1000.
     * VLC moves only while isPlaying is true, and a step past getLength() lands 2000 ms before
     * the end.
     */
    public final void seekForward(int stepMs) {
        resetControlsTimer();
        if (PreferenceStore.get().getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
            long position = exoPlayer.getCurrentPosition();
            long step = stepMs;
            if (position + step > exoPlayer.getDuration()) {
                ExoPlayer player = exoPlayer;
                player.seekToCurrentItem(5, player.getDuration() - 2000L);
                clearPauseState();
                ProgressBar progressBar = this.seekBar;
                progressBar.setProgress(progressBar.getProgress());
            } else {
                int target = (int) (exoPlayer.getCurrentPosition() + step);
                exoPlayer.seekToCurrentItem(5, target);
                this.seekBar.setProgress((int) (exoPlayer.getCurrentPosition() / 1000L));
            }
        } else if (SettingsHelper.settingEquals("ORT_WHICH_PLAYER", "EXO", "VLC") && vlcPlayer.isPlaying()) {
            long time = vlcPlayer.getTime();
            long step = stepMs;
            if (time + step > vlcPlayer.getLength()) {
                MediaPlayer player = vlcPlayer;
                player.setTime(player.getLength() - 2000L);
            } else {
                MediaPlayer player = vlcPlayer;
                player.setTime(player.getTime() + step);
            }
        }
    }

    /**
     * Mirror of seekForward. For ExoPlayer, a step that would go below zero seeks to 1 and clears
     * the pause message. For VLC, which moves only while playing, getTime 4000 with a 10000 step
     * jumps to 0, and getTime 25000 lands on 15000.
     */
    public final void seekBackward(int stepMs) {
        resetControlsTimer();
        if (PreferenceStore.get().getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
            long position = exoPlayer.getCurrentPosition();
            long step = stepMs;
            if (position - step < 0L) {
                exoPlayer.seekToCurrentItem(5, 1L);
                clearPauseState();
            } else {
                int target = (int) (exoPlayer.getCurrentPosition() - step);
                exoPlayer.seekToCurrentItem(5, target);
                seekBar.setProgress((int) (exoPlayer.getCurrentPosition() / 1000L));
            }
        } else if (SettingsHelper.settingEquals("ORT_WHICH_PLAYER", "EXO", "VLC") && vlcPlayer.isPlaying()) {
            long time = vlcPlayer.getTime();
            long step = stepMs;
            if (time < step) {
                vlcPlayer.setTime(0L);
            } else {
                MediaPlayer player = vlcPlayer;
                player.setTime(player.getTime() - step);
            }
        }
    }

    /**
     * Shows the stored announcement when "ann_status" is "ACTIVE", then posts ActivityTask 7 after
     * the disappear minutes, so "2" gives 120000 ms. An "announcement" entry without "ann_status"
     * throws NullPointerException on the status check. Any earlier hide task is removed first, so
     * only the newest one runs.
     */
    public final void showAnnouncement() {
        if (prefs.contains("announcement")) {
            String announcement = prefs.getString("announcement", null);
            String status = prefs.getString("ann_status", null);
            prefs.getString("ann_expire", null);
            reminderIntervalMinutes = prefs.getString("ann_interval", "1");
            announcementDisappearMinutes = prefs.getString("ann_disappear", "1");
            if (status.equals("ACTIVE")) {
                // A single-line TextView runs its marquee only while selected, so the selection is
                // set before the text.
                announcementView.setSelected(true);
                announcementView.setText("");
                announcementView.setText(announcement);
                announcementLayout.setAlpha(1.0F);
                ActivityTask runnable = announcementRunnable;
                if (runnable != null) {
                    announcementHandler.removeCallbacks(runnable);
                }
                (announcementHandler = new Handler(Looper.getMainLooper()))
                        .postDelayed(announcementRunnable = new ActivityTask(this, 7),
                                Integer.parseInt(announcementDisappearMinutes) * 60000);
            }
        }
    }

    // Fetch current program live epg info and show EPG
    public final void fetchEpgInfo() {
        // Requests the guide for epgChannelName from the server stored in the current profile. The
        // reply arrives in onSuccessJson under the tag "getEPGEZS" and is parsed into the list
        // reset here. todayDate is stored first because parseEpgData compares each program's end
        // with it.
        epgItemCount = 0;
        todayDate = Methods.getCurrentDateTime();
        epgItems = null;
        epgItems = new ArrayList<>();
        String name = epgChannelName;
        // The server and token are decrypted first and the channel name is percent-encoded. Spaces
        // become %20 and line breaks are stripped from the whole URL.
        String epgUrl = (Encrypt.decrypt(currentProfile.server) + "/server/get_epg_info?token="
                + Encrypt.decrypt(prefs.getString("token", null)) + "&ch_name=" + Uri.encode(name) + "&from_year="
                + String.valueOf(Calendar.getInstance().get(Calendar.YEAR)) + "&from_month="
                + Methods.getCurrentMonth() + "&to_month=" + Methods.getCurrentMonth())
                .replaceAll(" ", "%20").replaceAll("[\\r\\n]+", "");
        try {
            new VolleyGetStringRequest(this, this, "getEPGEZS", epgUrl);
        } catch (Exception e) {
            Log.d("XCIPTV_TAG", "XCUpdateContents -- VolleyGETStringRequest Error");
        }
    }

    /**
     * Fills the guide from the local EpgDatabase for channel epgChannelId, and when guideOnly is
     * "no" also updates the header labels. Rows come from getSchedules and are sorted with
     * StartTimeComparator(7); row 0 becomes the current program and row 1 the next.
     */
    public final void updateEpgDisplay(String epgChannelId, String guideOnly) {
        Log.d("XCIPTV_TAG", "-------------------------Calling epgChannelID" + epgChannelId);
        epgItems = new ArrayList<>();
        Methods.getCurrentDateTime();
        Context context = activityContext;
        Glide.with(context).load(channelIconUrl).fitCenter().placeholder(2131233398).into(channelIcon);
        EpgDatabase epgDatabase = EpgDatabase.getInstance(context);
        // A date value longer than four characters is split after its twelfth character with
        // Methods.splitAt, and both parts select the schedules; a shorter value leaves the list
        // empty.
        String currentProgramDate = epgDatabase.getCurrentProgramDate(epgChannelId);
        ArrayList schedules = new ArrayList<>();
        if (currentProgramDate.length() > 4) {
            String[] data = Methods.splitAt(12, currentProgramDate);
            schedules.clear();
            schedules = epgDatabase.getSchedules(data[0], data[1], epgChannelId);
        }
        if (schedules.size() > 0) {
            for (int l = 0; l < schedules.size(); l++) {
                String program_start = Methods.formatScheduleTime(((ScheduleItem) schedules.get(l)).start);
                String program_end = Methods.formatScheduleTime(((ScheduleItem) schedules.get(l)).end);
                HashMap<String, String> map = new HashMap<>();
                map.put("title", ((ScheduleItem) schedules.get(l)).title);
                map.put("description", ((ScheduleItem) schedules.get(l)).description);
                map.put("start", program_start);
                map.put("end", program_end);
                epgItems.add(map);
            }
        }
        if (epgItems.size() > 0) {
            Collections.sort(epgItems, new StartTimeComparator(7));
        }
        // With no rows, one placeholder row is added so the adapter still shows something, and the
        // detail view is hidden.
        if (epgItems.size() == 0) {
            if (guideOnly.equals("no")) {
                channelNameView.setText(channelName.toUpperCase());
                programTitleView.setText(context.getString(2132018294));
                programTimeView.setText("");
                programInfoView.setText(context.getString(2132018294));
                epgDetailView.setVisibility(View.GONE);
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("title", context.getString(2132018294));
            map.put("description", context.getString(2132018294));
            map.put("start", context.getString(2132018391));
            map.put("end", "");
            epgItems.add(map);
        } else {
            String program_title1 = epgItems.get(0).get("title");
            String currentTitle = epgItems.get(0).get("title");
            String currentTime;
            // The ORT_TIME_FORMAT check for "24" chooses formatTime24, and otherwise formatTime12
            // is used, for both the current and the next program.
            if (SettingsHelper.settingEquals("ORT_TIME_FORMAT", "12", "24")) {
                currentTime = Methods.formatTime24(context, epgItems.get(0).get("start"), "yyyyMMddHHmmss") + " - "
                        + Methods.formatTime24(context, epgItems.get(0).get("end"), "yyyyMMddHHmmss");
            } else {
                currentTime = Methods.formatTime12(epgItems.get(0).get("start")) + " - "
                        + Methods.formatTime12(epgItems.get(0).get("end"));
            }
            epgDetailView.setText(epgItems.get(0).get("description"));
            String nextEpgDetails;
            String nextTitle;
            if (epgItems.size() > 1) {
                nextTitle = epgItems.get(1).get("title");
                nextEpgDetails = SettingsHelper.settingEquals("ORT_TIME_FORMAT", "12", "24")
                        ? Methods.formatTime24(context, epgItems.get(1).get("start"), "yyyyMMddHHmmss") + " - "
                        + Methods.formatTime24(context, epgItems.get(1).get("end"), "yyyyMMddHHmmss")
                        : Methods.formatTime12(epgItems.get(1).get("start")) + " - "
                        + Methods.formatTime12(epgItems.get(1).get("end"));
            } else {
                nextEpgDetails = "";
                nextTitle = "";
            }
            // The current program is shown in green and the next one in orange on one line;
            // without a second row, the NEXT part stays empty.
            programInfoView.setText(Html.fromHtml("<font color=\"#08BF61\"> <b>" + currentTitle + " </b>" + currentTime
                    + "</font>  <font color=\"#F6A607\"> NEXT: <b>" + nextTitle + "</b> " + nextEpgDetails + "</font>"));
            if (guideOnly.equals("no")) {
                channelNameView.setText(channelName.toUpperCase());
                programTitleView.setText(currentTitle);
                programTimeView.setText(currentTime);
            }
            epgDetailView.setVisibility(View.VISIBLE);
        }
        EpgAdapter adapter = epgAdapter = new EpgAdapter(this, epgItems);
        epgList.setAdapter(adapter);
        epgList.setFocusable(false);
        epgList.setOnItemClickListener(new EpgItemClickListener(this, 0));
        // After a channel step the flag is consumed and ActivityTask 4 is posted to run 12 s
        // later; otherwise the channel list is refocused at once.
        if (epgRefreshFlag) {
            epgRefreshFlag = false;
            Runnable refresh = this.epgRefreshRunnable;
            if (refresh != null) {
                epgHandler.removeCallbacks(refresh);
                epgHandler.removeCallbacksAndMessages(null);
            }
            (epgHandler = new Handler(Looper.getMainLooper())).postDelayed(this.epgRefreshRunnable = new ActivityTask(this, 4), 12000);
        } else {
            refreshChannelList();
        }
    }

    /**
     * Clears controlsShown and posts ActivityTask 5 after 10 s and ActivityTask 9 after 5 s, each
     * on a new handler. Both tasks are removed from their old handlers first, so repeated calls
     * leave one pending task of each, counted from the latest call.
     */
    public final void resetControlsTimer() {
        controlsShown = false;
        ActivityTask controlsHide = controlsHideRunnable;
        if (controlsHide != null) {
            controlsHandler.removeCallbacks(controlsHide);
        }
        (controlsHandler = new Handler(Looper.getMainLooper())).postDelayed(controlsHideRunnable = new ActivityTask(this, 5), 10000L);
        Runnable hideRunnable = this.hideControlsRunnable;
        if (hideRunnable != null) {
            hideHandler.removeCallbacks(hideRunnable);
            hideHandler.removeCallbacksAndMessages(null);
        }
        (hideHandler = new Handler(Looper.getMainLooper())).postDelayed(this.hideControlsRunnable = new ActivityTask(this, 9), 5000L);
    }

    /**
     * Returns false without a session; otherwise the session's own isConnected() result decides.
     */
    public final boolean isCastConnected() {
        Session session = this.castSession;
        return session != null && session.isConnected();
    }

    /**
     * Clearing focus before requesting it makes the list take focus again even when it already had
     * it. The selection jumps to currentIndex, and only the guide adapter is told to redraw.
     */
    public final void refreshChannelList() {
        channelList.clearFocus();
        channelList.requestFocus();
        channelList.setSelection(currentIndex);
        BaseAdapter adapter = epgAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends candidates[candidateIndex] to the cast receiver, titled with channelName or "" when it
     * is null. An index past the end stops with a toast, which ends any walk through the candidate
     * list; CastLoadCallback receives the list and index along with the load result.
     */
    public final void castStream(RemoteMediaClient remoteMediaClient, ArrayList<String> candidates, int candidateIndex) {
        if (candidateIndex >= candidates.size()) {
            Toast.makeText(activityContext, "Unable to cast this stream", Toast.LENGTH_SHORT).show();
            return;
        }
        String streamUrl = candidates.get(candidateIndex);
        MediaMetadata metadata = new MediaMetadata(2);
        String name = channelName;
        String title = name == null ? "" : name;
        MediaMetadata.checkKey("com.google.android.gms.cast.metadata.TITLE");
        metadata.bundle.putString("com.google.android.gms.cast.metadata.TITLE", title);
        // The content type comes from the URL text: ".m3u8" means HLS, ".mpd" DASH, and ".ism" or
        // "format=ism" the application/vnd.ms-sstr+xml type. Otherwise Util.inferContentType decides, with 0 as
        // DASH, 2 as HLS, 1 as sstr, and anything else sent as video/mp2t. A null URL is lowered
        // as empty text.
        String lowerUrl = (streamUrl != null ? streamUrl : "").toLowerCase();
        String mimeType;
        if (!lowerUrl.contains(".m3u8")) {
            if (!lowerUrl.contains(".mpd")) {
                if (!lowerUrl.contains(".ism") && !lowerUrl.contains("format=ism")) {
                    int guessedType = Util.inferContentType(Uri.parse(streamUrl));
                    if (guessedType == 0) {
                        mimeType = "application/dash+xml";
                    } else if (guessedType == 2) {
                        mimeType = "application/x-mpegURL";
                    } else if (guessedType != 1) {
                        mimeType = "video/mp2t";
                    } else {
                        mimeType = "application/vnd.ms-sstr+xml";
                    }
                } else {
                    mimeType = "application/vnd.ms-sstr+xml";
                }
            } else {
                mimeType = "application/dash+xml";
            }
        } else {
            mimeType = "application/x-mpegURL";
        }
        // The second argument, 2, is the live stream type defined by the Cast SDK.
        MediaInfo mediaInfo = new MediaInfo(streamUrl, 2, mimeType, metadata, -1L, null, null, null, null, null, null, null, -1L, null, null,
                null, null);
        Boolean autoplay = Boolean.TRUE;
        // The load request asks for autoplay at rate 1.0.
        remoteMediaClient.load(new MediaLoadRequestData(mediaInfo, null, autoplay, -1L, 1.0, null, null, null, null, null, null, 0L))
                .setResultCallback(new CastLoadCallback(this, remoteMediaClient, candidates, candidateIndex, 1));
    }

    /**
     * Steps categoryIndex to the next category while the list is shown, and reloads channels
     * through LoadChannelsTask. With five categories, index 3 moves to 4, and index 4 stays. For
     * TV and FAV, epgRefreshFlag is set even when nothing moves.
     */
    public final void goToNextChannel() {
        if (SettingsHelper.settingEquals("ORT_WHICH_CAT", "TV", "TV") || SettingsHelper.settingEquals("ORT_WHICH_CAT", "TV", "FAV")) {
            epgRefreshFlag = true;
            if (listState.equals("1") && categoryIndex < categoriesArray.length() - 1) {
                categoryIndex++;
                new LoadChannelsTask(this, 1).execute(new Void[0]);
            }
        }
    }

    /**
     * Lists the ExoPlayer tracks of one type in a choice dialog, and hands the chosen entry to
     * TrackSelectionHandler. Without a player or without matching tracks, only emptyMessage is
     * shown. typeGroups, typeTrackIndices and typeLabels stay aligned, so entry k of each
     * describes the same track.
     */
    public final void showTrackSelector(int trackType, String title, String emptyMessage) {
        ExoPlayer player = exoPlayer;
        PlayStreamEPGActivity context = activityContext;
        if (player == null) {
            Toast.makeText(context, emptyMessage, Toast.LENGTH_SHORT).show();
            return;
        }
        Tracks currentTracks = player.getCurrentTracks();
        ArrayList<Tracks.Group> typeGroups = new ArrayList<>();
        ArrayList<Integer> typeTrackIndices = new ArrayList<>();
        ArrayList<String> typeLabels = new ArrayList<>();
        UnmodifiableListIterator iterator = currentTracks.groups.listIterator(0);
        int selectedTrackIndex = -1;
        // Collect tracks of the requested type
        while (iterator.hasNext()) {
            Tracks.Group trackGroup = (Tracks.Group) iterator.next();
            for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
                String mimeType = trackGroup.getTrackFormat(trackIndex).sampleMimeType;
                if (isTrackTypeMatch(trackType, trackGroup.mediaTrackGroup.type, mimeType)) {
                    String name = "Track " + (typeLabels.size() + 1);
                    // The label is the format's label field when non-empty, else its language field, else
                    // "Track N", where N is the number of tracks already listed plus one.
                    if (trackGroup.getTrackFormat(trackIndex).label != null && !trackGroup.getTrackFormat(trackIndex).label.isEmpty()) {
                        name = trackGroup.getTrackFormat(trackIndex).label;
                    } else if (trackGroup.getTrackFormat(trackIndex).language != null && !trackGroup.getTrackFormat(trackIndex).language.isEmpty()) {
                        name = trackGroup.getTrackFormat(trackIndex).language;
                    }
                    typeGroups.add(trackGroup);
                    typeTrackIndices.add(Integer.valueOf(trackIndex));
                    typeLabels.add(name);
                    // A track marked true in the group's trackSelected array becomes the preselected entry; if
                    // several are marked, the last one listed wins.
                    if (trackGroup.trackSelected[trackIndex]) {
                        selectedTrackIndex = typeLabels.size() - 1;
                    }
                }
            }
        }
        if (typeLabels.isEmpty()) {
            Toast.makeText(context, emptyMessage, Toast.LENGTH_SHORT).show();
            return;
        }
        boolean isSubtitle;
        if (trackType == 3) {
            isSubtitle = true;
        } else {
            isSubtitle = false;
        }
        // Subtitles get a "Disable" entry at position 0, with a null group and index -1, so the
        // three lists stay aligned. An already selected second track therefore moves from 1 to 2.
        if (isSubtitle) {
            // "Disable" option at position 0
            typeGroups.add(0, null);
            typeTrackIndices.add(0, Integer.valueOf(-1));
            typeLabels.add(0, "Disable");
            if (selectedTrackIndex >= 0) {
                selectedTrackIndex++;
            }
        }
        // With no selected track, -1 is passed, and showTrackDialog then checks the first entry.
        showTrackDialog(title, typeLabels.toArray(new String[0]), selectedTrackIndex,
                new TrackSelectionHandler(this, isSubtitle, trackType, typeGroups, typeTrackIndices));
    }

    /**
     * Calls setPlayWhenReady(false) and then getPlaybackState() on the ExoPlayer, and does nothing
     * when none exists; the play keys resume with setPlayWhenReady(true) followed by
     * getPlaybackState().
     */
    public final void pausePlayer() {
        ExoPlayer player = exoPlayer;
        if (player != null) {
            player.setPlayWhenReady(false);
            exoPlayer.getPlaybackState();
        }
    }

    /**
     * Returns to the side-by-side view and clears isSwitching. In guide mode the list takes 30% of
     * the width, and the player takes 45% starting 2 dp past the list, with 0.56 of that width as
     * height. The info column gets 25% and starts 6 dp after the player. With 1920 px and density
     * 2, the player is 864 by 483 at x 580.
     */
    public final void showEpgView() {
        Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - Calling playerEPGView");
        viewMode = "epg";
        channelList.setVisibility(View.VISIBLE);
        fullscreenEpgLayout.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        isSwitching = false;
        if (SettingsHelper.settingEquals("ORT_LIVE_TV_EPG_MODE", "yes", "yes")) {
            channelList.setVisibility(View.VISIBLE);
            epgPanel.setVisibility(View.VISIBLE);
            epgTimeline.setVisibility(View.VISIBLE);
            // Player sits right of the channel list
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playerContainer.getLayoutParams();
            double width = screenWidth;
            double playerWidth = width * 0.45;
            params.width = (int) playerWidth;
            params.height = (int) (playerWidth * 0.56);
            params.gravity = 3;
            int margin = (int) (this.density * 2.0F);
            params.setMargins((int) (width * 0.3) + margin, margin, 0, 0);
            playerContainer.setLayoutParams(params);
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) videoContainer.getLayoutParams();
            double width1 = screenWidth;
            params1.width = (int) (0.25 * width1);
            double playerWidth1 = 0.45 * width1;
            params1.height = (int) (0.56 * playerWidth1);
            float scale = this.density;
            int margin1 = (int) (scale * 2.0F);
            params1.setMargins((int) (width1 * 0.3) + (int) playerWidth1 + (int) (6.0F * scale), margin1, margin1, 0);
            videoContainer.setLayoutParams(params1);
            ViewGroup.MarginLayoutParams listParams = (LinearLayout.LayoutParams) epgList.getLayoutParams();
            int listStart = (int) (screenWidth * 0.3);
            int listMargin = (int) (this.density * 2.0F);
            listParams.setMargins(listStart + listMargin, listMargin, listMargin, 0);
            epgList.setLayoutParams(listParams);
            ViewGroup.MarginLayoutParams headerParams = (LinearLayout.LayoutParams) epgHeader.getLayoutParams();
            headerParams.setMargins((int) (screenWidth * 0.3), 0, 0, 0);
            epgHeader.setLayoutParams(headerParams);
            // VLC draws at its own window size, so the window is resized to match the container.
            if (PreferenceStore.get().getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
                setVlcWindowSize();
            }
        }
        refreshChannelList();
    }

    public final void goToPreviousChannel() {
        if (SettingsHelper.settingEquals("ORT_WHICH_CAT", "TV", "TV") || SettingsHelper.settingEquals("ORT_WHICH_CAT", "TV", "FAV")) {
            epgRefreshFlag = true;
            if (listState.equals("1")) {
                int index = this.categoryIndex;
                if (index > 0) {
                    this.categoryIndex = index - 1;
                    new LoadChannelsTask(this, 1).execute(new Void[0]);
                }
            }
        }
    }

    // Live epg channelname, starttime - endtime, title, description
    public final void parseEpgData(String response) {
        // Parses the plain-text reply. Inserting "epg--" before each "starttime=" and splitting on
        // it leaves piece 0 as the text before the first program, which the loop skips. Each piece
        // must hold starttime, stoptime, title and description lines in that order;
        // "starttime=A\nstoptime=B\ntitle=T\ndescription=D" becomes one row titled T.
        Context context = activityContext;
        try {
            String[] split = response.replaceAll("starttime=", "epg--starttime=").split("epg--");
            for (int i = 1; i < split.length; i++) {
                // A piece with fewer than four lines throws inside the try block, which ends
                // parsing silently and keeps the rows added so far.
                String[] split2 = split[i].split("\\n");
                String start = Methods.convertEpgTime(split2[0].replaceAll("starttime=", ""));
                String end = Methods.convertEpgTime(split2[1].replaceAll("stoptime=", ""));
                // Programs whose converted end is not "larger" than todayDate are skipped, so only
                // current and future programs are kept.
                if (!Methods.compareDates(end, todayDate).equals("larger")) {
                    continue;
                }
                // Rows stop at 16: once epgItemCount reaches 16, it exceeds 15 and the loop
                // breaks.
                if (epgItemCount > 15) {
                    break;
                }
                // The first kept program fills the current title, detail and time, and the second
                // fills the next title and time.
                if (epgItemCount == 0) {
                    currentProgramTitle = split2[2].replaceAll("title=", "");
                    epgDetailView.setText(split2[3].replaceAll("description=", ""));
                    if (PreferenceStore.get().getString("ORT_TIME_FORMAT", "12").equals("24")) {
                        currentProgramTime = Methods.formatTime24(context, start, "yyyyMMddHHmmss") + " - "
                                + Methods.formatTime24(context, end, "yyyyMMddHHmmss");
                    } else {
                        currentProgramTime = Methods.formatTime12(start) + " - " + Methods.formatTime12(end);
                    }
                }
                if (epgItemCount == 1) {
                    if (PreferenceStore.get().getString("ORT_TIME_FORMAT", "12").equals("24")) {
                        nextProgramTime = Methods.formatTime24(context, split2[0].replaceAll("starttime=", ""), "yyyy/MM/dd HH:mm:ss")
                                + " - "
                                + Methods.formatTime24(context, split2[1].replaceAll("stoptime=", ""), "yyyy/MM/dd HH:mm:ss");
                    } else {
                        nextProgramTime = Methods.formatTime12(Methods.convertEpgTime(split2[0].replaceAll("starttime=", ""))) + " - "
                                + Methods.formatTime12(Methods.convertEpgTime(split2[1].replaceAll("stoptime=", "")));
                    }
                    nextProgramTitle = split2[2].replaceAll("title=", "");
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("title", split2[2].replaceAll("title=", ""));
                map.put("description", split2[3].replaceAll("description=", ""));
                map.put("start", Methods.formatTime12(Methods.convertEpgTime(split2[0].replaceAll("starttime=", ""))));
                map.put("end", Methods.formatTime12(Methods.convertEpgTime(split2[1].replaceAll("stoptime=", ""))));
                epgItems.add(map);
                epgItemCount++;
            }
        } catch (Exception e) {
        }
        // With no rows, a placeholder row keeps the adapter non-empty.
        if (epgItemCount == 0) {
            HashMap<String, String> map = new HashMap<>();
            map.put("title", context.getString(2132018294));
            map.put("description", context.getString(2132018294));
            map.put("start", context.getString(2132018391));
            map.put("end", "");
            epgItems.add(map);
        }
        programInfoView.setText(Html.fromHtml(currentProgramTime + "<font color=\"#08BF61\"> " + currentProgramTitle + "</font><br>" + nextProgramTime
                + "<font color=\"#F6A607\"> " + nextProgramTitle + "</font><br>"));
        channelNameView.setText(channelName);
        programTitleView.setText(currentProgramTitle);
        programTimeView.setText(currentProgramTime);
        Glide.with(context).load(channelIconUrl).fitCenter().placeholder(2131233398).into(channelIcon);
        if (epgItems.size() == 0) {
            channelNameView.setText(channelName);
            programTitleView.setText(context.getString(2132018294));
            programTimeView.setText("");
            programInfoView.setText(context.getString(2132018294));
            epgDetailView.setVisibility(View.GONE);
        }
        EpgAdapter adapter = epgAdapter = new EpgAdapter(this, epgItems);
        epgList.setAdapter(adapter);
        epgList.setFocusable(false);
        epgList.setOnItemClickListener(new EpgItemClickListener(this, 1));
        Runnable refresh = this.epgRefreshRunnable;
        if (refresh != null) {
            epgHandler.removeCallbacks(refresh);
            epgHandler.removeCallbacksAndMessages(null);
        }
        // After a channel step, epgChannelName takes the new channel's name and ActivityTask 2 is
        // posted to run 10 s later; otherwise the channel list is refocused at once.
        if (epgRefreshFlag) {
            epgRefreshFlag = false;
            epgChannelName = channelName;
            Runnable refresh1 = this.epgRefreshRunnable;
            if (refresh1 != null) {
                epgHandler.removeCallbacks(refresh1);
                epgHandler.removeCallbacksAndMessages(null);
            }
            (epgHandler = new Handler(Looper.getMainLooper())).postDelayed(this.epgRefreshRunnable = new ActivityTask(this, 2), 10000L);
        } else {
            refreshChannelList();
        }
    }

    /**
     * While LupiPanel is active for live categories, both players are released and cleared
     * whatever the setting. Otherwise only the player selected by ORT_WHICH_PLAYER is released. In
     * the VLC branch, vlcPlayer keeps its reference to the released object.
     */
    public final void releasePlayers() {
        if (LupiPanel.isActive()) {
            String catKey = PreferenceStore.get().getString("ORT_WHICH_CAT", "");
            if (!catKey.equals("VOD") && !catKey.equals("SERIES")) {
                ExoPlayer player = exoPlayer;
                if (player != null) {
                    player.release();
                    exoPlayer = null;
                    PlayerView playerView = exoPlayerView;
                    if (playerView != null) {
                        playerView.setPlayer(null);
                    }
                }
                MediaPlayer mediaPlayer = vlcPlayer;
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    vlcPlayer = null;
                }
                return;
            }
        }
        if (SettingsHelper.settingEquals("ORT_WHICH_PLAYER", "EXO", "EXO")) {
            if (exoPlayer != null) {
                Log.d("XCIPTV_TAG", "ExoPlayer not null");
                exoPlayer.release();
                exoPlayer = null;
                exoPlayerView.setPlayer(null);
            }
        } else if (SettingsHelper.settingEquals("ORT_WHICH_PLAYER", "EXO", "VLC")) {
            MediaPlayer mediaPlayer = vlcPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        }
    }

    /**
     * Only logs the failure; the guide keeps the rows it already had.
     */
    @Override
    public final void onFailureJson(int code, String message, String tag) {
        Log.d("XCIPTV_TAG", "PlayStreamEPGActivity -- onFailureJson Error");
    }

    /**
     * Removes every tracked delayed task from the handler that posted it. Each handler field is
     * assigned in the same statement as its task field, so a non-null task implies a non-null
     * handler. The announcement, reminder and VLC subtitle tasks are removed in onStop and
     * onDestroy instead.
     */
    public final void cancelPendingCallbacks() {
        PlayerTask subtitleRunnable = exoSubtitleRunnable;
        if (subtitleRunnable != null) {
            exoSubtitleHandler.removeCallbacks(subtitleRunnable);
        }
        ActivityTask overlay = this.overlayRunnable;
        if (overlay != null) {
            overlayHandler.removeCallbacks(overlay);
        }
        ActivityTask volumeHide = this.volumeHideRunnable;
        if (volumeHide != null) {
            volumeHandler.removeCallbacks(volumeHide);
        }
        Runnable hideRunnable = this.hideControlsRunnable;
        if (hideRunnable != null) {
            hideHandler.removeCallbacks(hideRunnable);
        }
        ActivityTask controlsHide = controlsHideRunnable;
        if (controlsHide != null) {
            controlsHandler.removeCallbacks(controlsHide);
        }
        Runnable epgRefresh = this.epgRefreshRunnable;
        if (epgRefresh != null) {
            epgHandler.removeCallbacks(epgRefresh);
        }
        ActivityTask refresh = refreshRunnable;
        if (refresh != null) {
            refreshHandler.removeCallbacks(refresh);
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        // Swallows a long press of DPAD_CENTER (key 23, ACTION_DOWN) before any view sees it, so
        // holding OK never triggers the focused button; every other event is dispatched normally.
        if (event.getKeyCode() != 23 || action != 0 || !event.isLongPress()) {
            return super.dispatchKeyEvent(event);
        }
        return false;
    }

    @Override
    public final void onSuccessJson(String response, String tag) {
        // Only the "getEPGEZS" tag is handled; other tags are ignored, and parse errors are only
        // logged.
        if ("getEPGEZS".equals(tag)) {
            try {
                parseEpgData(response);
            } catch (Exception e) {
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity -- getEPGEZS");
            }
        }
    }

    public final void clearPauseState() {
        // Also called by the seek methods, so seeking to either end hides the pause message.
        pauseRequested = "no";
        pauseMessageView.setVisibility(View.GONE);
    }

    public final void showResumeDialog() {
        // Asks, in Italian, whether to resume, with a resume button and a start-over button
        // handled by ResumeDialogListener modes 0 and 1. The play methods delete the stored resume
        // point before calling this, so the position survives only in resumePosition.
        PlayStreamEPGActivity context = activityContext;
        View dialogLayout = LayoutInflater.from(context).inflate(2131624297, null);
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        ((TextView) SettingsHelper.setDialogLayout(dialog.getWindow(), new ColorDrawable(Color.parseColor("#4f000000")), dialog, dialogLayout,
                2131429037)).setText("Vuoi riprendere la riproduzione?");
        Button resumeButton = (Button) dialogLayout.findViewById(2131427688);
        resumeButton.setText("Riprendi");
        resumeButton.setOnClickListener(new ResumeDialogListener(this, dialog, 0));
        Button startOverButton = (Button) dialogLayout.findViewById(2131427684);
        startOverButton.setText("Dall'inizio");
        startOverButton.setOnClickListener(new ResumeDialogListener(this, dialog, 1));
        dialog.show();
    }

    /**
     * Toggles between full screen and the panel view. The container always grows to the full
     * screen first, and the panel then decides the direction.
     */
    public final void switchToFullscreen() {
        viewMode = "full";
        FrameLayout.LayoutParams customParams = new FrameLayout.LayoutParams(screenWidth, screenHeight);
        playerContainer.setLayoutParams(customParams);
        if (PreferenceStore.get().getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
            MediaPlayer player = vlcPlayer;
            if (player != null) {
                player.getVLCVout().setWindowSize(screenWidth, screenHeight);
                applyZoomMode(true);
            }
        }
        applyFullscreenLayout();
        Rect rect = new Rect();
        refreshChannelList();
        epgPanel.getLocalVisibleRect(rect);
        Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - " + rect.left);
        // A visible rectangle starting at 0 means the panel is on screen, so it slides 40% of the
        // width to the left, 768 px on a 1920 px screen, fading out over 600 ms, and listState
        // becomes "0". Otherwise it slides back in 100 ms, listState becomes "1", and showEpgView
        // restores the side-by-side layout.
        if (rect.left == 0) {
            listState = "0";
            epgPanel.animate().translationX(-(int) (screenWidth * 0.4)).alpha(0.0F).setDuration(600L).setListener(new PanelAnimationListener(this, 0));
            epgTimeline.setVisibility(View.GONE);
        } else {
            listState = "1";
            epgPanel.animate().translationX(0.0F).alpha(1.0F).setDuration(100L).setListener(new PanelAnimationListener(this, 1));
            showEpgView();
        }
    }

    public final void showTrackDialog(String title, String[] items, int selected, TrackChoiceCallback callback) {
        PlayStreamEPGActivity context = activityContext;
        View dialogLayout = LayoutInflater.from(context).inflate(2131624318, null, false);
        TextView titleView = (TextView) dialogLayout.findViewById(2131429035);
        ListView listView = (ListView) dialogLayout.findViewById(2131428226);
        Button cancelButton = (Button) dialogLayout.findViewById(2131427514);
        Button okButton = (Button) dialogLayout.findViewById(2131427589);
        titleView.setText(title);
        listView.setAdapter(new ArrayAdapter<>(context, 2131624317, 2131429038, items));
        // The one-element array is shared by the row listener and the OK button, so the row tapped
        // last is what OK passes, along with items and callback, through TrackDialogOkListener. A negative
        // selected value checks row 0 but skips the scroll at the end.
        int[] checkedPosition = {selected >= 0 ? selected : 0};
        if (items.length > 0) {
            listView.setItemChecked(checkedPosition[0], true);
        }
        listView.setOnItemClickListener(new ChoiceClickListener(checkedPosition, listView));
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setView(dialogLayout);
        cancelButton.setOnClickListener(new DialogCloseListener(dialog, 7));
        okButton.setOnClickListener(new TrackDialogOkListener(items, callback, checkedPosition, dialog, 2));
        dialog.show();
        // Once the dialog is shown its window exists; the background is made transparent so only
        // the inflated layout is visible.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        listView.requestFocus();
        if (selected >= 0) {
            listView.setSelection(selected);
        }
    }

    public final void castCurrentStream(int preferredIndex) {
        // Casts the playing stream when a session is connected, trying an HLS variant of the URL
        // first.
        if (!isCastConnected()) {
            return;
        }
        // The LinkedHashSet keeps insertion order and drops duplicates, so the candidate list has
        // no repeats.
        LinkedHashSet<String> unique = new LinkedHashSet<>();
        String source = directSource;
        String empty = "";
        String resolvedUrl = (source == null || source.equals("yes") || source.equals("no") ? "" : source).trim();
        if (resolvedUrl.isEmpty()) {
            String streamUrl = currentStreamUrl;
            resolvedUrl = (streamUrl != null ? streamUrl : empty).trim();
        }
        ArrayList<String> candidates;
        if (resolvedUrl.isEmpty()) {
            candidates = new ArrayList<>();
        } else {
            // Prefer the HLS variant first, receivers handle m3u8 more reliably
            if (resolvedUrl.toLowerCase().contains(".ts")) {
                // The pattern ignores case and replaces only a ".ts" at the end or just before
                // "?". So ".../12.ts?x=1" yields ".../12.m3u8?x=1" first and the original second.
                // A ".ts" anywhere else leaves the text unchanged, and the set keeps a single
                // entry.
                unique.add(resolvedUrl.replaceFirst("(?i)\\.ts(?=($|\\?))", ".m3u8"));
            }
            unique.add(resolvedUrl);
            candidates = new ArrayList<>(unique);
        }
        if (candidates.isEmpty()) {
            Log.w("XCIPTV_TAG", "PlayStreamEPG cast skipped: empty stream url");
            return;
        }
        CastSession session = this.castSession;
        com.google.android.gms.common.internal.Preconditions.checkMainThread("Must be called from the main thread.");
        // isCastConnected guarantees a session here, but its media client may not exist yet.
        RemoteMediaClient remoteMediaClient = session.remoteMediaClient;
        if (remoteMediaClient == null) {
            // Cast client not ready yet, retry shortly
            if (preferredIndex < 6) {
                new Handler(Looper.getMainLooper()).postDelayed(new CastRetryTask(this, preferredIndex, 7), 350L);
            } else {
                Log.w("XCIPTV_TAG", "PlayStreamEPG cast skipped: remote client unavailable");
            }
            return;
        }
        // Loading always starts from the first candidate, whatever preferredIndex holds.
        castStream(remoteMediaClient, candidates, 0);
    }

    public final void switchChannelDown() {
        // Steps to the next channel of the current category while in full screen. It first makes
        // sure categoryStreams holds the playing stream, then builds the new URL, plays it with
        // the selected player, and refreshes the guide.
        JSONArray streams = this.categoryStreams;
        // Load the streams of the playing channel's category if they are not loaded yet
        reload: {
            // The reload is skipped when the cached list already contains streamId, or when the
            // list is non-empty and streamId is null.
            if (streams != null) {
                int length = streams.length();
                if (length != 0) {
                    String id = this.streamId;
                    if (id == null) {
                        break reload;
                    }
                    for (int i = 0; i < length; i++) {
                        try {
                            if (id.equals(streams.getJSONObject(i).getString("stream_id"))) {
                                break reload;
                            }
                        } catch (Exception e) {}
                    }
                }
            }
            // Otherwise all streams are loaded and the playing stream's category_id is looked up,
            // and that category is loaded instead. A category of "0", an empty one, or no match
            // keeps the full list. currentIndex then points at the playing stream in the new list,
            // or keeps its old value when the stream is absent.
            ArrayList streamListData = StreamHelper.getStreams(this, false, "all", "default", "0");
            JSONArray streamListJsonArray = new JSONArray(streamListData);
            String id = this.streamId;
            String catId = "0";
            if (id != null) {
                int length = streamListJsonArray.length();
                for (int i = 0; i < length; i++) {
                    try {
                        JSONObject tmpJsonObject = streamListJsonArray.getJSONObject(i);
                        if (id.equals(tmpJsonObject.getString("stream_id"))) {
                            catId = tmpJsonObject.optString("category_id");
                            break;
                        }
                    } catch (Exception e) {}
                }
            }
            if (catId != null && catId.length() != 0 && !catId.equals("0")) {
                ArrayList categoryStreamData = StreamHelper.getStreams(this, false, "all", "default", catId);
                streamListJsonArray = new JSONArray(categoryStreamData);
            }
            this.categoryStreams = streamListJsonArray;
            if (id != null) {
                int length = streamListJsonArray.length();
                for (int i = 0; i < length; i++) {
                    try {
                        if (id.equals(streamListJsonArray.getJSONObject(i).getString("stream_id"))) {
                            currentIndex = i;
                            break;
                        }
                    } catch (Exception e) {}
                }
            }
        }
        // The credentials are URL-encoded so reserved characters survive inside the path.
        String username = SettingsHelper.getSetting("ORT_PROFILE_USERNAME", "");
        String password = SettingsHelper.getSetting("ORT_PROFILE_PASSWORD", "");
        try {
            username = URLEncoder.encode(username, "UTF-8");
            password = URLEncoder.encode(password, "UTF-8");
        } catch (UnsupportedEncodingException e) {}
        // Moves only when a later entry exists and listState is "0": with ten streams, index 9
        // stays put.
        if (currentIndex < this.categoryStreams.length() - 1 && listState.equals("0")) {
            int index = ++currentIndex;
            epgRefreshFlag = true;
            try {
                // A missing key throws JSONException, which leaves the fields set before it
                // changed and skips playback; the guide update below still runs.
                channelName = this.categoryStreams.getJSONObject(index).getString("name");
                channelIconUrl = this.categoryStreams.getJSONObject(currentIndex).getString("stream_icon");
                this.streamId = this.categoryStreams.getJSONObject(currentIndex).getString("stream_id");
                this.categoryStreams.getJSONObject(currentIndex).getString("epg_channel_id");
                // An empty direct_source means the URL is built as
                // server/live/user/password/id.ext, with ext taken from "streamFormat" and
                // "mpegts" used when it is empty, missing or "null"; id 12 with "m3u8" ends in
                // "/12.m3u8". A non-empty direct_source is played as it is.
                if (this.categoryStreams.getJSONObject(currentIndex).getString("direct_source").equals("")) {
                    directSource = "no";
                    StringBuilder builder = new StringBuilder()
                            .append(Encrypt.decrypt(PreferenceStore.get().getString("ORT_PROFILE_SERVER", ""))).append("/live/").append(username)
                            .append("/").append(password).append("/").append(this.streamId).append(".");
                    String streamURLExtension = prefs.getString("streamFormat", "mpegts");
                    currentStreamUrl = builder.append(streamURLExtension == null || streamURLExtension.length() == 0 || streamURLExtension.equals("null") ? "mpegts"
                            : streamURLExtension).toString();
                } else {
                    directSource = "yes";
                    currentStreamUrl = this.categoryStreams.getJSONObject(currentIndex).getString("direct_source");
                }
                if (PreferenceStore.get().getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                    playExoStream(currentStreamUrl);
                } else if (PreferenceStore.get().getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
                    playVlcStream(currentStreamUrl);
                }
                applyFullscreenLayout();
                channelNameView.setText(channelName);
                channelLabel.setText(channelName);
                currentTrackLabel = categoryNames[categoryIndex];
            } catch (JSONException e) {
                Log.d("XCIPTV_TAG", "JSON Error ----");
            }
            // The guide source depends on ORT_WHICH_PANEL: "xtreamcodes" or "otr" read the local
            // database when ORT_PROCESS_STATUS is 0, and "ezserver" asks the server through
            // fetchEpgInfo.
            if (!SettingsHelper.settingEquals("ORT_WHICH_PANEL", "xtreamcodes", "xtreamcodes")
                    && !SettingsHelper.settingEquals("ORT_WHICH_PANEL", "xtreamcodes", "otr")) {
                if (SettingsHelper.settingEquals("ORT_WHICH_PANEL", "xtreamcodes", "ezserver")) {
                    fetchEpgInfo();
                }
            } else if (PreferenceStore.get().getInt("ORT_PROCESS_STATUS") == 0) {
                updateEpgDisplay(resumeDatabase.getEpgChannelId(this.streamId), "no");
            }
        }
    }

    public final void switchChannelUp() {
        // Mirror of switchChannelDown that moves one entry back. The same reload rules apply, and
        // the first entry of the list is the limit.
        JSONArray streams = this.categoryStreams;
        // Load the streams of the playing channel's category if they are not loaded yet
        reload: {
            if (streams != null) {
                int length = streams.length();
                if (length != 0) {
                    String id = this.streamId;
                    if (id == null) {
                        break reload;
                    }
                    for (int i = 0; i < length; i++) {
                        try {
                            if (id.equals(streams.getJSONObject(i).getString("stream_id"))) {
                                break reload;
                            }
                        } catch (Exception e) {}
                    }
                }
            }
            ArrayList streamListData = StreamHelper.getStreams(this, false, "all", "default", "0");
            JSONArray streamListJsonArray = new JSONArray(streamListData);
            String id = this.streamId;
            String catId = "0";
            if (id != null) {
                int length = streamListJsonArray.length();
                for (int i = 0; i < length; i++) {
                    try {
                        JSONObject tmpJsonObject = streamListJsonArray.getJSONObject(i);
                        if (id.equals(tmpJsonObject.getString("stream_id"))) {
                            catId = tmpJsonObject.optString("category_id");
                            break;
                        }
                    } catch (Exception e) {}
                }
            }
            if (catId != null && catId.length() != 0 && !catId.equals("0")) {
                ArrayList categoryStreamData = StreamHelper.getStreams(this, false, "all", "default", catId);
                streamListJsonArray = new JSONArray(categoryStreamData);
            }
            this.categoryStreams = streamListJsonArray;
            if (id != null) {
                int length = streamListJsonArray.length();
                for (int i = 0; i < length; i++) {
                    try {
                        if (id.equals(streamListJsonArray.getJSONObject(i).getString("stream_id"))) {
                            currentIndex = i;
                            break;
                        }
                    } catch (Exception e) {}
                }
            }
        }
        String username = SettingsHelper.getSetting("ORT_PROFILE_USERNAME", "");
        String password = SettingsHelper.getSetting("ORT_PROFILE_PASSWORD", "");
        try {
            username = URLEncoder.encode(username, "UTF-8");
            password = URLEncoder.encode(password, "UTF-8");
        } catch (UnsupportedEncodingException e) {}
        // Moves only when an earlier entry exists and listState is "0": at index 0 nothing
        // changes.
        if (currentIndex > 0 && listState.equals("0")) {
            int index = --currentIndex;
            epgRefreshFlag = true;
            try {
                channelName = this.categoryStreams.getJSONObject(index).getString("name");
                channelIconUrl = this.categoryStreams.getJSONObject(currentIndex).getString("stream_icon");
                this.streamId = this.categoryStreams.getJSONObject(currentIndex).getString("stream_id");
                this.categoryStreams.getJSONObject(currentIndex).getString("epg_channel_id");
                if (this.categoryStreams.getJSONObject(currentIndex).getString("direct_source").equals("")) {
                    directSource = "no";
                    StringBuilder builder = new StringBuilder()
                            .append(Encrypt.decrypt(PreferenceStore.get().getString("ORT_PROFILE_SERVER", ""))).append("/live/").append(username)
                            .append("/").append(password).append("/").append(this.streamId).append(".");
                    String streamURLExtension = prefs.getString("streamFormat", "mpegts");
                    currentStreamUrl = builder.append(streamURLExtension == null || streamURLExtension.length() == 0 || streamURLExtension.equals("null") ? "mpegts"
                            : streamURLExtension).toString();
                } else {
                    directSource = "yes";
                    currentStreamUrl = this.categoryStreams.getJSONObject(currentIndex).getString("direct_source");
                }
                if (PreferenceStore.get().getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                    playExoStream(currentStreamUrl);
                } else if (PreferenceStore.get().getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
                    playVlcStream(currentStreamUrl);
                }
                applyFullscreenLayout();
                channelNameView.setText(channelName);
                channelLabel.setText(channelName);
                currentTrackLabel = categoryNames[categoryIndex];
            } catch (JSONException e) {
                Log.d("XCIPTV_TAG", "JSON Error ----");
            }
            if (!SettingsHelper.settingEquals("ORT_WHICH_PANEL", "xtreamcodes", "xtreamcodes")
                    && !SettingsHelper.settingEquals("ORT_WHICH_PANEL", "xtreamcodes", "otr")) {
                if (SettingsHelper.settingEquals("ORT_WHICH_PANEL", "xtreamcodes", "ezserver")) {
                    fetchEpgInfo();
                }
            } else if (PreferenceStore.get().getInt("ORT_PROCESS_STATUS") == 0) {
                updateEpgDisplay(resumeDatabase.getEpgChannelId(this.streamId), "no");
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Keep text size independent of the system font scale
        Configuration configuration = getResources().getConfiguration();
        configuration.fontScale = 1.0F;
        // On API 30 and later, real metrics come from getDisplay. Older versions call getMetrics
        // and then getRealMetrics, and the second call overwrites the first, so the real size
        // including system bars wins.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.R) {
            getDisplay().getRealMetrics(displayMetrics);
        } else {
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        }
        // Keeps scaled density equal to density, because the font scale was forced to 1.
        displayMetrics.scaledDensity = configuration.fontScale * displayMetrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, displayMetrics);
        // The display stays on during playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(2131624011);
        // Landscape is locked; onDestroy later hands orientation back to the sensor.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        PlayStreamEPGActivity context = activityContext;
        // On API 28 and later, the window is laid out into the short-edge cutout when "cutout" is
        // "on" or absent; any other stored value skips that step.
        if ((prefs = context.getSharedPreferences("com.synolix.nntxcpro", MODE_PRIVATE)).contains("cutout")) {
            if (prefs.getString("cutout", null).equals("on") && sdkInt >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(attributes);
            }
        } else if (sdkInt >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(attributes);
        }
        prefsEditor = (prefs = context.getSharedPreferences("com.synolix.nntxcpro", MODE_PRIVATE)).edit();
        // Variants 1, 2 and 5 of DatabaseHelper back the profile, series and recording stores; the
        // profile store is used here only to load currentProfile.
        DatabaseHelper profileDatabase = new DatabaseHelper(this, 1);
        resumeDatabase = new ResumeDatabase(this);
        seriesDatabase = new DatabaseHelper(this, 2);
        recordingDatabase = new DatabaseHelper(context, 5);
        currentProfile = SettingsHelper.getProfile("ORT_PROFILE", "Default (XC)", profileDatabase);
        // Same real-size rule as above; screenWidth and screenHeight drive all later layout.
        DisplayMetrics realMetrics = new DisplayMetrics();
        if (sdkInt >= Build.VERSION_CODES.R) {
            getDisplay().getRealMetrics(realMetrics);
        } else {
            getWindowManager().getDefaultDisplay().getMetrics(realMetrics);
            getWindowManager().getDefaultDisplay().getRealMetrics(realMetrics);
        }
        screenHeight = realMetrics.heightPixels;
        screenWidth = realMetrics.widthPixels;
        density = getResources().getDisplayMetrics().density;
        currentIndex = 0;
        reminderIntervalMinutes = "1";
        gestureDetector = new GestureDetector(this, new PlayerGestureListener(this, 2));
        channelNameView = (TextView) findViewById(2131428952);
        programTitleView = (TextView) findViewById(2131428956);
        programTimeView = (TextView) findViewById(2131428955);
        (epgHeader = (TextView) findViewById(2131429055)).setVisibility(View.GONE);
        (categoryTitle = (TextView) findViewById(2131428917)).setText(PreferenceStore.get().getString("ORT_CAT_NAME", "").toUpperCase());
        (pauseMessageView = (TextView) findViewById(2131428964)).setVisibility(View.GONE);
        (logoView = (ImageView) findViewById(2131428077)).setVisibility(View.GONE);
        (loadingBar = (ProgressBar) findViewById(2131428552)).setVisibility(View.INVISIBLE);
        (volumeSeekBar = (SeekBar) findViewById(2131428675)).setMax(100);
        (alternateVolumeSeekBar = (SeekBar) findViewById(2131428676)).setMax(100);
        playerContainer = (FrameLayout) findViewById(2131428155);
        videoContainer = (FrameLayout) findViewById(2131428170);
        (epgTimeline = (FrameLayout) findViewById(2131428126)).setVisibility(View.GONE);
        epgPanel = (FrameLayout) findViewById(2131428168);
        (touchOverlay = (FrameLayout) findViewById(2131428153)).setOnTouchListener(touchListener);
        announcementLayout = (FrameLayout) findViewById(2131428106);
        (volumeLayout = (FrameLayout) findViewById(2131428163)).setVisibility(View.GONE);
        (volumeOverlay = (FrameLayout) findViewById(2131428164)).setVisibility(View.GONE);
        (bottomBar = (FrameLayout) findViewById(2131428119)).setVisibility(View.GONE);
        (announcementView = (TextView) findViewById(2131428905)).setSelected(true);
        channelList = (ListView) findViewById(2131428229);
        epgList = (ListView) findViewById(2131428231);
        Button menuButton = (Button) findViewById(2131427516);
        playPauseButton = (ImageButton) findViewById(2131427597);
        rewindButton = (ImageButton) findViewById(2131427595);
        forwardButton = (ImageButton) findViewById(2131427599);
        channelListButton = (ImageButton) findViewById(2131427602);
        audioButton = (ImageButton) findViewById(2131427600);
        (secondaryButton = (ImageButton) findViewById(2131427593)).setVisibility(View.GONE);
        (vodControls = (FrameLayout) findViewById(2131427594)).setVisibility(View.GONE);
        subtitleButton = (ImageButton) findViewById(2131427591);
        aspectButton = (ImageButton) findViewById(2131427601);
        (recordButton = (ImageButton) findViewById(2131427598)).setVisibility(View.GONE);
        (castRouteButton = (MediaRouteButton) findViewById(2131427592)).setMinimumWidth(0);
        castRouteButton.setMinimumHeight(0);
        ImageButton channelDownButton = (ImageButton) findViewById(2131427521);
        ImageButton channelUpButton = (ImageButton) findViewById(2131427519);
        ImageButton pauseButton = (ImageButton) findViewById(2131427565);
        ImageButton playButton = (ImageButton) findViewById(2131427627);
        menuButton.setFocusable(false);
        pauseButton.setFocusable(false);
        playButton.setFocusable(false);
        (settingsButton = (ImageButton) findViewById(2131427512)).setVisibility(View.GONE);
        Button closeButton = (Button) findViewById(2131427613);
        closeAltButton = (Button) findViewById(2131427614);
        (visiblePanel = (FrameLayout) findViewById(2131428152)).setVisibility(View.GONE);
        channelIcon = (ImageView) findViewById(2131428068);
        ((TextView) findViewById(2131427772)).setVisibility(View.GONE);
        rewindIcon = (ImageView) findViewById(2131428770);
        forwardIcon = (ImageView) findViewById(2131428769);
        rewindIcon.setVisibility(View.GONE);
        forwardIcon.setVisibility(View.GONE);
        if (Methods.usesDefaultTheme(context)) {
            themeName = "default";
        } else {
            themeName = ChannelListActivity.themeName;
        }
        closeButton.setOnClickListener(new ButtonClickListener(this, 5));
        closeAltButton.setOnClickListener(new ButtonClickListener(this, 6));
        vlcSurface = (SurfaceView) findViewById(2131428746);
        channelDownButton.setOnClickListener(new ButtonClickListener(this, 7));
        channelUpButton.setOnClickListener(new ButtonClickListener(this, 8));
        menuButton.setOnFocusChangeListener(new ButtonFocusListener(this, 12));
        fullscreenEpgLayout = (FrameLayout) findViewById(2131428142);
        titleLabel = (TextView) findViewById(2131429018);
        durationLabel = (TextView) findViewById(2131428947);
        channelLabel = (TextView) findViewById(2131429006);
        programInfoView = (TextView) findViewById(2131429004);
        epgDetailView = (TextView) findViewById(2131429005);
        seekBar = (SeekBar) findViewById(2131428682);
        playPauseButton.setImageResource(2131232140);
        fullscreenEpgLayout.setVisibility(View.GONE);
        // Channel list panel takes 30% of the screen width
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) epgPanel.getLayoutParams();
        // With a 1920 px wide screen, the panel is 576 px wide and as tall as the screen.
        params.width = (int) (screenWidth * 0.3);
        params.height = screenHeight;
        epgPanel.setLayoutParams(params);
        // The extras must exist, and "position" must parse as an int for every category, since it
        // is read again after the category switch.
        Bundle extras = getIntent().getExtras();
        channelName = extras.getString("name");
        String streamUrl = extras.getString("streamurl");
        // A missing URL stays null instead of throwing.
        currentStreamUrl = streamUrl != null ? streamUrl.replace(".null", ".ts") : streamUrl;
        streamId = extras.getString("stream_id");
        directSource = extras.getString("direct_source");
        // Starts from the side-by-side layout; the full-screen categories toggle out of it below.
        showEpgView();
        // startWatch runs only for numeric ids; a parse failure is swallowed so playback still
        // starts.
        try {
            String id = streamId;
            if (id != null) {
                int streamIdNum = Integer.parseInt(id);
                String name = channelName;
                LupiScreenManager.startWatch(streamIdNum, "live", name == null ? "Unknown" : name);
            }
        } catch (Exception ignored) {}
        // A stored "whichPanel" overrides ORT_WHICH_PANEL before anything reads it.
        if (prefs.contains("whichPanel")) {
            PreferenceStore.get().putString("ORT_WHICH_PANEL", prefs.getString("whichPanel", null));
        }
        switch (PreferenceStore.get().getString("ORT_WHICH_CAT", "TV")) {
            case "SERIES": {
                // SERIES plays full screen without the panel or guide details, and
                // SeriesActivity.position comes from the "position" extra.
                listState = "0";
                switchToFullscreen();
                channelLabel.setText(channelName);
                programDesc = extras.getString("program_desc");
                epgPanel.setVisibility(View.GONE);
                epgDetailView.setVisibility(View.GONE);
                recordButton.setVisibility(View.GONE);
                SeriesActivity.position = Integer.parseInt(extras.getString("position"));
                seekBar.setFocusable(true);
                // "whichplayer_series" picks the player: "EXO" selects ExoPlayer and any other
                // stored value selects VLC, while an absent key leaves ORT_WHICH_PLAYER unchanged.
                // The TV and VOD keys follow the same rule.
                if (prefs.contains("whichplayer_series")) {
                    if (prefs.getString("whichplayer_series", null).equals("EXO")) {
                        PreferenceStore.get().putString("ORT_WHICH_PLAYER", "EXO");
                    } else {
                        PreferenceStore.get().putString("ORT_WHICH_PLAYER", "VLC");
                    }
                }
                showControls();
                String moviePoster = extras.getString("movie_poster_from_list");
                Glide.with(context).load(moviePoster).fitCenter().placeholder(2131233399).into(channelIcon);
                break;
            }
            case "TV":
            case "FAV":
            case "RADIO":
            case "CATCHUP": {
                currentIndex = Integer.parseInt(extras.getString("position"));
                // An icon passed by the caller is used for the header before the guide loads.
                String passedIcon = extras.getString("lupi_stream_icon");
                if (passedIcon != null) {
                    channelIconUrl = passedIcon;
                }
                seekBar.setFocusable(false);
                if (prefs.contains("whichplayer_tv")) {
                    if (prefs.getString("whichplayer_tv", null).equals("EXO")) {
                        PreferenceStore.get().putString("ORT_WHICH_PLAYER", "EXO");
                    } else {
                        PreferenceStore.get().putString("ORT_WHICH_PLAYER", "VLC");
                    }
                }
                new ArrayList<>();
                AppPreferences preferences = PreferenceStore.get();
                // The category id comes from ORT_program_reminder_Category_id, else from
                // ORT_LAST_CATEGORY_ID, else "0"; categoryKey records which key supplied it for
                // the lookup below.
                String categoryKey = "ORT_program_reminder_Category_id";
                String selectedCategoryId = preferences.getString("ORT_program_reminder_Category_id", "");
                if (selectedCategoryId.length() == 0) {
                    AppPreferences preferences1 = PreferenceStore.get();
                    categoryKey = "ORT_LAST_CATEGORY_ID";
                    selectedCategoryId = preferences1.getString("ORT_LAST_CATEGORY_ID", "");
                    if (selectedCategoryId.length() == 0) {
                        selectedCategoryId = "0";
                    }
                }
                ArrayList categoryStreamsList = StreamHelper.getStreams(context, false, "all", "default", selectedCategoryId);
                categoryStreams = new JSONArray(categoryStreamsList);
                // Leaving categoryStreams null makes the first switchChannelUp or
                // switchChannelDown call load the playing channel's category itself.
                categoryStreams = null;
                ArrayList categoriesList = StreamHelper.getCategories(context);
                categoryIds = new String[(categoriesArray = new JSONArray(categoriesList)).length()];
                categoryNames = new String[categoriesArray.length()];
                // An entry missing either field leaves null in that index of the name array, the
                // id array, or both.
                for (int i = 0; i < categoriesArray.length(); i++) {
                    try {
                        JSONObject categoryJson = categoriesArray.getJSONObject(i);
                        categoryNames[i] = categoryJson.getString("category_name");
                        categoryIds[i] = categoryJson.getString("category_id");
                    } catch (JSONException jsonException) {}
                }
                // "recent search" fixes categoryIndex at 1. Otherwise the id's position in
                // categoryIds is used, and an unknown id gives 0.
                if (PreferenceStore.get().getString(categoryKey, "").toLowerCase().equals("recent search")) {
                    categoryIndex = 1;
                    recentSearchList = Methods.getRecentSearches(context);
                } else {
                    int indexOf = Arrays.asList(categoryIds).indexOf(PreferenceStore.get().getString(categoryKey, ""));
                    categoryIndex = indexOf < 0 ? 0 : indexOf;
                }
                String[] names = categoryNames;
                int index = categoryIndex;
                currentTrackLabel = names[index < 0 ? 0 : index];
                // In guide mode the list opens, unless the one-shot ORT_isLoadLastLiveTVChannel
                // flag is set; that flag is then cleared and playback opens full screen. Outside
                // guide mode, playback always starts full screen.
                if (SettingsHelper.settingEquals("ORT_LIVE_TV_EPG_MODE", "yes", "yes")) {
                    listState = "1";
                    if (PreferenceStore.get().getBoolean("ORT_isLoadLastLiveTVChannel", false)) {
                        PreferenceStore.get().putBoolean("ORT_isLoadLastLiveTVChannel", false);
                        listState = "0";
                        switchToFullscreen();
                    }
                } else {
                    listState = "0";
                    switchToFullscreen();
                }
                // The media controls show only when "livetv_mediacontrol" is present and not
                // "off".
                if (prefs.contains("livetv_mediacontrol")) {
                    if (prefs.getString("livetv_mediacontrol", null).equals("off")) {
                        hideControls();
                    } else {
                        showControls();
                    }
                } else {
                    hideControls();
                }
                new LoadChannelsTask(this, 1).execute(new Void[0]);
                break;
            }
            case "VOD": {
                listState = "0";
                switchToFullscreen();
                channelLabel.setText(channelName);
                programDesc = extras.getString("program_desc");
                epgPanel.setVisibility(View.GONE);
                epgDetailView.setVisibility(View.GONE);
                recordButton.setVisibility(View.GONE);
                isTrailer = extras.getString("isTrailer");
                seekBar.setFocusable(true);
                if (prefs.contains("whichplayer_vod")) {
                    if (prefs.getString("whichplayer_vod", null).equals("EXO")) {
                        PreferenceStore.get().putString("ORT_WHICH_PLAYER", "EXO");
                    } else {
                        PreferenceStore.get().putString("ORT_WHICH_PLAYER", "VLC");
                    }
                }
                showControls();
                String moviePoster = extras.getString("movie_poster_from_list");
                Glide.with(context).load(moviePoster).fitCenter().placeholder(2131233399).into(channelIcon);
                break;
            }
            default:
                break;
        }
        channelLabel.setText(channelName);
        // Read again for every category; for VOD and SERIES this is the only assignment of
        // currentIndex.
        currentIndex = Integer.parseInt(extras.getString("position"));
        exoPlayerView = (PlayerView) findViewById(2131427889);
        (overlayFrame = (FrameLayout) findViewById(2131427329)).setVisibility(View.GONE);
        String playerType = PreferenceStore.get().getString("ORT_WHICH_PLAYER", "EXO");
        if (!playerType.equals("EXO")) {
            if (playerType.equals("VLC")) {
                // VLC defaults to zoom 4, which fills the screen ratio. "hide_recording" set to
                // "yes" hides the record button, and any other stored value shows it.
                if (prefs.contains("video_resize_vlc")) {
                    aspectMode = Integer.parseInt(prefs.getString("video_resize_vlc", null));
                } else {
                    aspectMode = 4;
                }
                if (prefs.contains("plyer_vlc_buffer") && prefs.getString("plyer_vlc_buffer", null) != null) {
                    StringBuilder builder = new StringBuilder("--live-caching=");
                    vlcCachingOption = SettingsHelper.appendPreference(prefs, "plyer_vlc_buffer", null, builder);
                    fileCachingOption = "--file-caching=" + prefs.getString("plyer_vlc_buffer", null);
                    networkCachingOption = "--network-caching=" + prefs.getString("plyer_vlc_buffer", null);
                }
                if (prefs.contains("hide_recording")) {
                    if (prefs.getString("hide_recording", null).equals("yes")) {
                        recordButton.setVisibility(View.GONE);
                    } else {
                        recordButton.setVisibility(View.VISIBLE);
                    }
                }
                exoPlayerView.setVisibility(View.GONE);
            }
        } else {
            // ExoPlayer relies on the activity's own buttons, so PlayerView's built-in controller
            // is turned off.
            audioButton.setVisibility(View.VISIBLE);
            vodControls.setVisibility(View.VISIBLE);
            aspectButton.setVisibility(View.VISIBLE);
            subtitleButton.setVisibility(View.VISIBLE);
            exoPlayerView.setUseController(false);
            if (prefs.contains("video_resize_exo")) {
                aspectMode = Integer.parseInt(prefs.getString("video_resize_exo", null));
            } else {
                aspectMode = 3;
            }
            if (prefs.contains("plyer_exo_buffer") && prefs.getString("plyer_exo_buffer", null) != null) {
                // A "plyer_exo_buffer" of 0 gives 1 and 2 ms buffers with no playback thresholds.
                // Any other value n gives min n, max n+2, and 2500 and 5000 ms thresholds, so
                // "30000" becomes 30000, 30002, 2500 and 5000. A non-numeric value throws.
                int exoBufferSize = Integer.parseInt(prefs.getString("plyer_exo_buffer", null));
                maxBufferMs = exoBufferSize;
                if (exoBufferSize == 0) {
                    minBufferMs = 1;
                    maxBufferMs = 2;
                    bufferForPlaybackMs = 0;
                    bufferForRebufferMs = 0;
                } else {
                    minBufferMs = exoBufferSize;
                    maxBufferMs = exoBufferSize + 2;
                    bufferForPlaybackMs = 2500;
                    bufferForRebufferMs = 5000;
                }
            }
        }
        // Kept transparent until showAnnouncement makes it opaque.
        announcementLayout.setAlpha(0.0F);
        pauseButton.setOnClickListener(new ButtonClickListener(this, 9));
        playButton.setOnClickListener(new ButtonClickListener(this, 10));
        audioButton.setOnClickListener(new ButtonClickListener(this, 11));
        secondaryButton.setOnClickListener(new ButtonClickListener(this, 12));
        aspectButton.setOnClickListener(new ButtonClickListener(this, 13));
        subtitleButton.setOnClickListener(new ButtonClickListener(this, 14));
        channelListButton.setOnClickListener(new ButtonClickListener(this, 0));
        rewindButton.setOnClickListener(new ButtonClickListener(this, 1));
        forwardButton.setOnClickListener(new ButtonClickListener(this, 2));
        playPauseButton.setOnClickListener(new ButtonClickListener(this, 3));
        settingsButton.setOnClickListener(new ActionClickListener(25, this));
        recordButton.setOnClickListener(new ButtonClickListener(this, 4));
        audioButton.setOnFocusChangeListener(new ButtonFocusListener(this, 0));
        secondaryButton.setOnFocusChangeListener(new ButtonFocusListener(this, 1));
        aspectButton.setOnFocusChangeListener(new ButtonFocusListener(this, 2));
        subtitleButton.setOnFocusChangeListener(new ButtonFocusListener(this, 3));
        channelListButton.setOnFocusChangeListener(new ButtonFocusListener(this, 4));
        rewindButton.setOnFocusChangeListener(new ButtonFocusListener(this, 5));
        forwardButton.setOnFocusChangeListener(new ButtonFocusListener(this, 6));
        playPauseButton.setOnFocusChangeListener(new ButtonFocusListener(this, 7));
        settingsButton.setOnFocusChangeListener(new ButtonFocusListener(this, 8));
        recordButton.setOnFocusChangeListener(new ButtonFocusListener(this, 9));
        castRouteButton.setOnFocusChangeListener(new ButtonFocusListener(this, 10));
        seekBar.setOnFocusChangeListener(new ButtonFocusListener(this, 11));
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this, 2));
        volumeSeekBar.setFocusable(true);
        volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(0));
        alternateVolumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(1));
        // An "agent" of "http" uses the system http.agent property, any other value is sent as it
        // is, and an absent key leaves the agent empty.
        if (prefs.contains("agent")) {
            if (prefs.getString("agent", "").equals("http")) {
                userAgent = System.getProperty("http.agent");
            } else {
                userAgent = prefs.getString("agent", "");
            }
        }
        // Must come after the user agent is set and before the first play call, because
        // createMediaSource reads this static factory.
        mediaDataSourceFactory = StreamHelper.buildDataSourceFactory(context, mediaDataSourceFactory, userAgent);
        TrackSelectionParameters parameters = new TrackSelectionParameters();
        trackSelector = new DefaultTrackSelector(parameters);
        // Cast setup is optional, devices without Play Services keep working
        try {
            // The route button is made visible in both outcomes, so it stays on screen even when
            // the cast context cannot be created.
            castContext = CastContext.getSharedInstance(this);
            CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), castRouteButton);
            MediaRouteButton routeButton = castRouteButton;
            if (routeButton != null) {
                routeButton.setVisibility(View.VISIBLE);
            }
            castSession = castContext.getSessionManager().getCurrentCastSession();
            castSessionListener = new CastSessionListener(14, this);
        } catch (Exception castInitError) {
            Log.w("XCIPTV_TAG", "PlayStreamEPG cast unavailable", castInitError);
            MediaRouteButton routeButton = castRouteButton;
            if (routeButton != null) {
                routeButton.setVisibility(View.VISIBLE);
            }
        }
        // Playback starts only after the views, preferences, factory and track selector are ready.
        String startPlayerType = PreferenceStore.get().getString("ORT_WHICH_PLAYER", "EXO");
        if (!startPlayerType.equals("EXO")) {
            if (startPlayerType.equals("VLC")) {
                playVlcStream(currentStreamUrl);
            }
        } else {
            playExoStream(currentStreamUrl);
        }
        // Auto-cast the current stream if a cast session is already connected
        if (isCastConnected()) {
            castCurrentStream(0);
        }
        // With the default "1", the reminder task runs after 60000 ms.
        Handler handler = reminderHandler;
        if (handler != null) {
            handler.removeCallbacks(reminderRunnable);
        }
        (reminderHandler = new Handler(Looper.getMainLooper()))
                .postDelayed(reminderRunnable = new ActivityTask(this, 3), Integer.parseInt(reminderIntervalMinutes) * 60000);
    }

    @Override
    public final void onDestroy() {
        // Stops the watch and marks the activity as gone and the user as offline, releases the
        // players and pending tasks, and hands orientation back to the sensor. For TV it also
        // stores the last profile, channel, stream, position and category for the next launch.
        LupiScreenManager.stopWatch();
        super.onDestroy();
        PreferenceStore.get().putBoolean("ORT_isPlayStreamEPGActivityVisible", false);
        PreferenceStore.get().putBoolean("ORT_isUpdateUserInfoRequired", true);
        PreferenceStore.get().putString("ORT_USER_ONLINE_STATUS", "no");
        Log.v("XCIPTV_TAG", "onDestroy()...");
        releasePlayers();
        cancelPendingCallbacks();
        MediaPlayer player = vlcPlayer;
        if (player != null) {
            player.release();
        }
        if (libVlc != null) {
            libVlc.release();
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        if (PreferenceStore.get().getString("ORT_WHICH_CAT", "TV").equals("TV")) {
            CategoriesActivity.reloadRequired = true;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("last_profile", PreferenceStore.get().getString("ORT_PROFILE", "Default (XC)"));
            editor.putString("last_channel_name", channelName);
            // apply queues the write, and commit then writes synchronously, so the values are
            // stored before the method goes on.
            editor.apply();
            editor.commit();
            if (currentStreamUrl != null) {
                PreferenceStore.get().putString("ORT_program_reminder_Direct_source", currentStreamUrl);
                if (streamId != null) {
                    PreferenceStore.get().putString("ORT_program_reminder_Stream_id", streamId);
                }
                if (channelName != null) {
                    PreferenceStore.get().putString("ORT_program_reminder_Channel_name", channelName);
                }
                PreferenceStore.get().putInt(currentIndex, "ORT_program_reminder_channel_pos");
                PreferenceStore.get().putString("ORT_LAST_STREAM_URL", currentStreamUrl);
            }
            String[] ids = categoryIds;
            if (ids != null) {
                int index = categoryIndex;
                // The category id is stored only when categoryIndex lies within categoryIds; a
                // null entry is skipped.
                if (index < ids.length && index >= 0) {
                    String lastCatId = ids[index];
                    if (lastCatId != null) {
                        PreferenceStore.get().putString("ORT_LAST_CATEGORY_ID", lastCatId);
                    }
                }
            }
        }
        BroadcastReceiver receiver = programReceiver;
        // Unregisters through LocalBroadcastManager, which drops every registration of the receiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        // Drops the VLC subtitle tasks posted by startPlayer.
        Handler handler = subtitleHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        Log.i("XCIPTV_TAG", "Keycode: " + keyCode);
        switch (keyCode) {
            // Back (key 4). In guide mode it first closes the full-screen control layout. VOD and
            // SERIES then save the resume point, unless the item is a trailer, and finish. TV and
            // FAV toggle back to the list from full screen, and finish from the list. Outside
            // guide mode, TV and FAV finish from full screen and toggle otherwise.
            case KeyEvent.KEYCODE_BACK:
                bottomBar.setVisibility(View.GONE);
                if (PreferenceStore.get().getString("ORT_LIVE_TV_EPG_MODE", "yes").equals("yes")) {
                    if (fullscreenEpgLayout.isShown()) {
                        fullscreenEpgLayout.setVisibility(View.GONE);
                    } else if (!SettingsHelper.settingEquals("ORT_WHICH_CAT", "TV", "TV") && !SettingsHelper.settingEquals("ORT_WHICH_CAT", "TV", "FAV")) {
                        if (isTrailer.equals("no")) {
                            saveResumePosition();
                        }
                        cancelPendingCallbacks();
                        releasePlayers();
                        finish();
                    } else if (listState.equals("0")) {
                        fullscreenEpgLayout.setVisibility(View.GONE);
                        switchToFullscreen();
                    } else {
                        cancelPendingCallbacks();
                        releasePlayers();
                        finish();
                    }
                } else if (!SettingsHelper.settingEquals("ORT_WHICH_CAT", "TV", "TV") && !SettingsHelper.settingEquals("ORT_WHICH_CAT", "TV", "FAV")) {
                    if (fullscreenEpgLayout.isShown()) {
                        fullscreenEpgLayout.setVisibility(View.GONE);
                    } else {
                        if (isTrailer.equals("no")) {
                            saveResumePosition();
                        }
                        cancelPendingCallbacks();
                        releasePlayers();
                        finish();
                    }
                } else if (listState.equals("0")) {
                    cancelPendingCallbacks();
                    releasePlayers();
                    finish();
                } else {
                    switchToFullscreen();
                }
                return true;
            // D-pad up (key 19). TV and FAV step channels with switchChannelUp. VOD and SERIES
            // raise the volume on the alternate seek bar, but not while switching or loading, and
            // VLC is skipped on TV boxes.
            case KeyEvent.KEYCODE_DPAD_UP:
                if (!SettingsHelper.settingEquals("ORT_WHICH_CAT", "TV", "TV") && !SettingsHelper.settingEquals("ORT_WHICH_CAT", "TV", "FAV")) {
                    if (SettingsHelper.settingEquals("ORT_WHICH_CAT", "TV", "VOD") || SettingsHelper.settingEquals("ORT_WHICH_CAT", "TV", "SERIES")) {
                        if (SettingsHelper.settingEquals("ORT_WHICH_PLAYER", "EXO", "EXO")) {
                            if (!isSwitching && !isLoading) {
                                ExoPlayer player = exoPlayer;
                                player.verifyApplicationThread();
                                // For ExoPlayer, volume 0.5 becomes 0.6 and "60" is stored under
                                // last_volume; for VLC, 50 becomes 60 and is stored under
                                // last_volume_vlc. At the top of the range the overlay shows
                                // without a change.
                                float volume = currentVolume = player.volume;
                                alternateVolumeSeekBar.setProgress((int) (volume * 100.0F));
                                volumeOverlay.setVisibility(View.VISIBLE);
                                if (currentVolume < 1.0F) {
                                    showVolumeOverlay();
                                    float newVolume = currentVolume += 0.1F;
                                    exoPlayer.setVolume(newVolume);
                                    alternateVolumeSeekBar.setProgress((int) (currentVolume * 100.0F));
                                    prefsEditor.putString("last_volume", String.valueOf((int) (currentVolume * 100.0F)));
                                    prefsEditor.commit();
                                }
                            }
                        } else if (SettingsHelper.settingEquals("ORT_WHICH_PLAYER", "EXO", "VLC") && !Methods.isTvBox() && !isSwitching && !isLoading) {
                            float volume = currentVolume = vlcPlayer.getVolume();
                            alternateVolumeSeekBar.setProgress((int) volume);
                            volumeOverlay.setVisibility(View.VISIBLE);
                            if (currentVolume < 100.0F) {
                                showVolumeOverlay();
                                float newVolume = currentVolume += 10.0F;
                                vlcPlayer.setVolume((int) newVolume);
                                alternateVolumeSeekBar.setProgress((int) currentVolume);
                                prefsEditor.putString("last_volume_vlc", String.valueOf((int) currentVolume));
                                prefsEditor.commit();
                            }
                        }
                    }
                } else {
                    switchChannelUp();
                }
                return true;
            // D-pad down (key 20) mirrors up: TV and FAV call switchChannelDown, and VOD and
            // SERIES lower the volume by the same steps down to zero.
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (!SettingsHelper.settingEquals("ORT_WHICH_CAT", "TV", "TV") && !SettingsHelper.settingEquals("ORT_WHICH_CAT", "TV", "FAV")) {
                    if (SettingsHelper.settingEquals("ORT_WHICH_CAT", "TV", "VOD") || SettingsHelper.settingEquals("ORT_WHICH_CAT", "TV", "SERIES")) {
                        if (SettingsHelper.settingEquals("ORT_WHICH_PLAYER", "EXO", "EXO")) {
                            if (!isSwitching && !isLoading) {
                                ExoPlayer player = exoPlayer;
                                player.verifyApplicationThread();
                                float volume = currentVolume = player.volume;
                                alternateVolumeSeekBar.setProgress((int) (volume * 100.0F));
                                volumeOverlay.setVisibility(View.VISIBLE);
                                if (currentVolume > 0.0F) {
                                    showVolumeOverlay();
                                    float newVolume = currentVolume -= 0.1F;
                                    exoPlayer.setVolume(newVolume);
                                    alternateVolumeSeekBar.setProgress((int) (currentVolume * 100.0F));
                                    prefsEditor.putString("last_volume", String.valueOf((int) (currentVolume * 100.0F)));
                                    prefsEditor.commit();
                                }
                            }
                        } else if (SettingsHelper.settingEquals("ORT_WHICH_PLAYER", "EXO", "VLC") && !Methods.isTvBox() && !isSwitching && !isLoading) {
                            float volume = currentVolume = vlcPlayer.getVolume();
                            alternateVolumeSeekBar.setProgress((int) volume);
                            volumeOverlay.setVisibility(View.VISIBLE);
                            if (currentVolume > 0.0F) {
                                showVolumeOverlay();
                                float newVolume = currentVolume -= 10.0F;
                                vlcPlayer.setVolume((int) newVolume);
                                alternateVolumeSeekBar.setProgress((int) currentVolume);
                                prefsEditor.putString("last_volume_vlc", String.valueOf((int) currentVolume));
                                prefsEditor.commit();
                            }
                        }
                    }
                } else {
                    switchChannelDown();
                }
                return true;
            // D-pad left (key 21). With the list shown it steps back a category. In full screen,
            // with the control layout hidden, TV and FAV lower the volume on the main volume bar.
            case KeyEvent.KEYCODE_DPAD_LEFT:
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - KEYCODE_DPAD_LEFT");
                if (listState.equals("1")) {
                    goToPreviousChannel();
                } else if (!fullscreenEpgLayout.isShown()) {
                    if (!SettingsHelper.settingEquals("ORT_WHICH_CAT", "TV", "VOD") && !SettingsHelper.settingEquals("ORT_WHICH_CAT", "TV", "SERIES")) {
                        if (SettingsHelper.settingEquals("ORT_WHICH_PLAYER", "EXO", "EXO")) {
                            if (!isSwitching && !isLoading && (SettingsHelper.settingEquals("ORT_WHICH_CAT", "TV", "TV")
                                    || SettingsHelper.settingEquals("ORT_WHICH_CAT", "TV", "FAV"))) {
                                ExoPlayer player = exoPlayer;
                                player.verifyApplicationThread();
                                float volume = currentVolume = player.volume;
                                volumeSeekBar.setProgress((int) (volume * 100.0F));
                                volumeLayout.setVisibility(View.VISIBLE);
                                if (currentVolume > 0.0F) {
                                    showVolumeOverlay();
                                    float newVolume = currentVolume -= 0.1F;
                                    exoPlayer.setVolume(newVolume);
                                    volumeSeekBar.setProgress((int) (currentVolume * 100.0F));
                                    prefsEditor.putString("last_volume", String.valueOf((int) (currentVolume * 100.0F)));
                                    prefsEditor.commit();
                                }
                            }
                        } else if (SettingsHelper.settingEquals("ORT_WHICH_PLAYER", "EXO", "VLC") && !Methods.isTvBox()
                                && !isSwitching && !isLoading && (SettingsHelper.settingEquals("ORT_WHICH_CAT", "TV", "TV")
                                || SettingsHelper.settingEquals("ORT_WHICH_CAT", "TV", "FAV"))) {
                            float volume = currentVolume = vlcPlayer.getVolume();
                            volumeSeekBar.setProgress((int) volume);
                            volumeLayout.setVisibility(View.VISIBLE);
                            if (currentVolume > 0.0F) {
                                showVolumeOverlay();
                                float newVolume = currentVolume -= 10.0F;
                                vlcPlayer.setVolume((int) newVolume);
                                volumeSeekBar.setProgress((int) currentVolume);
                                prefsEditor.putString("last_volume_vlc", String.valueOf((int) currentVolume));
                                prefsEditor.commit();
                            }
                        }
                    } else {
                        // VOD and SERIES rewind 10 s instead and show the rewind icon, and
                        // PlayerTask 0 runs 2 s later.
                        rewindIcon.setVisibility(View.VISIBLE);
                        seekBackward(10000);
                        new Handler(Looper.getMainLooper()).postDelayed(new PlayerTask(this, 0), 2000L);
                    }
                }
                return true;
            // D-pad right (key 22) mirrors left: it steps to the next category, raises the volume,
            // or for VOD and SERIES skips 10 s forward with PlayerTask 1 after 2 s.
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - KEYCODE_DPAD_RIGHT");
                if (listState.equals("1")) {
                    goToNextChannel();
                } else if (!fullscreenEpgLayout.isShown()) {
                    if (!SettingsHelper.settingEquals("ORT_WHICH_CAT", "TV", "VOD") && !SettingsHelper.settingEquals("ORT_WHICH_CAT", "TV", "SERIES")) {
                        if (SettingsHelper.settingEquals("ORT_WHICH_PLAYER", "EXO", "EXO")) {
                            if (!isSwitching && !isLoading && (SettingsHelper.settingEquals("ORT_WHICH_CAT", "TV", "TV")
                                    || SettingsHelper.settingEquals("ORT_WHICH_CAT", "TV", "FAV"))) {
                                ExoPlayer player = exoPlayer;
                                player.verifyApplicationThread();
                                float volume = currentVolume = player.volume;
                                volumeSeekBar.setProgress((int) (volume * 100.0F));
                                volumeLayout.setVisibility(View.VISIBLE);
                                if (currentVolume < 1.0F) {
                                    showVolumeOverlay();
                                    float newVolume = currentVolume += 0.1F;
                                    exoPlayer.setVolume(newVolume);
                                    volumeSeekBar.setProgress((int) (currentVolume * 100.0F));
                                    prefsEditor.putString("last_volume", String.valueOf((int) (currentVolume * 100.0F)));
                                    prefsEditor.commit();
                                }
                                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - " + currentVolume);
                            }
                        } else if (SettingsHelper.settingEquals("ORT_WHICH_PLAYER", "EXO", "VLC") && !Methods.isTvBox()
                                && !isSwitching && !isLoading && (SettingsHelper.settingEquals("ORT_WHICH_CAT", "TV", "TV")
                                || SettingsHelper.settingEquals("ORT_WHICH_CAT", "TV", "FAV"))) {
                            currentVolume = vlcPlayer.getVolume();
                            Log.d("XCIPTV_TAG", "VLC current volume ----------------------------" + String.valueOf(currentVolume));
                            volumeSeekBar.setProgress((int) currentVolume);
                            volumeLayout.setVisibility(View.VISIBLE);
                            if (currentVolume < 100.0F) {
                                showVolumeOverlay();
                                float newVolume = currentVolume += 10.0F;
                                vlcPlayer.setVolume((int) newVolume);
                                volumeSeekBar.setProgress((int) currentVolume);
                                prefsEditor.putString("last_volume_vlc", String.valueOf((int) currentVolume));
                                prefsEditor.commit();
                            }
                        }
                    } else {
                        forwardIcon.setVisibility(View.VISIBLE);
                        seekForward(10000);
                        new Handler(Looper.getMainLooper()).postDelayed(new PlayerTask(this, 1), 2000L);
                    }
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // Center (key 23). In guide mode it shows the control layout only in full screen;
                // outside guide mode it toggles full screen.
                if (SettingsHelper.settingEquals("ORT_LIVE_TV_EPG_MODE", "yes", "yes")) {
                    if (!listState.equals("1")) {
                        applyFullscreenLayout();
                    }
                } else {
                    switchToFullscreen();
                }
                return true;
            // Play/pause (key 85). A pending pause request is only cleared. ExoPlayer toggles on
            // playState, pausing through pausePlayer and resuming with setPlayWhenReady(true) and
            // getPlaybackState(), while VLC toggles on isPlaying; pausing also shows the controls
            // and focuses the play button.
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                Log.d("XCIPTV_TAG", "Play Command Receive from remote!");
                if (pauseRequested.equals("yes")) {
                    clearPauseState();
                } else if (SettingsHelper.settingEquals("ORT_WHICH_PLAYER", "EXO", "EXO")) {
                    if (playState.equals("paused")) {
                        exoPlayer.setPlayWhenReady(true);
                        exoPlayer.getPlaybackState();
                        playState = "playing";
                        playPauseButton.setImageResource(2131232140);
                        resetControlsTimer();
                    } else {
                        applyFullscreenLayout();
                        pausePlayer();
                        playState = "paused";
                        playPauseButton.setImageResource(2131232141);
                        playPauseButton.requestFocus();
                    }
                } else if (SettingsHelper.settingEquals("ORT_WHICH_PLAYER", "EXO", "VLC")) {
                    if (vlcPlayer.isPlaying()) {
                        applyFullscreenLayout();
                        vlcPlayer.pause();
                        playPauseButton.setImageResource(2131232141);
                        playPauseButton.requestFocus();
                    } else {
                        resetControlsTimer();
                        vlcPlayer.play();
                        playPauseButton.setImageResource(2131232140);
                    }
                }
                return true;
            // Stop (key 86) behaves like play/pause, except that a VLC pause does not open the
            // control layout.
            case KeyEvent.KEYCODE_MEDIA_STOP:
                Log.d("XCIPTV_TAG", "Play Command Receive from remote!");
                if (pauseRequested.equals("yes")) {
                    clearPauseState();
                } else if (SettingsHelper.settingEquals("ORT_WHICH_PLAYER", "EXO", "EXO")) {
                    if (playState.equals("paused")) {
                        exoPlayer.setPlayWhenReady(true);
                        exoPlayer.getPlaybackState();
                        playState = "playing";
                        playPauseButton.setImageResource(2131232140);
                        resetControlsTimer();
                    } else {
                        applyFullscreenLayout();
                        pausePlayer();
                        playState = "paused";
                        playPauseButton.setImageResource(2131232141);
                        playPauseButton.requestFocus();
                    }
                } else if (SettingsHelper.settingEquals("ORT_WHICH_PLAYER", "EXO", "VLC")) {
                    if (vlcPlayer.isPlaying()) {
                        vlcPlayer.pause();
                        playPauseButton.setImageResource(2131232141);
                        playPauseButton.requestFocus();
                    } else {
                        vlcPlayer.play();
                        playPauseButton.setImageResource(2131232140);
                        resetControlsTimer();
                    }
                }
                return true;
            // Rewind (key 89) and fast forward (key 90) move 15 s through the seek methods, which
            // also apply their end limits.
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                seekBackward(15000);
                return true;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                seekForward(15000);
                return true;
            default:
                // Every other key goes to the default handling.
                return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            String streamIcon = extras.getString("lupi_stream_icon");
            if (streamIcon != null) {
                channelIconUrl = streamIcon;
            }
        }
        categoryStreams = null;
        releasePlayers();
        setIntent(intent);
        // The new intent's stream replaces the released one and plays as onCreate starts it.
        if (extras != null) {
            channelName = extras.getString("name");
            String streamUrl = extras.getString("streamurl");
            currentStreamUrl = streamUrl != null ? streamUrl.replace(".null", ".ts") : streamUrl;
            streamId = extras.getString("stream_id");
            directSource = extras.getString("direct_source");
            currentIndex = Integer.parseInt(extras.getString("position"));
            channelLabel.setText(channelName);
            if (SettingsHelper.settingEquals("ORT_WHICH_PLAYER", "EXO", "EXO")) {
                playExoStream(currentStreamUrl);
            } else if (SettingsHelper.settingEquals("ORT_WHICH_PLAYER", "EXO", "VLC")) {
                playVlcStream(currentStreamUrl);
            }
        }
    }

    @Override
    public final void onPause() {
        // Removes the cast session listener from the object castContext.getSessionManager() returns, the object
        // onResume holds as sessionManager, so no cast callbacks arrive while paused.
        CastContext context = this.castContext;
        if (context != null && castSessionListener != null) {
            context.getSessionManager().removeSessionManagerListener(castSessionListener);
        }
        PreferenceStore.get().putBoolean("ORT_isPlayStreamEPGActivityVisible", false);
        Log.v("XCIPTV_TAG", "onPause()...");
        super.onPause();
    }

    @Override
    public final void onResume() {
        // Re-adds the cast listener, refreshes castSession and casts at once when a session is
        // already connected. It then marks the activity visible and the user online, and registers
        // the program and message receiver for its named action.
        super.onResume();
        CastContext context = this.castContext;
        if (context != null && castSessionListener != null) {
            SessionManager sessionManager = context.getSessionManager();
            sessionManager.addSessionManagerListener(castSessionListener);
            castSession = sessionManager.getCurrentCastSession();
            if (isCastConnected()) {
                castCurrentStream(0);
            }
        }
        PreferenceStore.get().putBoolean("ORT_isPlayStreamEPGActivityVisible", true);
        if (!PreferenceStore.get().getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
            PreferenceStore.get().getString("ORT_WHICH_PLAYER", "EXO").equals("VLC");
        }
        // Shows the same image the play keys set while playback runs.
        playPauseButton.setImageResource(2131232140);
        BroadcastReceiver receiver = programReceiver;
        if (!receiver.isOrderedBroadcast()) {
            // An earlier resume's registration is dropped first, so the receiver is registered once.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("PlayStreamEPGActivityProgramAndMessageReceiver"));
        }
        PreferenceStore.get().putBoolean("ORT_isUpdateUserInfoRequired", true);
        PreferenceStore.get().putString("ORT_USER_ONLINE_STATUS", "yes");
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Marks the activity visible; onPause and onStop clear the flag again.
        PreferenceStore.get().putBoolean("ORT_isPlayStreamEPGActivityVisible", true);
        Log.v("XCIPTV_TAG", "onStart()...");
    }

    @Override
    public final void onStop() {
        // Stopping always ends the activity: the announcement and reminder tasks are removed,
        // players and delayed tasks are released, and finish is called. The last stream, channel,
        // position and category are then stored whenever a stream URL exists.
        super.onStop();
        PreferenceStore.get().putBoolean("ORT_isPlayStreamEPGActivityVisible", false);
        Log.v("XCIPTV_TAG", "onStop()...");
        playPauseButton.setImageResource(2131232141);
        Log.v("XCIPTV_TAG", "onDestroy()...");
        ActivityTask runnable = announcementRunnable;
        if (runnable != null) {
            announcementHandler.removeCallbacks(runnable);
        }
        Handler handler = reminderHandler;
        if (handler != null) {
            handler.removeCallbacks(reminderRunnable);
        }
        releasePlayers();
        cancelPendingCallbacks();
        finish();
        String streamUrl = currentStreamUrl;
        if (streamUrl != null && streamUrl.length() > 0) {
            PreferenceStore.get().putString("ORT_program_reminder_Direct_source", streamUrl);
            PreferenceStore.get().putString("ORT_LAST_STREAM_URL", streamUrl);
            String id = this.streamId;
            if (id != null) {
                PreferenceStore.get().putString("ORT_program_reminder_Stream_id", id);
            }
            String name = channelName;
            if (name != null) {
                PreferenceStore.get().putString("ORT_program_reminder_Channel_name", name);
            }
            // The stored position is currentIndex, the same value switchChannelUp and
            // switchChannelDown move.
            PreferenceStore.get().putInt(currentIndex, "ORT_program_reminder_channel_pos");
            String[] ids = this.categoryIds;
            if (ids != null) {
                int index = this.categoryIndex;
                if (index < ids.length && index >= 0) {
                    String lastCatId = ids[index];
                    if (lastCatId != null) {
                        PreferenceStore.get().putString("ORT_LAST_CATEGORY_ID", lastCatId);
                    }
                }
            }
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Goes immersive on gaining focus, and is skipped only when the device counts as both a TV
        // box and a television.
        if (hasFocus && (!Methods.isTvBox() || !Methods.isTelevision(activityContext))) {
            // On API 30 and later, the status and navigation bars are hidden through the insets
            // controller. Older versions set system UI visibility twice, and the second value
            // replaces the first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                getWindow().setDecorFitsSystemWindows(false);
                if (getWindow().getInsetsController() != null) {
                    getWindow().getInsetsController()
                            .hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                    getWindow().getInsetsController()
                            .setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                }
            } else {
                getWindow().getDecorView().setSystemUiVisibility(4098);
                getWindow().getDecorView().setSystemUiVisibility(3846);
            }
        }
    }

    public final void saveResumePosition() {
        // Stores or clears the resume point for streamId under the profile prefix. For VLC, with
        // getLength 3600000, a time between 15001 and 3480999 is saved. A later time deletes the
        // entry, and series episodes are also marked watched. A time of 15000 or less deletes the
        // entry.
        StringBuilder builder = new StringBuilder();
        SettingsHelper.appendSetting("ORT_PROFILE_ID", "", "-", builder);
        String resumeId = builder.append(streamId).toString();
        if (SettingsHelper.settingEquals("ORT_WHICH_PLAYER", "EXO", "EXO")) {
            ExoPlayer player = exoPlayer;
            if (player != null) {
                String resumePoint = String.valueOf(player.getCurrentPosition());
                // The ExoPlayer branch applies the same thresholds to getCurrentPosition() and getDuration().
                // Integer.parseInt on the long text throws NumberFormatException past
                // Integer.MAX_VALUE, and this branch does not catch it.
                if (Integer.parseInt(resumePoint) > 15000 && exoPlayer.getCurrentPosition() < exoPlayer.getDuration() - 119000L) {
                    // Series entries are grouped under the profile prefix plus
                    // SeriesActivity.seriesId, and other entries under channelName.
                    if (SettingsHelper.settingEquals("ORT_WHICH_CAT", "TV", "SERIES")) {
                        ResumeDatabase database = resumeDatabase;
                        StringBuilder builder1 = new StringBuilder();
                        SettingsHelper.appendSetting("ORT_PROFILE_ID", "", "-", builder1);
                        database.saveResume(builder1.append(SeriesActivity.seriesId).toString(), resumeId, resumePoint);
                    } else {
                        resumeDatabase.saveResume(channelName, resumeId, resumePoint);
                    }
                } else if (exoPlayer.getCurrentPosition() > exoPlayer.getDuration() - 120000L) {
                    resumeDatabase.deleteResume(resumeId);
                    if (PreferenceStore.get().getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                        seriesDatabase.markWatched(resumeId);
                    }
                } else {
                    resumeDatabase.deleteResume(resumeId);
                }
            }
        } else if (SettingsHelper.settingEquals("ORT_WHICH_PLAYER", "EXO", "VLC")) {
            MediaPlayer player = vlcPlayer;
            if (player != null) {
                try {
                    String resumePoint = String.valueOf(player.getTime());
                    if (vlcPlayer.getTime() > 15000L && vlcPlayer.getTime() < vlcPlayer.getLength() - 119000L) {
                        if (PreferenceStore.get().getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                            resumeDatabase.saveResume(PreferenceStore.get().getString("ORT_PROFILE_ID", "") + "-" + SeriesActivity.seriesId, resumeId, resumePoint);
                        } else {
                            resumeDatabase.saveResume(channelName, resumeId, resumePoint);
                        }
                    } else if (vlcPlayer.getTime() > vlcPlayer.getLength() - 120000L) {
                        resumeDatabase.deleteResume(resumeId);
                        if (PreferenceStore.get().getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                            seriesDatabase.markWatched(resumeId);
                        }
                    } else {
                        resumeDatabase.deleteResume(resumeId);
                    }
                } catch (Exception exception) {
                    Log.d("XCIPTV_TAG", "-----------Add Resume Exception");
                }
            }
        }
    }

    /**
     * Builds a new ExoPlayer with the configured buffers, media source factory, renderers and
     * shared track selector, attaches it to exoPlayerView, and then starts or prepares playback
     * according to the category. Precondition: streamId is non-null.
     */
    public final void playExoStream(String streamUrl) {
        lupiRetryCount = 0;
        // For live categories while LupiPanel is active, the ExoPlayer view replaces the VLC
        // surface, and LupiScreenManager learns the active stream on a new thread.
        if (LupiPanel.isActive()) {
            String catKey = PreferenceStore.get().getString("ORT_WHICH_CAT", "");
            if (!catKey.equals("VOD") && !catKey.equals("SERIES")) {
                PlayerView playerView = exoPlayerView;
                if (playerView != null) {
                    playerView.setVisibility(View.VISIBLE);
                }
                SurfaceView surface = vlcSurface;
                if (surface != null) {
                    surface.setVisibility(View.GONE);
                }
                String id = this.streamId;
                if (id != null) {
                    LupiScreenManager.activeStreamId = Integer.parseInt(id);
                    LupiScreenManager.activeKind = "live";
                    String name = channelName;
                    LupiScreenManager.activeTitle = name == null ? "" : name;
                    LupiScreenManager.WatchRunnable watchRunnable = new LupiScreenManager.WatchRunnable();
                    new Thread(watchRunnable).start();
                }
            }
        }
        Intent intent = getIntent();
        // Any previous player is released before the new one is built, so only one instance plays.
        releasePlayers();
        DefaultLoadControl.Builder loadControlBuilder = new DefaultLoadControl.Builder();
        DefaultAllocator allocator = new DefaultAllocator();
        Assertions.checkState(!loadControlBuilder.buildCalled);
        loadControlBuilder.allocator = allocator;
        Assertions.checkState(!loadControlBuilder.buildCalled);
        loadControlBuilder.targetBufferBytes = -1;
        // The load control is built from the allocator and the four buffer fields, passed in min,
        // max, playback and rebuffer order.
        loadControlBuilder.setBufferDurationsMs(minBufferMs, maxBufferMs, bufferForPlaybackMs, bufferForRebufferMs);
        loadControlBuilder.setPrioritizeTimeOverSizeThresholds();
        DefaultLoadControl loadControl = loadControlBuilder.build();
        intent.getBooleanExtra("prefer_extension_decoders", true);
        PlayStreamEPGActivity context = activityContext;
        ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(context);
        playerBuilder.setMediaSourceFactory(StreamHelper.buildMediaSourceFactory(context, mediaDataSourceFactory, userAgent));
        playerBuilder.setLoadControl(loadControl);
        StreamHelper.applyRenderersFactory(context, playerBuilder);
        (exoPlayer = playerBuilder.build()).setTrackSelector(trackSelector);
        ExoPlayer player = exoPlayer;
        // The ExoPlayerListener listener is registered on each new player, so it sees events only from the
        // current instance.
        ExoPlayerListener playerListener = new ExoPlayerListener(3, this);
        player.listeners.add(playerListener);
        ExoPlayer player1 = exoPlayer;
        AudioAttributes defaultAttributes = AudioAttributes.DEFAULT;
        player1.getAudioAttributes();
        // The volume defaults to 90% (0.9); a stored "60" gives 0.6, and an unparsable value keeps
        // the default.
        boolean hasVolume = prefs.contains("last_volume");
        float volume = 0.9F;
        int volumePercent = 90;
        if (hasVolume) {
            String lastVolume = prefs.getString("last_volume", "");
            if (prefs.getString("last_volume", "") != null) {
                try {
                    volumePercent = Integer.parseInt(lastVolume);
                    volume = volumePercent / 100.0F;
                } catch (Exception e) {}
            }
        }
        exoPlayerView.setPlayer(exoPlayer);
        exoPlayerView.setResizeMode(aspectMode);
        exoPlayer.setVolume(volume);
        if (PreferenceStore.get().getString("ORT_WHICH_CAT", "TV").equals("TV") || SettingsHelper.settingEquals("ORT_WHICH_CAT", "TV", "FAV")) {
            exoPlayer.setRepeatMode(2);
        }
        volumeSeekBar.setProgress(volumePercent);
        // Cleared so createMediaSource decides the source type for this URL alone.
        this.streamType = "";
        if (!this.streamId.equals(lastStreamId)) {
            lastStreamId = this.streamId;
            if (SettingsHelper.settingEquals("ORT_WHICH_CAT", "TV", "VOD")) {
                programInfoView.setText(programDesc);
            }
            if (SettingsHelper.settingEquals("ORT_WHICH_CAT", "TV", "SERIES")) {
                programInfoView.setText(programDesc);
                channelLabel.setText(channelName);
            }
        }
        // setPlayWhenReady(true), setMediaSource with the new source, and prepare() always run in
        // this order. createMediaSource may throw for an unsupported type or return null.
        exoPlayer.setPlayWhenReady(true);
        exoPlayer.setMediaSource(createMediaSource(Uri.parse(streamUrl)));
        exoPlayer.prepare();
        // SERIES and VOD, except trailers, go through the resume logic; when the dialog is due,
        // the stored point is deleted first. TV and FAV call seekToCurrentItem(5, 0L), start the player and
        // schedule the subtitle check. Other categories get no further call after prepare().
        switch (PreferenceStore.get().getString("ORT_WHICH_CAT", "TV")) {
            case "SERIES": {
                programInfoView.setText(programDesc);
                ResumeDatabase database = resumeDatabase;
                StringBuilder builder = new StringBuilder();
                SettingsHelper.appendSetting("ORT_PROFILE_ID", "", "-", builder);
                if ((resumePosition = database.getResumePosition(builder.append(this.streamId).toString())) > 0) {
                    if (resumeFlag.equals("no")) {
                        exoPlayer.play();
                        exoPlayer.pause();
                        ResumeDatabase database1 = resumeDatabase;
                        StringBuilder builder1 = new StringBuilder();
                        SettingsHelper.appendSetting("ORT_PROFILE_ID", "", "-", builder1);
                        database1.deleteResume(builder1.append(this.streamId).toString());
                        showResumeDialog();
                    } else {
                        resumeFlag = "no";
                        startPlayer();
                    }
                } else {
                    startPlayer();
                }
                scheduleOverlayCheck();
                break;
            }
            case "TV":
            case "FAV":
                exoPlayer.seekToCurrentItem(5, 0L);
                exoPlayer.play();
                scheduleExoSubtitleCheck();
                break;
            case "VOD":
                programInfoView.setText(programDesc);
                if (isTrailer.equals("no")) {
                    ResumeDatabase database = resumeDatabase;
                    StringBuilder builder = new StringBuilder();
                    SettingsHelper.appendSetting("ORT_PROFILE_ID", "", "-", builder);
                    if ((resumePosition = database.getResumePosition(builder.append(this.streamId).toString())) > 0) {
                        if (resumeFlag.equals("no")) {
                            exoPlayer.play();
                            exoPlayer.pause();
                            ResumeDatabase database1 = resumeDatabase;
                            StringBuilder builder1 = new StringBuilder();
                            SettingsHelper.appendSetting("ORT_PROFILE_ID", "", "-", builder1);
                            database1.deleteResume(builder1.append(this.streamId).toString());
                            showResumeDialog();
                        } else {
                            resumeFlag = "no";
                            startPlayer();
                        }
                    } else {
                        startPlayer();
                    }
                } else {
                    startPlayer();
                }
                scheduleOverlayCheck();
                break;
            default:
                break;
        }
    }

    /**
     * Each call removes the pending hide task and posts a new ActivityTask 1 for 4 s later, so the
     * volume overlay stays up until 4 s after the last key press.
     */
    public final void showVolumeOverlay() {
        ActivityTask volumeHide = this.volumeHideRunnable;
        if (volumeHide != null) {
            volumeHandler.removeCallbacks(volumeHide);
            volumeHandler.removeCallbacks(null);
        }
        (volumeHandler = new Handler(Looper.getMainLooper())).postDelayed(this.volumeHideRunnable = new ActivityTask(this, 1), 4000L);
    }

    @Override
    public final boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // Consumes every long press, so no key's long-press action reaches the default handling.
        return true;
    }
}
