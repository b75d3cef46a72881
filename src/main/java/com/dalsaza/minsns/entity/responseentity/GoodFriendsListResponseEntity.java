/*
 * Response for a friends list: four counts kept as strings (registered people, direct friends,
 * second-level friends, friends with paid orders), the queried account's code, paging results, and
 * the page of friend entries.
 */
package com.dalsaza.minsns.entity.responseentity;

import com.dalsaza.minsns.entity.AccountFridensInfo;
import com.dalsaza.minsns.entity.PageResults;

import java.util.List;

/**
 * 好友列表
 * 
 */
public class GoodFriendsListResponseEntity extends BaseResponseEntity {

	/**
	 * 总注册人数: 已经产生行程的总人数
	 */
	private String refereeNumber;
	/**
	 * 一级朋友（你直接关注的）数量
	 */
	private String oneLevelFriendsNumber;
	/**
	 * 二级朋友（你关注的爱花人关注的人）数量
	 */
	private String twoLevelFriendsNumber;
	/**
	 * 人手药剂： 你的朋友中产生了支付订单的人数
	 */
	private String activeFriendsNumber;
	/**
	 * 查询人的Code
	 */
	private String accountCode;
	/**
	 * 分页结果
	 */
	private PageResults pageResults;

	/**
	 * 好友信息
	 */
	private List<AccountFridensInfo> friendsInfoList;

	/**
	 * Returns the stored list, not a copy, so changes made through it alter this response.
	 */
	public List<AccountFridensInfo> getFriendsInfoList() {
		return friendsInfoList;
	}

	public void setFriendsInfoList(List<AccountFridensInfo> friendsInfoList) {
		this.friendsInfoList = friendsInfoList;
	}

	/**
	 * Identifies whose friends were queried, not any entry in the list.
	 */
	public String getAccountCode() {
		return accountCode;
	}

	public void setAccountCode(String accountCode) {
		this.accountCode = accountCode;
	}

	/**
	 * Describes the page held in friendsInfoList, but each is set on its own and nothing here
	 * keeps them consistent.
	 */
	public PageResults getPageResults() {
		return pageResults;
	}

	public void setPageResults(PageResults pageResults) {
		this.pageResults = pageResults;
	}

	/**
	 * Counts are strings; an empty or null value would make Integer.parseInt throw, so check
	 * before parsing.
	 */
	public String getActiveFriendsNumber() {
		return activeFriendsNumber;
	}

	public void setActiveFriendsNumber(String activeFriendsNumber) {
		this.activeFriendsNumber = activeFriendsNumber;
	}

	public String getTwoLevelFriendsNumber() {
		return twoLevelFriendsNumber;
	}

	public void setTwoLevelFriendsNumber(String twoLevelFriendsNumber) {
		this.twoLevelFriendsNumber = twoLevelFriendsNumber;
	}

	public String getOneLevelFriendsNumber() {
		return oneLevelFriendsNumber;
	}

	public void setOneLevelFriendsNumber(String oneLevelFriendsNumber) {
		this.oneLevelFriendsNumber = oneLevelFriendsNumber;
	}

	public String getRefereeNumber() {
		return refereeNumber;
	}

	public void setRefereeNumber(String refereeNumber) {
		this.refereeNumber = refereeNumber;
	}

}
