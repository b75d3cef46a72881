/*
 * Post detail request giving the post id and the maximum image width, with the width passed as a
 * string.
 */
package com.dalsaza.minsns.entity.requestentity;

/**
 * 帖子详情Request
 *
 */
public class RecommendDetailRequestEntity extends BaseRequestEntity {

	/**
	 * 帖子编号
	 */
	private String pid;

	/**
	 * 图片最大宽度
	 */
	private String imageMaxWidth;

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setImageMaxWidth(String imageMaxWidth) {
		this.imageMaxWidth = imageMaxWidth;
	}
}
