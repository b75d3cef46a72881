/*
 * Click handler that routes the comment screen's back button through onBackPressed, so that
 * method's behavior applies.
 */
package com.dalsaza.minsns.module.recommend;

import android.view.View;

class CommentBackClickListener implements View.OnClickListener {
    final CommentActivity activity;

    CommentBackClickListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
