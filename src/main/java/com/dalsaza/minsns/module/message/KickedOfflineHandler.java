/*
 * Runs on the handler's thread after the chat screen learns it was kicked offline: it shows a
 * toast, then asks RongImManager to connect again using the stored token.
 */
package com.dalsaza.minsns.module.message;

import android.os.Handler;
import android.os.Message;

import com.dalsaza.minsns.commonutils.ToastUtils;

class KickedOfflineHandler extends Handler
{

    final SingleChatActivity activity;

    KickedOfflineHandler(SingleChatActivity singlechatactivity)
    {
        activity = singlechatactivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        ToastUtils.showToast(activity, "\u60A8\u7684\u8D26\u6237\u5728\u5176\u4ED6\u624B\u673A\u767B\u5F55");
        RongImManager.getInstance().connect(activity);
    }
}
