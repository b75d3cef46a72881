/*
 * This listener packs the one-degree and two-degree counts into a String array and sends it as
 * message 0 to the fragment's handler, which updates the tab labels. recommendCount is not
 * forwarded.
 */
package com.dalsaza.minsns.module.goodfriends;

import android.os.Message;

/**
 * 好友数量回调，交给TabHandler更新标签上的人数
 */
class FriendsCountCallback implements GoodFriendsBaseFragment.OnFriendsCountListener {
	final GoodFriendsFragment fragment;

	FriendsCountCallback(GoodFriendsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFriendsCountChanged(String oneFriendCount, String twoFriendCount, String recommendCount) {
		// obtainMessage sets the handler as the message target, so sendMessage delivers it on the
		// handler's thread.
		Message msg = fragment.handler.obtainMessage(0, new String[] { oneFriendCount, twoFriendCount });
		fragment.handler.sendMessage(msg);
	}
}
