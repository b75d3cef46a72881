/*
 * Response for chat user info: a list of entries used to look up other users' names or icons for
 * the chat screens.
 */
package com.dalsaza.minsns.entity.responseentity;

import com.dalsaza.minsns.entity.GetRelationForImInfo;

import java.util.List;

/**
 * 聊天用户信息Response
 *
 */
public class UserIconResponseEntity extends BaseResponseEntity {

	/**
	 * 用户信息
	 */
	private List<GetRelationForImInfo> infoList;

	public List<GetRelationForImInfo> getInfoList() {
		return infoList;
	}
}
