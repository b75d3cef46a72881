/*
 * Receives a page of older chat messages and passes the list to the activity's prependMessages;
 * the unchecked cast in onSuccess assumes the result is a List of Message. Errors are ignored, so
 * a failed load adds nothing.
 */
package com.dalsaza.minsns.module.message;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.List;

class HistoryMessagesCallback extends RongIMClient.ResultCallback
{

    final SingleChatActivity activity;

    HistoryMessagesCallback(SingleChatActivity singlechatactivity)
    {
        activity = singlechatactivity;
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorcode)
    {
    }

    public void onHistoryLoaded(List<Message> list)
    {
        activity.prependMessages(list);
    }

    @Override
    public void onSuccess(Object obj)
    {
        onHistoryLoaded((List)obj);
    }
}
