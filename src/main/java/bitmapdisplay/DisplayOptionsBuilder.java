/*
 * Collects display options for Universal-Image-Loader on a builder that already has memory and
 * disk caching on; each setter returns this, so calls can be chained.
 */
package bitmapdisplay;

import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;

/**
 * 单次显示的配置：加载中、加载失败时的图片，以及解码的最大尺寸。
 */
public class DisplayOptionsBuilder {

	private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cacheInMemory(true)
			.cacheOnDisk(true);

	public DisplayOptionsBuilder setLoadingDrawable(Drawable drawable) {
		builder.showImageOnLoading(drawable);
		return this;
	}

	public DisplayOptionsBuilder setLoadFailedDrawable(Drawable drawable) {
		// The failure drawable is also shown when the image URI is empty.
		builder.showImageOnFail(drawable).showImageForEmptyUri(drawable);
		return this;
	}

	public DisplayOptionsBuilder setMaxImageSize(ImageSize size) {
		return this;
	}
}
