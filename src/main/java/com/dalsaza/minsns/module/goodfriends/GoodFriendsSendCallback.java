/*
 * Callback for a RongIMClient message send. On success it shows a share-confirmation toast using
 * the list activity's activity field as context, and onError does nothing.
 */
package com.dalsaza.minsns.module.goodfriends;

import com.dalsaza.minsns.commonutils.ToastUtils;

import io.rong.imlib.RongIMClient;

    class GoodFriendsSendCallback extends RongIMClient.SendMessageCallback {
        final GoodFriendsListActivity activity;

        GoodFriendsSendCallback(
                GoodFriendsListActivity goodFriendsListActivity) {
            activity = goodFriendsListActivity;
        }

        @Override
        public void onSuccess(Object obj) {
            // The success payload is cast to Integer, and showShareSuccess ignores it, so every
            // success shows the same text.
            showShareSuccess((Integer) obj);
        }

        public void showShareSuccess(Integer integer) {
            ToastUtils.showToast(activity.activity, "分享成功!");
        }

        @Override
        public void onError(Integer messageId, RongIMClient.ErrorCode errorCode) {
        }
    }
