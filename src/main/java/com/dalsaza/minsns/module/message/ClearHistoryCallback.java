/*
 * Handles the result of clearing a chat's history through the Rong IM client. Success shows a
 * toast and sets the settings activity's clearedMessages flag. An error leaves both untouched.
 */
package com.dalsaza.minsns.module.message;

import com.dalsaza.minsns.commonutils.ToastUtils;

import io.rong.imlib.RongIMClient;

class ClearHistoryCallback extends RongIMClient.ResultCallback {
    final MessageSettingActivity activity;

    ClearHistoryCallback(MessageSettingActivity messagesettingactivity) {
        super();
        this.activity = messagesettingactivity;
    }

    @Override
    public void onSuccess(Object obj) {
        // The result object is cast to Boolean before being passed on.
        onClearSuccess((Boolean) obj);
    }

    public void onClearSuccess(Boolean boolean1) {
        ToastUtils.showToast(activity, "已经清空记录!");
        activity.clearedMessages = true;
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorcode) {

    }


}
