/*
 * This click listener shows the activity's popup menu below the clicked view and dims the window
 * to 0.6 alpha. PopupDismissListener sets it back to 1.0.
 */
package com.dalsaza.minsns.module.goodfriends;

import android.view.View;

import com.dalsaza.minsns.commonutils.ListViewUtil;

/**
 * 标题栏右侧"更多"按钮：弹出举报、修改备注菜单，背景变暗
 */
class MoreMenuClickListener implements View.OnClickListener {
	final PersonalHomePageActivity activity;

	MoreMenuClickListener(PersonalHomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.showAsDropDown(v);
		ListViewUtil.setBackgroundAlpha(activity, 0.6f);
	}
}
