package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.synolix.nntxcpro.PlayStreamEPGActivity;

/** "PlayStreamEPGActivityProgramAndMessageReceiver" (case 20): a message opens the message dialog. */
public class ProgramMessageReceiver extends BroadcastReceiver {
    public final PlayStreamEPGActivity activity;

    public ProgramMessageReceiver(int mode, PlayStreamEPGActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra("message");
        // A broadcast without a message (a programme one) opens nothing.
        if (message == null) {
            return;
        }
        activity.message = message;
        String endReason = intent.getStringExtra("end_reason");
        PlayStreamEPGActivity.showMessageDialog(activity, endReason == null ? "" : endReason);
    }
}
