/*
 * Receives the result of an avatar upload started from PersonalInfoActivity. On success it stores
 * the first returned URL in the activity's headIconUrl, shows it in the avatar view, saves it
 * through UserInfoManager and hides the loading dialog. The progress, failure and completion
 * callbacks do nothing.
 */
package com.dalsaza.minsns.module.personmessage;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.commonutils.ImageLoaderUtils;
import com.dalsaza.minsns.commonutils.ImageUploader;
import com.dalsaza.minsns.commonutils.LoadingDialogManager;
import com.dalsaza.minsns.commonutils.UserInfoManager;

import java.util.List;

class AvatarUploadCallback implements ImageUploader.UploadCallback {
	final PersonalInfoActivity activity;

	AvatarUploadCallback(PersonalInfoActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onUploadProgress(int uploaded, int total) {

    }

	@Override
    public void onUploadSuccess(String method, List<String> iconUrls) {
		// Loading is hidden in both branches, so a null or empty URL list still ends the loading
		// state but leaves headIconUrl unchanged.
		if (iconUrls != null && iconUrls.size() > 0) {
			activity.headIconUrl = iconUrls.get(0);
			ImageLoaderUtils.displayImageWithPlaceholder(activity.headIconUrl, activity.avatarView, null, R.drawable.btn_photo_moren);
			UserInfoManager.saveHeadIconUrl(activity.context, activity.headIconUrl);
			LoadingDialogManager.getInstance(activity.context).hideLoading();
		} else {
			LoadingDialogManager.getInstance(activity.context).hideLoading();
		}
	}

	@Override
    public void onUploadFailed(String message) {

    }

	@Override
    public void onUploadComplete() {

    }
}
