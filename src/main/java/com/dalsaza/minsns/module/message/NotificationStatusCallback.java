/*
 * Receives a conversation's notification status from the Rong IM client and writes it into each
 * matching entry of the fragment's messageList, then rebinds the adapter. An entry matches when
 * its type is "0" and its target ID equals the ID given at construction. An error leaves the list
 * unchanged.
 */
package com.dalsaza.minsns.module.message;

import com.dalsaza.minsns.entity.MessageListEntity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

class NotificationStatusCallback extends RongIMClient.ResultCallback {
    final MessageListFragment fragment;
    final String targetId;

    NotificationStatusCallback(MessageListFragment messagelistfragment, String targetId) {
        super();
        this.fragment = messagelistfragment;
        this.targetId = targetId;
    }

    @Override
    public void onSuccess(Object obj) {
        updateNotificationStatus((Conversation.ConversationNotificationStatus) obj);
    }

    public void updateNotificationStatus(Conversation.ConversationNotificationStatus conversationnotificationstatus) {
        if (fragment.messageList != null && fragment.messageList.size() > 0) {
            for (int i = 0; i < fragment.messageList.size(); i++) {
                MessageListEntity entity = fragment.messageList.get(i);
                // The constant-first equals lets a null type simply not match. getTargetId,
                // however, must be non-null for a type "0" entry.
                if ("0".equals(entity.getMessageType()) && entity.getTargetId().equals(targetId)) {
                    // Do-not-disturb maps to 0, which makes MessageListAdapter show the mute icon.
                    // Any other status maps to 1.
                    if (conversationnotificationstatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                        fragment.messageList.get(i).setNotifactionStatus(0);
                    } else fragment.messageList.get(i).setNotifactionStatus(1);

                    // This runs once per matching entry, and each call redraws the whole list.
                    fragment.adapter.setEntities(fragment.messageList);
                }
            }

        }
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorcode) {
        return;
    }

}
