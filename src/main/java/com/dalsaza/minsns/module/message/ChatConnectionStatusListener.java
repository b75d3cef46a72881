/*
 * Watches the IM connection state and only reacts to KICKED_OFFLINE_BY_OTHER_CLIENT, posting an
 * empty message with what 0 to the activity's connectionHandler so the response runs on that
 * handler's thread.
 */
package com.dalsaza.minsns.module.message;

import io.rong.imlib.RongIMClient;

class ChatConnectionStatusListener
    implements io.rong.imlib.RongIMClient.ConnectionStatusListener
{

    final SingleChatActivity activity;

    ChatConnectionStatusListener(SingleChatActivity singlechatactivity)
    {
        activity = singlechatactivity;
    }

    @Override
    public void onChanged(io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus connectionstatus)
    {
        if (io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT.equals(connectionstatus))
            activity.connectionHandler.sendEmptyMessage(0);
    }
}
