/*
 * Stand-in for the UMeng share SDK 4.x class com.umeng.socialize.media.UMImage: the image of a
 * share, given as an address, a drawable resource or a bitmap.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

	private String imageUrl;
	private Bitmap imageBitmap;

	public UMImage(Context context, String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * Ignores the resource id, unlike UMeng's UMImage.
	 */
	public UMImage(Context context, int imageResId) {
	}

	public UMImage(Context context, Bitmap imageBitmap) {
		this.imageBitmap = imageBitmap;
	}

	/** The address, or null when made from a resource or bitmap. */
	public String getImageUrl() {
		return imageUrl;
	}

	/** The bitmap, or null. */
	public Bitmap getImageBitmap() {
		return imageBitmap;
	}
}
