/*
 * Comment report request naming only the post code and comment code; it carries no reason field.
 */
package com.dalsaza.minsns.entity.requestentity;

/**
 * 评论举报Request
 *
 */
public class PostCommentReportRequestEntity extends BaseRequestEntity {

	/**
	 * 帖子编号
	 */
	private String post_code;

	/**
	 * 评论编号
	 */
	private String comment_code;

	public void setPost_code(String post_code) {
		this.post_code = post_code;
	}

	public void setComment_code(String comment_code) {
		this.comment_code = comment_code;
	}
}
