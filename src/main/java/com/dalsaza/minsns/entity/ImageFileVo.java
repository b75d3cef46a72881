package com.dalsaza.minsns.entity;

import java.io.Serializable;

public class ImageFileVo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;

	public String data;
	/**
	 * 图片url
	 */
	public String url;

	public String bigUrl;
	/**
	 * 是否已经选择
	 */
	public boolean select;

	public String displayName;

	/**
	 * 是否已加载网络大图
	 */
	public boolean isLoadedComplete;

	/**
	 * Two items are equal when their data matches or their url matches, so one shared non-null
	 * field is enough.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;
		ImageFileVo other = (ImageFileVo) o;
		if ((data != null && data.equals(other.data)) || (url != null && url.equals(other.url)))
			return true;
		return false;
	}

	/**
	 * Items that share either field are equal, so neither field can choose the hash: every item
	 * hashes alike, and a hash set or map tells them apart by equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		return prime;
	}
}
