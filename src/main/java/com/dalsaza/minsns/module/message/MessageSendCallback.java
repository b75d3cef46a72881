package com.dalsaza.minsns.module.message;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

class MessageSendCallback extends RongIMClient.SendMessageCallback {
    final SingleChatActivity activity;

    MessageSendCallback(SingleChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        onSendSuccess((Integer) o);
    }

    /**
     * The library reports the message id, and the status is updated by id rather than by position.
     */
    public void onSendSuccess(Integer integer) {
        activity.updateSentStatus(integer, Message.SentStatus.SENT);
        // -1 means no id has been recorded yet, so the first message sent fixes it.
        if (activity.oldestMessageId == -1)
            activity.oldestMessageId = integer.intValue();
    }

    @Override
    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
        // The failed message is found by the id the library reports (the last one if none matches)
        // and enters the retry cycle from count 0.
        int index = activity.messages.size() - 1;
        for (int i = 0; i < activity.messages.size(); i++)
            if (activity.messages.get(i).getMessageId() == integer) index = i;
        activity.resendMessage(index, 0);
        if (activity.oldestMessageId == -1)
            activity.oldestMessageId = activity.messages.get(activity.messages.size() - 1).getMessageId();
    }
}
