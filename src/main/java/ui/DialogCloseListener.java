package ui;

import android.app.Dialog;
import android.view.View;

/** Closes the dialog (cases 5 info OK, 7 track cancel). */
public class DialogCloseListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogCloseListener(Dialog dialog, int mode) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
