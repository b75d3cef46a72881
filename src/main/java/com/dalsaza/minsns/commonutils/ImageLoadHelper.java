/*
 * Supplies image load and display option builders that use one default drawable as the loading and
 * failure placeholder. The load options are built once and cached in a static field, so every
 * caller gets the same instance. Display options are built fresh on each call with whatever
 * placeholder the caller picks.
 */
package com.dalsaza.minsns.commonutils;

import android.content.Context;
import android.graphics.Bitmap;

import com.dalsaza.minsns.R;

import bitmapdisplay.DisplayOptionsBuilder;
import bitmapdisplay.ImageLoaderConfig;
import bitmaploader.ImageOptionsBuilder;

/**
 * ImageLoader加载图片相关的工具类
 */
public class ImageLoadHelper {

	private static ImageOptionsBuilder	imageOptions;

	/**
	 * 这里统一用这一张默认图
	 */
	public static ImageOptionsBuilder getImageOptions(Context context) {
		// The first call builds and caches the options, and later calls return that same object
		// whatever context they pass.
		if (imageOptions == null) {
			imageOptions = new ImageOptionsBuilder(context);
			imageOptions.configLoadingImage(R.drawable.morentu);
			imageOptions.configLoadFailedImage(R.drawable.morentu);
			// RGB_565 stores two bytes per pixel instead of ARGB_8888's four, which halves bitmap
			// memory but drops alpha.
			imageOptions.configBitmapConfig(Bitmap.Config.RGB_565);
		}
		return imageOptions;
	}

	public static DisplayOptionsBuilder getDisplayOptions(Context context) {
		return getDisplayOptions(context, R.drawable.morentu);
	}

	public static DisplayOptionsBuilder getDisplayOptions(Context context,
			int id) {
		DisplayOptionsBuilder displayOptions = new DisplayOptionsBuilder();
		displayOptions.setLoadingDrawable(context.getResources().getDrawable(id));
		displayOptions.setLoadFailedDrawable(context.getResources().getDrawable(id));
		// Caps the decoded image size at the maximum ImageLoaderConfig reports for this context.
		displayOptions.setMaxImageSize(ImageLoaderConfig.getMaxImageSize(context));
		return displayOptions;
	}

	/**
	 * 默认的；id 不使用，始终返回统一的配置
	 */
	public static ImageOptionsBuilder getImageOptions(Context context, int id) {
		return getImageOptions(context);
	}

	public static ImageOptionsBuilder getDefaultImageOptions(Context context) {
		return getImageOptions(context, R.drawable.morentu);
	}

}
