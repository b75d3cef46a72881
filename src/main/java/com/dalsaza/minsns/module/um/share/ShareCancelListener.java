package com.dalsaza.minsns.module.um.share;

import android.view.View;

/**
 * 分享布局取消按钮的点击监听
 */
class ShareCancelListener implements View.OnClickListener {

	final ShareView shareView;

	ShareCancelListener(ShareView view) {
		shareView = view;
	}

	@Override
	public void onClick(View v) {
		// Listener is read when clicked, so setting it after construction takes effect.
		if (shareView.listener != null) {
			shareView.listener.onCancel();
		}
	}
}
