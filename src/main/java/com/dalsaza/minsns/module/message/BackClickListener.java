/*
 * Turns a click on the attached view into the activity's back-press handling, as pressing back
 * would.
 */
package com.dalsaza.minsns.module.message;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final SingleChatActivity activity;

    BackClickListener(SingleChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
