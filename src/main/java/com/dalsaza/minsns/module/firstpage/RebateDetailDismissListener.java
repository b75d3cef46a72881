/*
 * Runs when the rebate detail filter popup closes, restoring the screen's full opacity and the
 * title arrow.
 */
package com.dalsaza.minsns.module.firstpage;

import android.widget.PopupWindow;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.commonutils.ListViewUtil;

/**
 * 返利明细筛选框关闭时恢复背景透明度和标题箭头。
 */
class RebateDetailDismissListener implements PopupWindow.OnDismissListener {

	final RebateDetailActivity activity;

	RebateDetailDismissListener(RebateDetailActivity act) {
		activity = act;
	}

	@Override
	public void onDismiss() {
		// An alpha of 1.0f makes the window fully opaque again.
		ListViewUtil.setBackgroundAlpha(activity.activity, 1.0f);
		// On this screen the arrow is titleCenterImg, reset to the sanjiao drawable.
		activity.titleCenterImg.setBackgroundResource(R.drawable.sanjiao);
	}
}
