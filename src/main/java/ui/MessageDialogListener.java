package ui;

import android.app.Dialog;
import android.view.View;

import com.synolix.nntxcpro.PlayStreamEPGActivity;

/** OK of the message dialog (case 4): closes it; the end reason asks for nothing more. */
public class MessageDialogListener implements View.OnClickListener {
    public final Dialog dialog;

    public MessageDialogListener(PlayStreamEPGActivity activity, Dialog dialog, String endReason, int mode) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
