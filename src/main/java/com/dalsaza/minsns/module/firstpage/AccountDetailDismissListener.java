/*
 * Runs when the account detail filter popup closes, undoing the screen dimming and resetting the
 * title arrow.
 */
package com.dalsaza.minsns.module.firstpage;

import android.widget.PopupWindow;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.commonutils.ListViewUtil;

/**
 * 账户明细筛选框关闭时恢复背景透明度和标题箭头。
 */
class AccountDetailDismissListener implements PopupWindow.OnDismissListener {

	final AccountDetailActivity activity;

	AccountDetailDismissListener(AccountDetailActivity act) {
		activity = act;
	}

	@Override
	public void onDismiss() {
		// An alpha of 1.0f makes the window fully opaque again.
		ListViewUtil.setBackgroundAlpha(activity.activity, 1.0f);
		// Puts the title arrow back to the sanjiao drawable once the popup is closed.
		activity.titleArrow.setBackgroundResource(R.drawable.sanjiao);
	}
}
