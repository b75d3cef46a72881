/*
 * Handles taps on the message settings list, choosing the action by row position.
 */
package com.dalsaza.minsns.module.message;

import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;

class SettingItemClickListener implements AdapterView.OnItemClickListener {
    final MessageSettingActivity activity;

    SettingItemClickListener(MessageSettingActivity messagesettingactivity) {
        this.activity = messagesettingactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long j) {
        // Row 0 clears chat history and logs an event under friend settings, or clears system
        // messages otherwise. Row 1 and any later row show the clear dialog.
        switch (i) {
            case 0:
                if (activity.isFriendSettings) {
                    activity.clearChatHistory();
                    MobclickAgent.onEvent(activity.activity, "1152");
                } else {
                    activity.clearSystemMessages();
                }
                break;
            case 1:
                activity.clearDialog.show();
                break;
            default:
                activity.clearDialog.show();
                break;
        }
    }
}
