/*
 * Click handler that opens InviteActivity. The Intent uses the list activity's activity field as
 * its context, and the list activity itself starts it.
 */
package com.dalsaza.minsns.module.goodfriends;

import android.content.Intent;
import android.view.View;

import com.dalsaza.minsns.module.localmsgshare.InviteActivity;

class GoodFriendsInviteListener implements View.OnClickListener {
    final GoodFriendsListActivity activity;

    GoodFriendsInviteListener(GoodFriendsListActivity goodFriendsListActivity) {
        activity = goodFriendsListActivity;
    }

    @Override
    public void onClick(View v) {
        Intent it = new Intent(activity.activity, InviteActivity.class);
        activity.startActivity(it);
    }
}
