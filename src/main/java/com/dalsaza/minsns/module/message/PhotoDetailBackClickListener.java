/*
 * Handles the photo detail screen's back control by running the activity's normal back handling,
 * so any onBackPressed override still applies.
 */
package com.dalsaza.minsns.module.message;

import android.view.View;

class PhotoDetailBackClickListener implements View.OnClickListener {
    final PhotoDetailActivity activity;

    PhotoDetailBackClickListener(PhotoDetailActivity photodetailactivity)
    {
        activity = photodetailactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.onBackPressed();
    }
}
