/*
 * Click handler that closes the owning remark activity by calling finish and does no other work.
 */
package com.dalsaza.minsns.module.goodfriends;

import android.view.View;

class AddRemarkCloseListener implements View.OnClickListener {
    final AddRemarkActivity activity;

    AddRemarkCloseListener(AddRemarkActivity addRemarkActivity) {
        activity = addRemarkActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
