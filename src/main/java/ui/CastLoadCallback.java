package ui;

import android.widget.Toast;

import com.synolix.nntxcpro.PlayStreamEPGActivity;

import java.util.ArrayList;

/** Cast load result (case 1): a failure tries the next candidate, a success says so. */
public class CastLoadCallback implements X3.ResultCallback {
    public final PlayStreamEPGActivity activity;
    public final X3.g client;
    public final ArrayList<String> candidates;
    public final int index;

    public CastLoadCallback(PlayStreamEPGActivity activity, X3.g client, ArrayList<String> candidates, int index,
            int mode) {
        this.activity = activity;
        this.client = client;
        this.candidates = candidates;
        this.index = index;
    }

    @Override
    public void onResult(X3.LoadResult result) {
        if (result.success) {
            Toast.makeText(activity, "Casting " + candidates.get(index), 0).show();
        } else {
            activity.castStream(client, candidates, index + 1);
        }
    }
}
