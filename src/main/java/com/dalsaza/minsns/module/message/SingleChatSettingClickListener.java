/*
 * Opens the chat settings screen for the current friend with its nickname, targetId as memberCode,
 * the notifyStatus string and the remark, under request code 1017. Extra keys, including the
 * spelling "notifactionstatus", must match what the settings screen reads.
 */
package com.dalsaza.minsns.module.message;

import android.content.Intent;
import android.view.View;

class SingleChatSettingClickListener implements View.OnClickListener
{

    final SingleChatActivity activity;

    SingleChatSettingClickListener(SingleChatActivity singlechatactivity)
    {
        activity = singlechatactivity;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(activity, MessageSettingActivity.class);
        intent.putExtra("nickname", activity.nickname);
        intent.putExtra("memberCode", activity.targetId);
        intent.putExtra("notifactionstatus", activity.notifyStatus);
        intent.putExtra("remark", activity.remark);
        activity.startActivityForResult(intent, 1017);
    }
}
