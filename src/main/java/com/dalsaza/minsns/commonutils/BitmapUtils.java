/*
 * Static helpers for bitmaps: converting a drawable, scaling to an exact size, and reading a photo
 * file's EXIF orientation so rotateBitmap can turn the image upright.
 */
package com.dalsaza.minsns.commonutils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Bitmap 工具类
 */
public class BitmapUtils {

	/**
	 * Drawable 转为 Bitmap
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		// In this case the drawable's own bitmap is returned and no new bitmap is made.
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without an intrinsic size report -1, so each side is clamped to at least 1
		// pixel before the bitmap is created.
		int width = Math.max(drawable.getIntrinsicWidth(), 1);
		int height = Math.max(drawable.getIntrinsicHeight(), 1);
		// Translucent drawables get ARGB_8888 to keep alpha; opaque ones use RGB_565, which takes
		// half the memory per pixel.
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * 将图片缩放到指定的宽高
	 */
	public static Bitmap scaleBitmapToSize(Bitmap bitmap, int newWidth, int newHeight) {
		Matrix matrix = new Matrix();
		// Width and height are scaled separately, so the aspect ratio can change; for example,
		// 200x100 to 100x100 uses factors 0.5 and 1.0.
		matrix.postScale((float) newWidth / bitmap.getWidth(), (float) newHeight / bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 读取图片的旋转角度（拍照后的EXIF信息）
	 */
	public static int readPictureDegree(String path) {
		// Stays 0 when the tag is missing, when the orientation is any other value, or when the
		// file cannot be read.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 按角度旋转图片
	 */
	public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
		// A null bitmap or a 0 degree angle returns the input as it is, with no new bitmap.
		if (bitmap == null || degree == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
