package ui;

import android.view.View;

import com.synolix.nntxcpro.PlayStreamEPGActivity;

import helpers.SettingsHelper;

import java.util.Locale;

/** The screen's timed tasks; the int picks the case. */
public class ActivityTask implements Runnable {
    public final PlayStreamEPGActivity activity;
    public final int mode;

    public ActivityTask(PlayStreamEPGActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    /** Milliseconds as "HH:mm:ss". */
    public static String clock(long ms) {
        long s = ms / 1000L;
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600L, s / 60L % 60L, s % 60L);
    }

    @Override
    public void run() {
        PlayStreamEPGActivity a = activity;
        switch (mode) {
            case 0: {
                // VOD/SERIES progress: seek bar in seconds, titleLabel the position, durationLabel the length
                long position;
                long length;
                if (SettingsHelper.settingEquals("ORT_WHICH_PLAYER", "EXO", "EXO")) {
                    if (a.exoPlayer == null) {
                        return;
                    }
                    position = a.exoPlayer.getCurrentPosition();
                    length = a.exoPlayer.getDuration();
                } else {
                    if (a.vlcPlayer == null) {
                        return;
                    }
                    position = a.vlcPlayer.getTime();
                    length = a.vlcPlayer.getLength();
                }
                if (length > 0L) {
                    a.seekBar.setMax((int) (length / 1000L));
                    a.durationLabel.setText(clock(length));
                }
                a.seekBar.setProgress((int) (position / 1000L));
                a.titleLabel.setText(clock(position));
                // Only the task scheduleOverlayCheck stored keeps going, so cancelPendingCallbacks can stop it.
                if (a.overlayRunnable == this) {
                    a.overlayHandler.postDelayed(this, 1000L);
                }
                break;
            }
            case 1:
                a.volumeLayout.setVisibility(View.GONE);
                a.volumeOverlay.setVisibility(View.GONE);
                break;
            case 2:
                a.fetchEpgInfo();
                break;
            case 3:
                a.showAnnouncement();
                a.reminderHandler.postDelayed(this, Integer.parseInt(a.reminderIntervalMinutes) * 60000L);
                break;
            case 4:
                a.refreshChannelList();
                break;
            case 5:
                // The 10 s stretch since the last input has passed.
                a.controlsShown = true;
                break;
            case 7:
                a.announcementLayout.setAlpha(0.0F);
                break;
            case 8: {
                // Guide of the channel selected in the list; the flag makes the guide update snap
                // back to the playing channel later (tasks 4/2) instead of at once. The playing
                // channel's guide also fills the header labels, as a channel step does.
                LoadChannelsTask channels = (LoadChannelsTask) a.channelList.getOnItemSelectedListener();
                // In full screen a selection left over from before a channel step would show a guide that is not playing.
                if (a.listState.equals("0") && channels.selected != a.currentIndex) {
                    return;
                }
                a.epgRefreshFlag = true;
                channels.showGuide(channels.selected, channels.isPlaying(channels.selected) ? "no" : "yes");
                break;
            }
            case 9:
                // 5 s without input: the control bar hides and the D-pad volume keys work again.
                a.fullscreenEpgLayout.setVisibility(View.GONE);
                a.bottomBar.setVisibility(View.GONE);
                a.isSwitching = false;
                break;
            default:
                break;
        }
    }
}
