/*
 * Receives the conversation list from the Rong IM client and copies it into the fragment's
 * conversationList, then asks the fragment to sync its display with true. Success and error both
 * enable the empty tip. Both also end a pending pull-to-refresh by resetting the list view and
 * clearing refreshRequested.
 */
package com.dalsaza.minsns.module.message;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

class ConversationListCallback extends RongIMClient.ResultCallback {
    final MessageListFragment fragment;

    ConversationListCallback(MessageListFragment messagelistfragment) {
        super();
        this.fragment = messagelistfragment;
    }

    @Override
    public void onSuccess(Object obj) {
        handleConversations((List<Conversation>) obj);
    }

    public void handleConversations(List<Conversation> list) {
        fragment.emptyTipEnabled = true;
        // An existing list object is cleared and reused rather than replaced, so any other holder
        // of that list sees the new contents.
        if (fragment.conversationList != null)
            fragment.conversationList.clear();
        else fragment.conversationList = new ArrayList<Conversation>();
        // A null result leaves conversationList empty instead of failing.
        if (list != null) {
            fragment.conversationList.addAll(list);
        }
        fragment.syncConversations(true);
        // resetState is called only when a refresh was requested, and the flag is reset so a
        // later load does not stop it again.
        if (fragment.refreshRequested) {
            fragment.listView.resetState();
            fragment.refreshRequested = false;
        }
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorcode) {
        fragment.emptyTipEnabled = true;
        if (fragment.refreshRequested) {
            fragment.listView.resetState();
            fragment.refreshRequested = false;
        }
    }
}
