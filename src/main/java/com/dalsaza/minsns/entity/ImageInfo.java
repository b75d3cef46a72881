/*
 * Bundles three ImageInfoVo size variants in public, serializable fields.
 */
package com.dalsaza.minsns.entity;

import java.io.Serializable;

public class ImageInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public ImageInfoVo smallPicInfo;// 小图类
	public ImageInfoVo bigPicInfo;// 中图类
	public ImageInfoVo picInfo;// 原图类

	/**
	 * Creates all three parts up front so none is null after construction. Being public, they can
	 * still be reassigned.
	 */
	public ImageInfo() {
		smallPicInfo = new ImageInfoVo();
		bigPicInfo = new ImageInfoVo();
		picInfo = new ImageInfoVo();
	}
}
