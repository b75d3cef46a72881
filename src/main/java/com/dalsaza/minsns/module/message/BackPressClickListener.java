/*
 * Click handler for the message settings screen. It runs the activity's normal back-press
 * handling, so the tapped view behaves like the system back key.
 */
package com.dalsaza.minsns.module.message;

import android.view.View;

/**
 * 消息设置页面的监听
 */
class BackPressClickListener implements View.OnClickListener {
    final MessageSettingActivity activity;

    BackPressClickListener(MessageSettingActivity messagesettingactivity) {
        this.activity = messagesettingactivity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
