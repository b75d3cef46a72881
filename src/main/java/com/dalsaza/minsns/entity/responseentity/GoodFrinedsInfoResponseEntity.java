/*
 * Response carrying one friend's details as a single Person, null until the setter stores it.
 */
package com.dalsaza.minsns.entity.responseentity;

import com.dalsaza.minsns.entity.Person;

/**
 * 好友信息
 * 
 */
public class GoodFrinedsInfoResponseEntity extends BaseResponseEntity {
	private Person friendInfo;

	public Person getFriendInfo() {
		return friendInfo;
	}

	public void setFriendInfo(Person friendInfo) {
		this.friendInfo = friendInfo;
	}
}
