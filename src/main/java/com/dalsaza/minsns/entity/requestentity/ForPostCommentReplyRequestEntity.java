/*
 * Reply request naming the post, the comment being answered and the reply text. Its fields use
 * snake_case names and have setters only, and nothing here rejects empty text.
 */
package com.dalsaza.minsns.entity.requestentity;

/**
 * 回复评论Request
 *
 */
public class ForPostCommentReplyRequestEntity extends BaseRequestEntity {

	/**
	 * 帖子编号
	 */
	private String post_code;

	/**
	 * 回复内容
	 */
	private String comment_content;

	/**
	 * 评论编号
	 */
	private String comment_code;

	public void setPost_code(String post_code) {
		this.post_code = post_code;
	}

	public void setComment_content(String comment_content) {
		this.comment_content = comment_content;
	}

	public void setComment_code(String comment_code) {
		this.comment_code = comment_code;
	}
}
