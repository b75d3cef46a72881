/*
 * Response to a favorite action, holding the new favorite state and the updated favorite count,
 * both as Strings.
 */
package com.dalsaza.minsns.entity.responseentity;

/**
 * 加入收藏Response
 *
 */
public class PostCollectionStateResponseEntity extends BaseResponseEntity {

	/**
	 * 收藏状态
	 */
	private String flag;

	/**
	 * 收藏数
	 */
	private String collectNum;

	public String getFlag() {
		return flag;
	}

	public String getCollectNum() {
		return collectNum;
	}
}
