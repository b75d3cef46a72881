/*
 * Logs the outcome of removing a friend's conversation, which RongImManager.removeConversation
 * requests. onSuccess casts the raw result to Boolean and passes it to onClearSuccess, which logs
 * success whatever that value is. onError logs the error code.
 */
package com.dalsaza.minsns.module.message;

import com.dalsaza.minsns.commonutils.Logger;

import io.rong.imlib.RongIMClient;

class ClearFriendMessageCallback extends RongIMClient.ResultCallback
{

    final RongImManager manager;

    ClearFriendMessageCallback(RongImManager rongimmanager)
    {
        manager = rongimmanager;
    }

    public void onClearSuccess(Boolean boolean1)
    {
        Logger.getInstance().error(" clear friend message  success");
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorcode)
    {
        Logger.getInstance().error((new StringBuilder()).append(" clear friend message  fail").append(errorcode).toString());
    }

    @Override
    public void onSuccess(Object obj)
    {
        onClearSuccess((Boolean)obj);
    }
}
