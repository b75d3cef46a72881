/*
 * Passes the clicked view's tag to the detail activity's openImageDetail; the tag must be a
 * String, or the cast throws ClassCastException.
 */
package com.dalsaza.minsns.module.recommend;

import android.view.View;

class RecommendTagClickListener implements View.OnClickListener {
    final RecommendDetailActivity activity;

    RecommendTagClickListener(RecommendDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        activity.openImageDetail(tag);
    }
}
