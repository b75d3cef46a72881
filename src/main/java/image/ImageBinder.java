package image;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * 图片加载器：先用 bindView 指定目标控件，再用 loadImage 加载本地路径或网络地址。
 * 由 Universal-Image-Loader 完成解码、缓存和显示。
 */
public class ImageBinder {

	/** 下一次 loadImage 显示到的控件 */
	private ImageView target;

	public ImageBinder(Context context) {
	}

	/**
	 * 指定要显示图片的控件，返回自身以便接着调用 loadImage。
	 */
	public ImageBinder bindView(ImageView imageView) {
		this.target = imageView;
		return this;
	}

	/**
	 * @param path 本地文件路径（以“/”开头）或带协议的地址
	 * @param cacheInMemory 是否缓存到内存
	 * @param cacheOnDisk 是否缓存到磁盘
	 * @param width 解码的目标宽高（正方形），不大于 0 时按控件大小
	 * @param placeholderRes 加载中及失败时显示的图片，0 表示不显示
	 */
	public void loadImage(String path, boolean cacheInMemory, boolean cacheOnDisk, int width, int placeholderRes) {
		// With no bound view nothing is loaded and nothing is reported.
		if (target == null) {
			return;
		}
		String uri = path;
		if (path != null && path.startsWith("/")) {
			uri = "file://" + path;
		}
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cacheInMemory(cacheInMemory)
				.cacheOnDisk(cacheOnDisk).considerExifParams(true);
		if (placeholderRes != 0) {
			builder.showImageOnLoading(placeholderRes).showImageForEmptyUri(placeholderRes).showImageOnFail(placeholderRes);
		}
		// A null size lets the loader size the decode by the view.
		ImageSize size = width > 0 ? new ImageSize(width, width) : null;
		// The view stays bound, so a later loadImage without bindView goes to the same view.
		ImageLoader.getInstance().displayImage(uri, new ImageViewAware(target), builder.build(), size, null, null);
	}
}
