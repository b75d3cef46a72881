/*
 * Serializable share content attached to a post: title, text, link and picture URL, all read-only
 * through getters.
 */
package com.dalsaza.minsns.entity;

import java.io.Serializable;

/**
 * 分享内容
 *
 */
public class ShareModel implements Serializable {

	/**
	 * Fixed serialization version; changing it breaks reading ShareModel objects that were
	 * serialized before, including those nested in PostsList.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 分享标题
	 */
	private String shareTitle;

	/**
	 * 分享内容
	 */
	private String shareContent;

	/**
	 * 分享链接
	 */
	private String shareUrl;

	/**
	 * 分享图片
	 */
	private String sharePicUrl;

	public String getShareTitle() {
		return shareTitle;
	}

	public String getShareContent() {
		return shareContent;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getSharePicUrl() {
		return sharePicUrl;
	}
}
