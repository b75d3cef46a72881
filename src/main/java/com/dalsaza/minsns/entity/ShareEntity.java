/*
 * Serializable bundle of what to share: title, text, target link, SMS text, image URL, a fallback
 * drawable resource id and an optional bitmap. Every field has a plain getter and setter, with no
 * checks.
 */
package com.dalsaza.minsns.entity;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 分享数据
 *
 */
public class ShareEntity implements Serializable {

	/**
	 * Fixed serialization version; changing it breaks reading ShareEntity objects that were
	 * serialized before.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 分享标题
	 */
	private String shareTittle;

	/**
	 * 分享内容
	 */
	private String shareContent;

	/**
	 * 分享链接
	 */
	private String shareTargetUrl;

	/**
	 * 短信内容
	 */
	private String smsContent;

	/**
	 * 分享图片地址
	 */
	private String imageUrl;

	/**
	 * 没有图片地址时用的图片资源
	 */
	private int imageID;

	/**
	 * 分享图片，不随 Intent 传递
	 */
	private transient Bitmap iamgeBitmap;

	public String getShareTittle() {
		return shareTittle;
	}

	public void setShareTittle(String shareTittle) {
		this.shareTittle = shareTittle;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareTargetUrl() {
		return shareTargetUrl;
	}

	public void setShareTargetUrl(String shareTargetUrl) {
		this.shareTargetUrl = shareTargetUrl;
	}

	public String getSmsContent() {
		return smsContent;
	}

	public void setSmsContent(String smsContent) {
		this.smsContent = smsContent;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getImageID() {
		return imageID;
	}

	/**
	 * The id stays 0 until it is set, because the field is an int with no initializer.
	 */
	public void setImageID(int imageID) {
		this.imageID = imageID;
	}

	/**
	 * The bitmap field is transient, so after the object is serialized and read back this returns
	 * null and the image must be supplied again.
	 */
	public Bitmap getIamgeBitmap() {
		return iamgeBitmap;
	}

	public void setIamgeBitmap(Bitmap iamgeBitmap) {
		this.iamgeBitmap = iamgeBitmap;
	}
}
