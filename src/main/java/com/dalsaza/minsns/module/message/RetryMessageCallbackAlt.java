/*
 * Reports one resend attempt's outcome to the activity's sendStatusHandler as a Message. The
 * Message bundles the list index and retry count in the same way as RetryMessageCallback.
 */
package com.dalsaza.minsns.module.message;

import android.os.Bundle;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

class RetryMessageCallbackAlt extends RongIMClient.SendMessageCallback {
    final SingleChatActivity activity;
    final int index;
    final int count;

    RetryMessageCallbackAlt(SingleChatActivity activity, int index, int count) {
        this.activity = activity;
        this.index = index;
        this.count = count;
    }

    @Override
    public void onSuccess(Object o) {
        onSendSuccess((Integer) o);
    }

    public void onSendSuccess(Integer integer) {
        // The status is updated by the reported id before the handler is queued, so the handler
        // later settles the message from that status.
        activity.updateSentStatus(integer, Message.SentStatus.SENT);
        android.os.Message message = new android.os.Message();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putInt("count", 2);
        message.setData(bundle);
        activity.sendStatusHandler.sendMessage(message);
    }

    @Override
    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
        android.os.Message message = new android.os.Message();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        // Failure forwards the count unchanged. For example, an attempt built with count 1 becomes
        // 2 in the handler and is sent once more.
        bundle.putInt("count", count);
        message.setData(bundle);
        activity.sendStatusHandler.sendMessage(message);
    }
}
