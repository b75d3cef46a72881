/*
 * Adds up the bytes of a file, or of every file under a folder recursively, and formats the total
 * in 1024-based units with two decimals.
 */
package com.dalsaza.minsns.commonutils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 计算文件或文件夹大小
 */
public class FileSizeUtils {

	/**
	 * 文件或文件夹（含子目录）的总字节数
	 */
	private static long getFileSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		// listFiles returns null for a folder that cannot be read, so it counts as 0 bytes.
		if (children != null) {
			for (File child : children) {
				size += getFileSize(child);
			}
		}
		return size;
	}

	/**
	 * 路径下文件的大小，格式如 "0B"、"12.35KB"、"1.20MB"、"1.01GB"
	 */
	public static String getFileSizeText(String path) {
		long size = getFileSize(new File(path));
		DecimalFormat df = new DecimalFormat("0.00");
		// For example, 12646 bytes is 12.3496 KB, which is shown as "12.35KB".
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}
}
