/*
 * Handles the resume dialog's buttons. Mode 0 seeks to resumePosition and any other mode seeks to
 * 0. Then the player is started and the dialog is closed.
 */
package ui;

import android.app.Dialog;
import android.view.View;

import com.synolix.nntxcpro.PlayStreamEPGActivity;

/** Resume dialog: 0 resumes at resumePosition, 1 starts over; both start the player and close. */
public class ResumeDialogListener implements View.OnClickListener {
    public final PlayStreamEPGActivity activity;
    public final Dialog dialog;
    public final int mode;

    public ResumeDialogListener(PlayStreamEPGActivity activity, Dialog dialog, int mode) {
        this.activity = activity;
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        PlayStreamEPGActivity a = activity;
        // The seek runs before startPlayer. If the player setting matches neither player, seekTo
        // does nothing, and only the start and dismiss take effect.
        SeekBarListener.seekTo(a, mode == 0 ? a.resumePosition : 0L);
        a.startPlayer();
        dialog.dismiss();
    }
}
