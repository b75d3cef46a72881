/*
 * One saved favorite post: ids, title, image, save time, a time label and a validity flag. The
 * class shares its simple name with java.util.Collections, so code in this package that needs both
 * must fully qualify one of them.
 */
package com.dalsaza.minsns.entity;

/**
 * 一条收藏
 *
 */
public class Collections {

	/**
	 * 收藏编号
	 */
	private String collection_id;

	/**
	 * 帖子编号
	 */
	private String post_id;

	/**
	 * 帖子标题
	 */
	private String post_title;

	/**
	 * 帖子图片
	 */
	private String img_url;

	/**
	 * 收藏时间
	 */
	private String collection_time;

	/**
	 * 时间标签
	 */
	private String timeLable;

	/**
	 * 是否有效，0 为失效
	 */
	private int isValid;

	public String getCollection_id() {
		return collection_id;
	}

	public String getPost_id() {
		return post_id;
	}

	public String getPost_title() {
		return post_title;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getCollection_time() {
		return collection_time;
	}

	public String getTimeLable() {
		return timeLable;
	}

	/**
	 * An int, where 0 marks an entry that is no longer valid.
	 */
	public int getIsValid() {
		return isValid;
	}
}
