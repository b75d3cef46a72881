/*
 * When a popup is dismissed, this listener restores the window alpha to 1.0. In the fragment case
 * it also resets the title arrow drawable to sanjiao. The fragment constructor stores
 * fragment.getActivity() at construction time, so it must be built while the fragment is attached.
 */
package com.dalsaza.minsns.module.goodfriends;

import android.app.Activity;
import android.widget.PopupWindow;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.commonutils.ListViewUtil;

/**
 * 弹出菜单关闭时恢复背景透明度；好友页还把标题箭头换回朝下
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {
	final GoodFriendsFragment fragment;
	final Activity activity;

	PopupDismissListener(GoodFriendsFragment fragment) {
		this.fragment = fragment;
		this.activity = fragment.getActivity();
	}

	PopupDismissListener(PersonalHomePageActivity activity) {
		// A null fragment marks the activity case, and onDismiss skips the arrow.
		this.fragment = null;
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		if (fragment != null) {
			fragment.titleArrow.setBackgroundResource(R.drawable.sanjiao);
		}
		ListViewUtil.setBackgroundAlpha(activity, 1.0f);
	}
}
