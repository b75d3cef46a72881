/*
 * Each loaded head bitmap is kept on the fragment as defaultHead, so the next load can use it as
 * the placeholder instead of the stock avatar.
 */
package com.dalsaza.minsns.module.personalcenter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 头像加载完成后保存为下次加载时的默认图，刷新时不再闪回默认头像。
 */
class AvatarLoadingListener extends SimpleImageLoadingListener {

	final PersonalCenterFragment fragment;

	AvatarLoadingListener(PersonalCenterFragment fm) {
		fragment = fm;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// A load that finishes with no bitmap leaves the previous defaultHead in place.
		if (loadedImage != null) {
			fragment.defaultHead = new BitmapDrawable(view.getResources(), loadedImage);
		}
	}
}
