/*
 * Handles both buttons of NoticeDialogFragment's dialog. Kind 0 finishes the activity and any
 * other kind calls askSubscribeOrWatch(true). Each branch casts the fragment's listener to
 * BBVActivity, so a different host throws ClassCastException.
 */
package app.ads;

import android.content.DialogInterface;

import bbv.avdev.bbvpn.BBVActivity;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final NoticeDialogFragment dialog;

    public DialogButtonListener(NoticeDialogFragment dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // kind 0 is the negative button, any other kind the positive one
        if (kind == 0) {
            ((BBVActivity) this.dialog.listener).finish();
        } else {
            ((BBVActivity) this.dialog.listener).askSubscribeOrWatch(true);
        }
    }
}
