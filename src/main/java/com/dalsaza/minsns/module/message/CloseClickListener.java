/*
 * Close button handler that finishes the activity held in CurrentMonthRecommendActivity's activity
 * field, which closes that screen.
 */
package com.dalsaza.minsns.module.message;

import android.view.View;

/**
 * 关闭
 */
class CloseClickListener implements View.OnClickListener {
    final CurrentMonthRecommendActivity activity;

    CloseClickListener(CurrentMonthRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.activity.finish();
    }
}
