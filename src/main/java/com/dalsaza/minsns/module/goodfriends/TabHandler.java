/*
 * This handler receives the two count strings sent by FriendsCountCallback and writes them into
 * the one-degree and two-degree tab labels. The text from the "(" onward is drawn at 11sp.
 */
package com.dalsaza.minsns.module.goodfriends;

import android.os.Handler;
import android.os.Message;

import com.dalsaza.minsns.commonutils.DensityUtils;
import com.dalsaza.minsns.commonutils.SpanUtils;

/**
 * 更新一度、二度标签上的好友人数，括号部分为11sp
 */
class TabHandler extends Handler {
	final GoodFriendsFragment fragment;

	TabHandler(GoodFriendsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// A detached fragment has no Activity to convert sp to px, so the message is dropped.
		if (fragment.getActivity() == null) {
			return;
		}
		String[] counts = (String[]) msg.obj;
		String oneText = "我的一度(" + counts[0] + ")";
		String twoText = "我的二度(" + counts[1] + ")";
		int size = DensityUtils.spToPx(fragment.getActivity(), 11.0f);
		// Both prefixes are four characters, so the span starts at "(". For example, "我的一度(12)"
		// has length 8, and the span covers 4..8, which is "(12)".
		fragment.oneLevelButton.setText(SpanUtils.withTextSize(oneText, 4, oneText.length(), size));
		fragment.twoLevelButton.setText(SpanUtils.withTextSize(twoText, 4, twoText.length(), size));
	}
}
