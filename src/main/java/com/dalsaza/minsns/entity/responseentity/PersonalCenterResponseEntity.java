/*
 * Response for the personal center screen: the user's profile, account money and counts, all
 * read-only. No setter or constructor here assigns a field, so each getter returns null, or 0 for
 * favorites, unless the field is set by something other than these methods.
 */
package com.dalsaza.minsns.entity.responseentity;

/**
 * 个人中心Response
 *
 */
public class PersonalCenterResponseEntity extends BaseResponseEntity {

	/**
	 * 手机号
	 */
	private String mobile;

	/**
	 * 昵称
	 */
	private String nickName;

	/**
	 * 头像
	 */
	private String headIconUrl;

	/**
	 * 加入时间
	 */
	private String createTime;

	/**
	 * 账户金额
	 */
	private AccountModel accountProperty;

	/**
	 * 银行卡数
	 */
	private String bankCardsCount;

	/**
	 * 收藏数
	 */
	private int favorites;

	/**
	 * 优惠券数
	 */
	private String couponCount;

	/**
	 * 证件名称
	 */
	private String papersName;

	public String getMobile() {
		return mobile;
	}

	public String getNickName() {
		return nickName;
	}

	public String getHeadIconUrl() {
		return headIconUrl;
	}

	public String getCreateTime() {
		return createTime;
	}

	public AccountModel getAccountProperty() {
		return accountProperty;
	}

	/**
	 * The bank card count arrives as a String, unlike the favorites count, which is an int and
	 * defaults to 0.
	 */
	public String getBankCardsCount() {
		return bankCardsCount;
	}

	public int getFavorites() {
		return favorites;
	}

	public String getCouponCount() {
		return couponCount;
	}

	public String getPapersName() {
		return papersName;
	}
}
