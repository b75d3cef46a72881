/*
 * Shows images in ImageViews through the shared Universal-Image-Loader instance. Options are built
 * fresh on each call with memory and disk caching on and a single placeholder for loading, an
 * empty address and failure. Every method except one is static; the instance from getInstance is
 * needed only for the displayImage overload that takes a Drawable.
 */
package com.dalsaza.minsns.commonutils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.dalsaza.minsns.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 图片加载工具类，基于 Universal-Image-Loader（在 AppApplication 中初始化）
 */
public class ImageLoaderUtils {

	private static ImageLoaderUtils instance;

	private ImageLoaderUtils() {
	}

	/**
	 * Created on first use; synchronized so only one instance is made.
	 */
	public static synchronized ImageLoaderUtils getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoaderUtils();
		}
		return instance;
	}

	/**
	 * 加载中、地址为空、加载失败时都显示resId对应的图片，使用内存和磁盘缓存
	 */
	private static DisplayImageOptions buildOptions(int resId) {
		// The same resource is used for all three placeholder states.
		return new DisplayImageOptions.Builder().showImageOnLoading(resId).showImageForEmptyUri(resId)
				.showImageOnFail(resId).cacheInMemory(true).cacheOnDisk(true).build();
	}

	public static void displayImageWithResource(String url, ImageView imageView, int resId) {
		// Depends on the global ImageLoader having been configured before this is called.
		ImageLoader.getInstance().displayImage(url, imageView, buildOptions(resId));
	}

	public static void displayImage(String url, ImageView imageView, int resId) {
		displayImageWithResource(url, imageView, resId);
	}

	/**
	 * 使用默认图
	 */
	public static void displayImageDefault(String url, ImageView imageView) {
		// Uses the app's default image resource as the placeholder.
		displayImageWithResource(url, imageView, R.drawable.morentu);
	}

	/**
	 * 带加载监听，listener 可以为 null
	 */
	public static void displayImageWithPlaceholder(String url, ImageView imageView, ImageLoadingListener listener,
			int resId) {
		// A null listener just means no load events are reported.
		ImageLoader.getInstance().displayImage(url, imageView, buildOptions(resId), listener);
	}

	/**
	 * 加载中显示 loadingDrawable（为 null 时显示 resId），地址为空或失败时显示 resId
	 */
	public static void displayImageWithLoadingDrawable(String url, ImageView imageView, int resId,
			Drawable loadingDrawable, ImageLoadingListener listener) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().showImageForEmptyUri(resId)
				.showImageOnFail(resId).cacheInMemory(true).cacheOnDisk(true);
		// The loading image is the drawable when one is given, otherwise the resource.
		if (loadingDrawable != null) {
			builder.showImageOnLoading(loadingDrawable);
		} else {
			builder.showImageOnLoading(resId);
		}
		ImageLoader.getInstance().displayImage(url, imageView, builder.build(), listener);
	}

	/**
	 * 显示图片，加载中、地址为空、失败时显示 placeholder
	 */
	public void displayImage(ImageView imageView, String url, Drawable placeholder) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(placeholder)
				.showImageForEmptyUri(placeholder).showImageOnFail(placeholder).cacheInMemory(true)
				.cacheOnDisk(true).build();
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	public static Drawable getPlaceholder(Context context, int resId) {
		// Loads the drawable from resources on each call.
		return context.getResources().getDrawable(resId);
	}
}
