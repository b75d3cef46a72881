/*
 * Holds the list index and retry count of one resend attempt. It turns the library's send outcome
 * into a handler Message whose data bundle carries those two values.
 */
package com.dalsaza.minsns.module.message;

import android.os.Bundle;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * Reports the result of one retry to the activity's sendStatusHandler, which decides whether to try
 * again.
 */
class RetryMessageCallback extends RongIMClient.SendMessageCallback {
    final SingleChatActivity activity;
    final int index;
    final int count;

    RetryMessageCallback(SingleChatActivity activity, int index, int count) {
        this.activity = activity;
        this.index = index;
        this.count = count;
    }

    @Override
    public void onSuccess(Object o) {
        onSendSuccess((Integer) o);
    }

    public void onSendSuccess(Integer integer) {
        activity.updateSentStatus(integer, Message.SentStatus.SENT);
        // A fresh Message is posted so that SendStatusHandler makes the status decision on the
        // handler's thread.
        android.os.Message message = new android.os.Message();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        // Success sends count 2, one below the limit: the handler raises it to 3, stops retrying
        // and settles the message from its status.
        bundle.putInt("count", 2);
        message.setData(bundle);
        activity.sendStatusHandler.sendMessage(message);
    }

    @Override
    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
        android.os.Message message = new android.os.Message();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        // Failure passes the count back unchanged; the handler adds one and resends while the
        // result stays below 3.
        bundle.putInt("count", count);
        message.setData(bundle);
        activity.sendStatusHandler.sendMessage(message);
    }
}
