/*
 * Turns a list of image urls into files from the universal-image-loader disk cache, for sharing
 * several images at once. getCachedFiles first asks the loader to load each url. It then turns the
 * urls into cache names, lists the matching files in the disk cache directory through
 * CachedFileFilter, and picks one file for each url.
 */
package com.dalsaza.minsns.module.um.share;

import android.content.Context;
import android.widget.ImageView;

import com.dalsaza.minsns.commonutils.ImageLoaderUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Title: ShareImageCache
 * </p>
 * <p>
 * 分享图片缓存工具类，用于获得分享多图时已经加载到本地的图片文件
 * </p>
 */
public class ShareImageCache {
	/**
	 * <p>
	 * Description:
	 * </p>
	 * getCachedFiles:通过图片链接地址数组取得本地的缓存文件数组，先加载对应链接的图片以获得缓存文件
	 */
	public static File[] getCachedFiles(Context context, List<String> urls) {
		File[] files = null;

		if (urls == null || urls.size() <= 0) {
			files = new File[0];
		} else {
			preloadImages(context, urls);
			List<String> cacheFileNames = toCacheFileNames(urls);
			files = listDiskCacheFiles(cacheFileNames);

			// The result has one slot per url, in the same order as the input list.
			File[] actualFiles = new File[urls.size()];
			for (int i = 0; i < urls.size(); i++) {
				actualFiles[i] = findCachedFile(urls.get(i), files);
			}
			files = actualFiles;
		}

		return files;
	}

	/**
	 * A file matches when the url's MD5 cache name is a substring of the file name, and the first
	 * match wins.
	 */
	private static File findCachedFile(String url, File[] files) {
		File found = null;
		String name = new Md5FileNameGenerator().generate(url);
		for (File file : files) {
			if (file.getName().contains(name)) {
				found = file;
				break;
			}
		}
		// When nothing matches, the url is wrapped as a path, so local file paths come back as
		// files.
		return found == null ? new File(url) : found;
	}

	/**
	 * <p>
	 * Description:
	 * </p>
	 * listDiskCacheFiles:列出缓存文件夹的部分文件对象,这个函数应该在preloadImages预加载之后使用
	 */
	private static File[] listDiskCacheFiles(List<String> cacheFileNames) {
		// listFiles returns null if the directory cannot be read; callers get an empty array instead.
		File[] listed = ImageLoader.getInstance().getDiskCache().getDirectory().listFiles(new CachedFileFilter(cacheFileNames));
		return listed == null ? new File[0] : listed;
	}

	/**
	 * <p>
	 * Description:
	 * </p>
	 * toCacheFileNames:url转换为缓存文件名
	 */
	private static List<String> toCacheFileNames(List<String> urls) {
		List<String> names = new ArrayList<String>();
		Md5FileNameGenerator generator = new Md5FileNameGenerator();
		for (int i = 0; i < urls.size(); i++) {
			String url = urls.get(i);
			// Only http urls are hashed. Other strings are kept as they are, so a local path is
			// matched against cache files by its raw text.
			if (url.startsWith("http")) {
				names.add(generator.generate(url));
			} else {
				names.add(url);
			}
		}
		return names;
	}

	/**
	 * <p>
	 * Description:
	 * </p>
	 * preloadImages:使得所有的图片都加载到本地的缓存文件夹中
	 */
	private static void preloadImages(Context context, List<String> urls) {
		ImageView img = null;
		for (int i = 0; i < urls.size(); i++) {
			// Each url gets a fresh ImageView as its load target, and the views are not kept
			// afterwards.
			img = new ImageView(context);
			ImageLoaderUtils.displayImageDefault(urls.get(i), img);
		}
	}

	/**
	 * <p>
	 * Description:
	 * </p>
	 * matchesAnyKey:判断name是否包含keys中的任一项
	 */
	static boolean matchesAnyKey(String name, List<String> keys) {
		// An empty key list gives false. Example: the name "ab12.0" with keys ["zz", "ab12"]
		// matches on the second key.
		boolean matches = false;
		for (int i = 0; i < keys.size(); i++) {
			String key = keys.get(i);
			if (name.contains(key)) {
				matches = true;
				break;
			}
		}
		return matches;
	}
}
