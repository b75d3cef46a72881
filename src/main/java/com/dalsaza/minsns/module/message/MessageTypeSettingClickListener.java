package com.dalsaza.minsns.module.message;

import android.content.Intent;
import android.view.View;

/**
 * Opens the settings screen and passes the current notificationStatus value under the "notifactionstatus"
 * key.
 */
class MessageTypeSettingClickListener
    implements android.view.View.OnClickListener
{

    final MessageTypeActivity activity;

    MessageTypeSettingClickListener(MessageTypeActivity messagetypeactivity)
    {
        activity = messagetypeactivity;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(activity.context, MessageSettingActivity.class);
        intent.putExtra("notifactionstatus", activity.notificationStatus);
        // Request code 1021 lets MessageTypeActivity recognise this result in onActivityResult.
        activity.startActivityForResult(intent, 1021);
    }
}
