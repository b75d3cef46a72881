/*
 * On confirmation, finds the message with the stored id in the activity's list, restarts its send
 * at retry count 0 and closes the dialog.
 */
package com.dalsaza.minsns.module.message;

import android.app.AlertDialog;
import android.view.View;


class ResendConfirmListener implements View.OnClickListener {
    final ResendClickListener owner;
    final int messageId;
    final AlertDialog dialog;

    ResendConfirmListener(ResendClickListener owner, int messageId, AlertDialog dialog) {
        this.owner = owner;
        this.messageId = messageId;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // If no id matches, nothing is resent and the dialog stays open.
        for (int i = 0; i < owner.activity.messages.size(); i++) {
            if (owner.activity.messages.get(i).getMessageId() == messageId) {
                owner.activity.resendMessage(i, 0);
                dialog.dismiss();
            }
        }
    }
}
