/*
 * Serializable holder of an image's width, height and URL as public fields.
 */
package com.dalsaza.minsns.entity;

import java.io.Serializable;

public class ImageInfoVo implements Serializable {
	private static final long serialVersionUID = 1L;

	public int width;// 宽度
	public int height;// 高度
	/**
	 * Starts non-null, while width and height default to 0.
	 */
	public String picUrl = "";// 图片URL

}
