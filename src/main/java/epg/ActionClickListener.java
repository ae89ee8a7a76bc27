/*
 * Opens the system Settings screen when the button is clicked, and keeps the player activity only
 * to start that screen from it.
 */
package epg;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.synolix.nntxcpro.PlayStreamEPGActivity;

/** The settings button (case 25): opens the device settings. */
public class ActionClickListener implements View.OnClickListener {
    public final PlayStreamEPGActivity activity;

    public ActionClickListener(int mode, PlayStreamEPGActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
    }
}
