/*
 * Shares the fragment's current item with a friend: it first sets the fragment's shareEntity
 * target URL to goodsCode, then opens GoodFriendsListActivity with that entity and fixed source
 * and share-type extras.
 */
package com.dalsaza.minsns.module.businesscircle;

import android.content.Intent;

import com.dalsaza.minsns.module.goodfriends.GoodFriendsListActivity;

class ShareToGoodFriendsTask implements Runnable {
    final BusinessCircleBaseFragment fragment;

    ShareToGoodFriendsTask(BusinessCircleBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        //跳转到选择好友界面
        fragment.shareEntity.setShareTargetUrl(fragment.goodsCode);
        Intent goodFriendIntent = new Intent(fragment.activity, GoodFriendsListActivity.class);
        goodFriendIntent.putExtra("goodfriendListFrom", "1");
        goodFriendIntent.putExtra("goodfriendShareEntity", fragment.shareEntity);
        goodFriendIntent.putExtra("shareTypeToGoodfriendlist", "0");
        fragment.startActivity(goodFriendIntent);
    }
}
