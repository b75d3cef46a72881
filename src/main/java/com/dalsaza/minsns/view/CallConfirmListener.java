/*
 * Tapping "call" in the dial dialog closes it and opens the system dialer with the span's number
 * filled in; it does not place the call directly.
 */
package com.dalsaza.minsns.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 拨号对话框中“呼叫”的点击：关闭对话框，打开拨号界面并填入号码。
 */
class CallConfirmListener implements View.OnClickListener {

	final GoodMessageSpan span;
	final BaseAlertDialog dialog;

	CallConfirmListener(GoodMessageSpan span, BaseAlertDialog dialog) {
		this.span = span;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed first, so it is gone even if no dialer app is found.
		dialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + span.phone));
		// The span's context may not be an Activity, and starting an activity from a non-Activity
		// context needs FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			// If no app handles ACTION_DIAL, the exception is caught and the tap does nothing
			// more.
			span.context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// 没有可拨号的应用
		}
	}
}
