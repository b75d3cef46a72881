/*
 * Share payload given to each share platform. It holds separate text for general sharing, copying
 * and SMS, a link, a single Umeng image and a list of image URLs for multi-image sharing. It is a
 * mutable holder, so whoever builds it decides which fields each platform reads.
 */
package com.dalsaza.minsns.entity.shareentity;

import com.umeng.socialize.media.UMImage;

import java.util.List;

/**
 * 交给各分享平台的分享内容
 *
 */
public class UMShareEntity {

	/**
	 * 标题
	 */
	private String title;

	/**
	 * 内容
	 */
	private String content;

	/**
	 * 链接
	 */
	private String contentUrl;

	/**
	 * 复制用的内容
	 */
	private String contentCopy;

	/**
	 * 短信内容
	 */
	private String contentSms;

	/**
	 * 图片
	 */
	private UMImage image;

	/**
	 * 多图分享的图片地址
	 */
	private List<String> imageUrlList;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	/**
	 * The copy text is a separate field from content, so copying does not change or reuse the
	 * shared message.
	 */
	public String getContentCopy() {
		return contentCopy;
	}

	public void setContentCopy(String contentCopy) {
		this.contentCopy = contentCopy;
	}

	public String getContentSms() {
		return contentSms;
	}

	public void setContentSms(String contentSms) {
		this.contentSms = contentSms;
	}

	/**
	 * Returns the single-image payload as an Umeng UMImage object, separate from the plain URL
	 * list used for multi-image shares.
	 */
	public UMImage getImage() {
		return image;
	}

	public void setImage(UMImage image) {
		this.image = image;
	}

	/**
	 * Returns the stored list reference, which is null unless setImageUrlList was called.
	 */
	public List<String> getImageUrlList() {
		return imageUrlList;
	}

	public void setImageUrlList(List<String> imageUrlList) {
		this.imageUrlList = imageUrlList;
	}
}
