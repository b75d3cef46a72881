/*
 * Gives the decode size limit as the screen's pixel width and height, for example 1080 by 1920 on
 * such a screen.
 */
package bitmapdisplay;

import android.content.Context;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.core.assist.ImageSize;

/**
 * 图片加载的全局尺寸设置。
 */
public final class ImageLoaderConfig {

	private ImageLoaderConfig() {
	}

	/**
	 * 解码的最大尺寸：屏幕宽高。
	 */
	public static ImageSize getMaxImageSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new ImageSize(dm.widthPixels, dm.heightPixels);
	}
}
