/*
 * Request that sets a post's favourite state, sending the post id and a flag string.
 */
package com.dalsaza.minsns.entity.requestentity;

/**
 * 加入收藏Request
 *
 */
public class PostCollectionStateRequestEntity extends BaseRequestEntity {

	/**
	 * 帖子编号
	 */
	private String post_id;

	/**
	 * 收藏状态
	 */
	private String flag;

	public void setPost_id(String post_id) {
		this.post_id = post_id;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
