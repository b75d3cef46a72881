/*
 * Forwards a click on the cancel text of ShareBottomView to its item listener's onCancel, and does
 * nothing when no listener is set.
 */
package com.dalsaza.minsns.module.um.share;

import android.view.View;

/**
 * 底部分享布局取消按钮的点击监听
 */
class BottomCancelListener implements View.OnClickListener {

	final ShareBottomView bottomView;

	BottomCancelListener(ShareBottomView view) {
		bottomView = view;
	}

	@Override
	public void onClick(View v) {
		if (bottomView.itemListener != null) {
			bottomView.itemListener.onCancel();
		}
	}
}
