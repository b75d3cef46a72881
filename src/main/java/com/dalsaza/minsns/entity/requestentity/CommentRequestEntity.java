/*
 * Request for one post's comment list: postCode picks the post, paging options bound the page,
 * sorted gives the order as a string, and version is an int.
 */
package com.dalsaza.minsns.entity.requestentity;

import com.dalsaza.minsns.entity.PageOption;

/**
 * 评论列表
 * 
 */
public class CommentRequestEntity extends BaseRequestEntity {
	/**
	 * Stays null until setPaging is called; none of the getters here supply a default.
	 */
	private PageOption paging;

	/**
	 * 排序用DESC,ASC(志向情况时不可用)
	 */
	private String sorted;
	/**
	 * 帖子Id
	 */
	private String postCode;
	/**
	 * 版本
	 */
	private int version;

	public String getSorted() {
		return sorted;
	}

	public void setSorted(String sorted) {
		this.sorted = sorted;
	}

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public PageOption getPaging() {
		return paging;
	}

	public void setPaging(PageOption paging) {
		this.paging = paging;
	}

}
