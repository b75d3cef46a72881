/*
 * Closes the resend dialog when its cancel option is clicked.
 */
package com.dalsaza.minsns.module.message;

import android.app.AlertDialog;
import android.view.View;

class CancelDialogListener implements View.OnClickListener {
    final ResendClickListener owner;
    final AlertDialog dialog;

    CancelDialogListener(ResendClickListener owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only dismisses the dialog, so the message is not resent and keeps its current sent
        // status.
        dialog.dismiss();
    }
}
