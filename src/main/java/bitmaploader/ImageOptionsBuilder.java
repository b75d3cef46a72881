/*
 * Wraps a Universal-Image-Loader options builder with memory and disk caching already on; each
 * config method sets one option and returns this, so calls can be chained.
 */
package bitmaploader;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片加载的默认配置：加载中图片、加载失败图片和解码格式，生成 Universal-Image-Loader 的 DisplayImageOptions。
 */
public class ImageOptionsBuilder {

	private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cacheInMemory(true)
			.cacheOnDisk(true);

	public ImageOptionsBuilder(Context context) {
	}

	public ImageOptionsBuilder configLoadingImage(int resId) {
		builder.showImageOnLoading(resId);
		return this;
	}

	public ImageOptionsBuilder configLoadFailedImage(int resId) {
		// The same resource is also used when the image URI is empty.
		builder.showImageOnFail(resId).showImageForEmptyUri(resId);
		return this;
	}

	public ImageOptionsBuilder configBitmapConfig(Bitmap.Config config) {
		// Sets the pixel format used when decoding, which decides memory per pixel.
		builder.bitmapConfig(config);
		return this;
	}
}
