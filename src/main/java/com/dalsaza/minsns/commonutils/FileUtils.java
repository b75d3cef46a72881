/*
 * File helpers for checking that external storage is mounted, writing a bitmap into a file in a
 * given folder, and copying plain text to the clipboard.
 */
package com.dalsaza.minsns.commonutils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具类
 */
public class FileUtils {

	/**
	 * SD卡是否已挂载
	 */
	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 将图片保存到 dirPath 目录下的 fileName 文件，目录不存在时创建。png 后缀存为 PNG，其他存为 JPEG
	 */
	public static boolean saveBitmap(String dirPath, String fileName, Bitmap bitmap) {
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, fileName);
		// The extension check ignores case, so ".PNG" is saved as PNG; every other name, including
		// ones with no extension, is saved as JPEG.
		Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG
				: Bitmap.CompressFormat.JPEG;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Quality 100 gives the least JPEG compression; PNG is lossless and ignores the value.
			bitmap.compress(format, 100, out);
			out.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					// An error on close is ignored, so the result depends only on the write.
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static boolean saveDrawable(Drawable drawable, String dirPath, String fileName) {
		// The drawable is first converted by drawableToBitmap, which reuses the bitmap a
		// BitmapDrawable already holds.
		return saveBitmap(dirPath, fileName, BitmapUtils.drawableToBitmap(drawable));
	}

	/**
	 * 复制文字到剪贴板
	 */
	public static void copyToClipboard(Context context, String text) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		if (clipboard != null) {
			// The clip has no label, only the text.
			clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
		}
	}
}
