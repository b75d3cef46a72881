/*
 * Passes the clicked view's tag to the detail activity's openImageDetail; the tag must be a
 * String, or the cast throws ClassCastException.
 */
package com.dalsaza.minsns.module.recommend;

import android.view.View;

class RecommendTagListener implements View.OnClickListener {
    final RecommendDetailActivity activity;

    RecommendTagListener(RecommendDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        String tag = (String) arg0.getTag();
        activity.openImageDetail(tag);
    }
}
