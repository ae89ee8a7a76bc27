/*
 * Handles the result of one Cast media load for candidates[index]. On success it shows a short
 * toast naming that candidate. On failure it asks the activity to cast again from the next
 * candidate, so retries walk the list one entry at a time.
 */
package ui;

import android.widget.Toast;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.ResultCallback;
import com.synolix.nntxcpro.PlayStreamEPGActivity;

import java.util.ArrayList;

/** Cast load result (case 1): a failure tries the next candidate, a success says so. */
public class CastLoadCallback implements ResultCallback {
    public final PlayStreamEPGActivity activity;
    public final RemoteMediaClient client;
    public final ArrayList<String> candidates;
    public final int index;

    public CastLoadCallback(PlayStreamEPGActivity activity, RemoteMediaClient client, ArrayList<String> candidates, int index,
            int mode) {
        this.activity = activity;
        this.client = client;
        this.candidates = candidates;
        this.index = index;
    }

    @Override
    public void onResult(RemoteMediaClient.MediaChannelResult result) {
        if (result.success) {
            Toast.makeText(activity, "Casting " + candidates.get(index), Toast.LENGTH_SHORT).show();
        } else {
            // index + 1 is passed even after the last candidate, so staying in bounds is left to
            // castStream.
            activity.castStream(client, candidates, index + 1);
        }
    }
}
