/*
 * Click listener that dismisses its dialog; BaseAlertDialog attaches it to the confirm button when
 * no confirm listener is set.
 */
package com.dalsaza.minsns.view;

import android.view.View;

class ConfirmDismissListener implements View.OnClickListener {
    final BaseAlertDialog dialog;

    ConfirmDismissListener(BaseAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
