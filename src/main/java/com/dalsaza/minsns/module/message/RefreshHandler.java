/*
 * Handler tied to the looper of the thread that creates it. Any message, whatever its contents,
 * makes the fragment sync its conversations with false.
 */
package com.dalsaza.minsns.module.message;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    final MessageListFragment fragment;

    RefreshHandler(MessageListFragment messagelistfragment) {
        super();
        this.fragment = messagelistfragment;
    }

    @Override
    public void handleMessage(Message message) {
        fragment.syncConversations(false);
    }
}
