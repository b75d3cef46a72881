/*
 * Click handler that closes the owning consume-detail activity by calling finish and keeps no
 * state besides that reference.
 */
package com.dalsaza.minsns.module.goodfriends;

import android.view.View;

class ConsumeDetailCloseListener implements View.OnClickListener {
    final ConsumeDetailActivity activity;

    ConsumeDetailCloseListener(ConsumeDetailActivity consumeDetailActivity) {
        activity = consumeDetailActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
