/*
 * Result callback for clearing conversations through the Rong IM client. On success it sets the
 * user refresh flag to false, using the fragment's activity. An error changes nothing.
 */
package com.dalsaza.minsns.module.message;

import com.dalsaza.minsns.commonutils.UserInfoManager;

import io.rong.imlib.RongIMClient;

class ClearConversationCallback extends RongIMClient.ResultCallback {
    final MessageListFragment fragment;

    ClearConversationCallback(MessageListFragment messagelistfragment) {
        super();
        this.fragment = messagelistfragment;
    }

    @Override
    public void onSuccess(Object obj) {
        UserInfoManager.setRefresh(fragment.getActivity(), false);
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorcode) {
        return;
    }

}
