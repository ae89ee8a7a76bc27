// Stand-in for androidx LocalBroadcastManager: one registry per application; a send is delivered on the
// main looper to each receiver whose filter matches.
package androidx.localbroadcastmanager.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;

public class LocalBroadcastManager {
    private static LocalBroadcastManager shared;

    private final Context application;
    private final ArrayList<BroadcastReceiver> receivers = new ArrayList<>();
    private final ArrayList<IntentFilter> filters = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private LocalBroadcastManager(Context application) {
        this.application = application;
    }

    public static LocalBroadcastManager getInstance(Context context) {
        Context application = context.getApplicationContext();
        // A different application context replaces the shared instance here; the library keeps a
        // single instance for the process.
        if (shared == null || shared.application != application) {
            shared = new LocalBroadcastManager(application);
        }
        return shared;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.add(receiver);
        filters.add(filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        for (int i = receivers.size() - 1; i >= 0; i--) {
            if (receivers.get(i) == receiver) {
                receivers.remove(i);
                filters.remove(i);
            }
        }
    }

    public boolean sendBroadcast(Intent intent) {
        boolean matched = false;
        for (int i = 0; i < receivers.size(); i++) {
            if (filters.get(i).match(application.getContentResolver(), intent, false, "LocalBroadcastManager") >= 0) {
                BroadcastReceiver receiver = receivers.get(i);
                // The posted delivery still runs if the receiver unregisters first; the library
                // skips receivers unregistered before delivery.
                mainHandler.post(() -> receiver.onReceive(application, intent));
                matched = true;
            }
        }
        return matched;
    }
}
