/*
 * Click handler for the report screen's title back control that closes the activity with finish.
 */
package com.dalsaza.minsns.module.goodfriends;

import android.view.View;

class ReportCloseListener implements View.OnClickListener {
    final ReportActivity activity;

    ReportCloseListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
