/*
 * Logs the result of RongImManager.setNotificationStatus: the applied status on success, or the
 * error code on failure. onSuccess casts the raw result to ConversationNotificationStatus before
 * logging it. No state is changed.
 */
package com.dalsaza.minsns.module.message;

import com.dalsaza.minsns.commonutils.Logger;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

class NotificationStatusSetCallback extends RongIMClient.ResultCallback
{

    final RongImManager manager;

    NotificationStatusSetCallback(RongImManager rongimmanager)
    {
        manager = rongimmanager;
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorcode)
    {
        Logger.getInstance().info((new StringBuilder()).append("errorCode:").append(errorcode).toString());
    }

    public void onStatusSet(Conversation.ConversationNotificationStatus conversationnotificationstatus)
    {
        Logger.getInstance().info((new StringBuilder()).append("success:").append(conversationnotificationstatus).toString());
    }

    @Override
    public void onSuccess(Object obj)
    {
        onStatusSet((Conversation.ConversationNotificationStatus)obj);
    }
}
