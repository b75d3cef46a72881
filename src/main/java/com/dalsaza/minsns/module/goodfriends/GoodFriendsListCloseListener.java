/*
 * Click handler that closes the good-friends list activity by calling finish and holds only the
 * reference to that activity.
 */
package com.dalsaza.minsns.module.goodfriends;

import android.view.View;

class GoodFriendsListCloseListener implements View.OnClickListener {
    final GoodFriendsListActivity activity;

    GoodFriendsListCloseListener(GoodFriendsListActivity goodFriendsListActivity) {
        activity = goodFriendsListActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
