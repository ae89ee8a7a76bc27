package com.synolix.nntxcpro.lupitivu;

import android.util.Log;

/** Keeps which stream is watched while the Lupi panel is active, and reports it. */
public class LupiScreenManager {
    public static volatile int activeStreamId;
    public static volatile String activeKind;
    public static volatile String activeTitle;

    public static void startWatch(int streamId, String kind, String title) {
        if (!LupiPanel.isActive()) {
            return;
        }
        activeStreamId = streamId;
        activeKind = kind;
        activeTitle = title;
        new Thread(new WatchRunnable()).start();
    }

    public static void stopWatch() {
        activeStreamId = 0;
        activeKind = null;
        activeTitle = null;
    }

    /** Reports the active stream; nothing while no watch runs. */
    public static class WatchRunnable implements Runnable {
        @Override
        public void run() {
            String kind = activeKind;
            if (kind == null) {
                return;
            }
            Log.i("NNTXC", "LupiScreenManager -- watching " + kind + ":" + activeStreamId + ":" + activeTitle);
        }
    }
}
