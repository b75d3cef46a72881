/*
 * Reacts to the notification switch on the message settings screen. Checked stores "0" and
 * unchecked stores "1" in the activity's notificationStatus. For friend settings it logs an
 * analytics event and sends the new status for memberCode through RongImManager. Otherwise the
 * activity's own updateNotificationStatus applies it.
 */
package com.dalsaza.minsns.module.message;

import android.widget.CompoundButton;

import com.umeng.analytics.MobclickAgent;

class NotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final MessageSettingActivity activity;

    NotificationSwitchListener(MessageSettingActivity messagesettingactivity) {
        this.activity = messagesettingactivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        if (flag) {
            // The field is set before the update step at the end, which passes it to RongImManager
            // in the friend case.
            activity.notificationStatus = "0";
            if (activity.isFriendSettings)
                MobclickAgent.onEvent(activity.activity, "1153");
        } else {
            activity.notificationStatus = "1";
            if (activity.isFriendSettings)
                MobclickAgent.onEvent(activity.activity, "1154");
        }
        if (activity.isFriendSettings) {
            RongImManager.getInstance().setNotificationStatus(activity.memberCode, activity.notificationStatus);
        } else activity.updateNotificationStatus();

    }
}
