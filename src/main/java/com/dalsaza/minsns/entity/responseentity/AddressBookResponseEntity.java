/*
 * Response for the contacts list, holding a page of Person entries, paging results, and a count of
 * first-level friends kept as a string.
 */
package com.dalsaza.minsns.entity.responseentity;

import com.dalsaza.minsns.entity.PageResults;
import com.dalsaza.minsns.entity.Person;

import java.util.List;

/**
 * 通讯录
 * 
 */
public class AddressBookResponseEntity extends BaseResponseEntity {
	/**
	 * A String rather than a number, so callers parse it before any arithmetic; nothing here
	 * parses it.
	 */
	private String oneLevelFriendsNumber;// : 一级朋友(直接关注你的爱花人)数量
	private PageResults pageResults;
	/**
	 * Null until set; the getter returns the stored list, not a copy.
	 */
	private List<Person> friendInfoModelList;

	public PageResults getPageResults() {
		return pageResults;
	}

	public void setPageResults(PageResults pageResults) {
		this.pageResults = pageResults;
	}

	public List<Person> getFriendInfoModelList() {
		return friendInfoModelList;
	}

	public void setFriendInfoModelList(List<Person> friendInfoModelList) {
		this.friendInfoModelList = friendInfoModelList;
	}

	public String getOneLevelFriendsNumber() {
		return oneLevelFriendsNumber;
	}

	public void setOneLevelFriendsNumber(String oneLevelFriendsNumber) {
		this.oneLevelFriendsNumber = oneLevelFriendsNumber;
	}

}
