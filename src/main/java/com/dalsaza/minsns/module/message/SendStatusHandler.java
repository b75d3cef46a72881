/*
 * Drives each step of the resend cycle from a Message carrying a list index and a retry count. The
 * count is incremented and the message resent while it stays below 3. Otherwise the message's
 * final status is fixed, saved to chat history and the list refreshed. The index must still be
 * valid in activity.messages when the Message is handled.
 */
package com.dalsaza.minsns.module.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.commonutils.NetworkUtils;
import com.dalsaza.minsns.commonutils.ToastUtils;

class SendStatusHandler extends Handler {
    final SingleChatActivity activity;

    SendStatusHandler(SingleChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        int index = bundle.getInt("index");
        int retryCount = bundle.getInt("count");
        // Trace: count 0 becomes 1 and resends, 1 becomes 2 and resends, and 2 (also posted on
        // success) becomes 3 and ends the cycle.
        retryCount++;
        // resend until the third attempt, then settle the message's final status
        if (retryCount < 3)
            activity.resendMessage(index, retryCount);
        else {
            // At the limit, a FAILED message stays FAILED, with a no-network toast only when no
            // network is available.
            if (activity.messages.get(index).getSentStatus() == io.rong.imlib.model.Message.SentStatus.FAILED) {
                if (!NetworkUtils.isNetworkAvailable(activity))
                    ToastUtils.showToast(activity, activity.getString(R.string.string_netconnect_nonet));
                activity.saveChatHistory(activity.messages.get(index));
                activity.refreshMessageList();
            } else if (activity.messages.get(index).getSentStatus() == io.rong.imlib.model.Message.SentStatus.SENDING) {
                // A message still SENDING after the last attempt is marked FAILED.
                activity.messages.get(index).setSentStatus(io.rong.imlib.model.Message.SentStatus.FAILED);
                activity.saveChatHistory(activity.messages.get(index));
                activity.refreshMessageList();
            } else {
                // Any other status is recorded as SENT.
                activity.messages.get(index).setSentStatus(io.rong.imlib.model.Message.SentStatus.SENT);
                activity.saveChatHistory(activity.messages.get(index));
                activity.refreshMessageList();
            }
        }
    }
}
