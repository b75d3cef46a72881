/*
 * Click handler for the back control that calls the activity's onBackPressed, so any override of
 * that method also applies to this control.
 */
package com.dalsaza.minsns.module.goodfriends;

import android.view.View;

class GoodFriendsInfoBackListener implements View.OnClickListener {
    final GoodFriendsInfoActivity activity;

    GoodFriendsInfoBackListener(GoodFriendsInfoActivity goodFriendsInfoActivity) {
        activity = goodFriendsInfoActivity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
