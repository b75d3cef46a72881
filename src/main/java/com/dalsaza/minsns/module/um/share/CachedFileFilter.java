/*
 * Directory filter that accepts a file when its name contains any of the given cache names,
 * checked through ShareImageCache.matchesAnyKey.
 */
package com.dalsaza.minsns.module.um.share;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

/**
 * 只接受文件名包含给定缓存名的文件
 */
final class CachedFileFilter implements FileFilter {

	final List names;

	CachedFileFilter(List list) {
		names = list;
	}

	@Override
	public boolean accept(File pathname) {
		return ShareImageCache.matchesAnyKey(pathname.getName(), names);
	}
}
