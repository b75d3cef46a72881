/*
 * Handles taps in the invite screen's option list. Position 0 saves the captured share image to
 * external storage, and every other position just records an event and closes the list dialog.
 */
package com.dalsaza.minsns.module.localmsgshare;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;

import com.dalsaza.minsns.commonutils.FileUtils;
import com.umeng.analytics.MobclickAgent;
import com.dalsaza.minsns.commonutils.ToastUtils;

class InviteItemClickListener implements AdapterView.OnItemClickListener {

	final InviteActivity activity;
	
	InviteItemClickListener(InviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		switch (position) {
		case 0:

			MobclickAgent.onEvent(activity.activity, "1095");

			// Saving needs external storage to be mounted; otherwise only a failure toast shows
			// and both dialogs stay open.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 保存到Sd卡
				Bitmap contentImg = activity.captureShareImage();
				// A null capture skips the save, the toast and the list-dialog dismissal, but the
				// share dialog below still closes if it is showing.
				if (contentImg != null) {
					// The file is written as QRcode.jpg in a minisns folder at the root of
					// external storage, which is the path echoed in the toast.
					FileUtils.saveBitmap(Environment.getExternalStorageDirectory().getAbsolutePath() + "/minisns/",
							"QRcode.jpg", contentImg);
					ToastUtils.showToast(activity.activity, "保存成功，路径：/minisns/QRcode.jpg");
					activity.listDialog.dismiss();
				}
				if (activity.shareDialog != null && activity.shareDialog.isShowing()) {
					activity.shareDialog.dismiss();
				}
			} else {
				ToastUtils.showToast(activity.activity, "sd卡不存在，保存失败！");
			}

			break;
		case 1:

			MobclickAgent.onEvent(activity.activity, "1096");
			activity.listDialog.dismiss();
			break;
		default:

			MobclickAgent.onEvent(activity.activity, "1096");
			activity.listDialog.dismiss();
			break;
		}
	}

}
