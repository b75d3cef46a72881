/*
 * Response for a member's home page: identity, relation to the viewer, monthly and total spending
 * and rebates, friend counts, and progress toward the next level. Every value, counts and
 * percentages included, is held as a String exactly as received. No arithmetic, parsing or
 * formatting happens here, so any sums, comparisons or display formatting belong to the caller.
 * With no setters in this class, a field stays null unless something other than these getters
 * fills it.
 */
package com.dalsaza.minsns.entity.responseentity;

/**
 * 个人主页Response
 *
 */
public class PersonalHomePageResponseEntity extends BaseResponseEntity {

	/**
	 * 会员编号
	 */
	private String memberCode;

	/**
	 * 昵称
	 */
	private String nickName;

	/**
	 * 头像
	 */
	private String headIconUrl;

	/**
	 * 推荐人手机号
	 */
	private String moblieNo;

	/**
	 * 加入时间
	 */
	private String joinTime;

	/**
	 * 关系层级
	 */
	private String relationLevel;

	/**
	 * 筛选类型
	 */
	private String selectionType;

	/**
	 * 好友等级
	 */
	private String fridenLevel;

	/**
	 * 本月预计返利
	 */
	private String monthExpectRebateMoney;

	/**
	 * 本月返利
	 */
	private String monthRebateMoney;

	/**
	 * 本月消费
	 */
	private String monthConsumeMoney;

	/**
	 * TA 本月消费
	 */
	private String taMonthConsumeMoney;

	/**
	 * TA 的一度好友本月消费
	 */
	private String taOneFridendMonthConsumeMoney;

	/**
	 * 总消费
	 */
	private String totalConsumeMoney;

	/**
	 * 共返给我
	 */
	private String totalRebateMoney;

	/**
	 * 一度好友数
	 */
	private String oneFridendsNumber;

	/**
	 * 二度好友数
	 */
	private String twoFridendsNumber;

	/**
	 * 一度好友本月消费
	 */
	private String oneFridendsMonthConsumeMoney;

	/**
	 * 二度好友本月消费
	 */
	private String twoFridendsMonthConsumeMoney;

	/**
	 * 当前消费
	 */
	private String currentConsume;

	/**
	 * 活跃好友数
	 */
	private String activeFriend;

	/**
	 * 下一等级
	 */
	private String nextLevelName;

	/**
	 * 升级还需消费
	 */
	private String nextLevelGapConsume;

	/**
	 * 升级还需好友
	 */
	private String nextLevelGapFriend;

	/**
	 * 升级消费进度（百分比）
	 */
	private String nextLevelConsumePercent;

	/**
	 * 升级好友进度（百分比）
	 */
	private String nextLevelFriendPercent;

	public String getMemberCode() {
		return memberCode;
	}

	public String getNickName() {
		return nickName;
	}

	public String getHeadIconUrl() {
		return headIconUrl;
	}

	/**
	 * The name is spelled moblieNo, not mobileNo. Renaming the field or the getter changes the
	 * name that callers and any name-based mapping depend on.
	 */
	public String getMoblieNo() {
		return moblieNo;
	}

	public String getJoinTime() {
		return joinTime;
	}

	public String getRelationLevel() {
		return relationLevel;
	}

	public String getSelectionType() {
		return selectionType;
	}

	/**
	 * The name is spelled fridenLevel. The Fridend spellings in the friend-count getters below are
	 * also the names callers depend on.
	 */
	public String getFridenLevel() {
		return fridenLevel;
	}

	/**
	 * This is the expected rebate for the month. It is a separate field from monthRebateMoney, and
	 * neither one is derived from the other here.
	 */
	public String getMonthExpectRebateMoney() {
		return monthExpectRebateMoney;
	}

	public String getMonthRebateMoney() {
		return monthRebateMoney;
	}

	public String getMonthConsumeMoney() {
		return monthConsumeMoney;
	}

	public String getTaMonthConsumeMoney() {
		return taMonthConsumeMoney;
	}

	public String getTaOneFridendMonthConsumeMoney() {
		return taOneFridendMonthConsumeMoney;
	}

	public String getTotalConsumeMoney() {
		return totalConsumeMoney;
	}

	public String getTotalRebateMoney() {
		return totalRebateMoney;
	}

	public String getOneFridendsNumber() {
		return oneFridendsNumber;
	}

	public String getTwoFridendsNumber() {
		return twoFridendsNumber;
	}

	public String getOneFridendsMonthConsumeMoney() {
		return oneFridendsMonthConsumeMoney;
	}

	public String getTwoFridendsMonthConsumeMoney() {
		return twoFridendsMonthConsumeMoney;
	}

	/**
	 * The current consumption, together with the gap and percent getters below, describes progress
	 * to the next level. No check here ties the gap values to the percent values.
	 */
	public String getCurrentConsume() {
		return currentConsume;
	}

	public String getActiveFriend() {
		return activeFriend;
	}

	public String getNextLevelName() {
		return nextLevelName;
	}

	public String getNextLevelGapConsume() {
		return nextLevelGapConsume;
	}

	public String getNextLevelGapFriend() {
		return nextLevelGapFriend;
	}

	/**
	 * The percentage is returned as a raw String. Nothing here parses it or limits it to the range
	 * 0 to 100.
	 */
	public String getNextLevelConsumePercent() {
		return nextLevelConsumePercent;
	}

	public String getNextLevelFriendPercent() {
		return nextLevelFriendPercent;
	}
}
