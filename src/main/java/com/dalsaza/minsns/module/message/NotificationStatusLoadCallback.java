/*
 * Loads the chat's notification setting into the activity's notifyStatus string, which the
 * settings screen later receives. onSuccess casts the raw result and passes it on. Errors are only
 * logged and leave notifyStatus unchanged.
 */
package com.dalsaza.minsns.module.message;

import com.dalsaza.minsns.commonutils.Logger;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

class NotificationStatusLoadCallback
    extends RongIMClient.ResultCallback
{

    final SingleChatActivity activity;

    NotificationStatusLoadCallback(SingleChatActivity singlechatactivity)
    {
        activity = singlechatactivity;
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorcode)
    {
        Logger.getInstance().info((new StringBuilder()).append("errorCode:").append(errorcode).toString());
    }

    public void onNotificationStatusLoaded(Conversation.ConversationNotificationStatus conversationnotificationstatus)
    {
        // DO_NOT_DISTURB maps to "0" and any other status maps to "1", which is the encoding
        // RongImManager.setNotificationStatus reads back.
        if (conversationnotificationstatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB)
            activity.notifyStatus = "0";
        else
            activity.notifyStatus = "1";
    }

    @Override
    public void onSuccess(Object obj)
    {
        onNotificationStatusLoaded((Conversation.ConversationNotificationStatus)obj);
    }
}
