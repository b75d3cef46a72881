/*
 * Opens the friend info screen for a chat participant. It builds a Person from the user's ID and
 * portrait URI, passes it as the personEntity extra, and then logs an analytics event.
 */
package com.dalsaza.minsns.module.message;

import android.content.Intent;
import android.view.View;

import com.dalsaza.minsns.entity.Person;
import com.dalsaza.minsns.module.goodfriends.GoodFriendsInfoActivity;
import com.umeng.analytics.MobclickAgent;

import io.rong.imlib.model.UserInfo;

/**
 * 查看用户信息
 */
class UserInfoClickListener implements View.OnClickListener {
    final ChatAdapter adapter;
    final UserInfo user;

    UserInfoClickListener(ChatAdapter chatAdapter, UserInfo user) {
        this.adapter = chatAdapter;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.activityContext, GoodFriendsInfoActivity.class);
        Person person = new Person();
        person.setMemberCode(user.getUserId());
        // toString is called on the portrait URI directly, so a user without one fails here.
        person.setHeaderUrl(user.getPortraitUri().toString());
        intent.putExtra("personEntity", person);
        adapter.activityContext.startActivity(intent);
        MobclickAgent.onEvent(adapter.activityContext, "1151");
    }
}
