/*
 * Click handler that passes each click to the consume-detail activity's onRetry, so the retry
 * logic itself lives in that activity.
 */
package com.dalsaza.minsns.module.goodfriends;

import android.view.View;

class ConsumeDetailRetryListener implements View.OnClickListener {
    final ConsumeDetailActivity activity;

    ConsumeDetailRetryListener(ConsumeDetailActivity consumeDetailActivity) {
        activity = consumeDetailActivity;
    }

    @Override
    public void onClick(View v) {
        activity.onRetry();
    }
}
