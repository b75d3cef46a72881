/*
 * One rebate record in a list: who placed the order, their relation level, label, order status,
 * amount and order time. All values are strings exposed through getters only, so amounts and times
 * arrive as text and must be parsed before any arithmetic or date comparison.
 */
package com.dalsaza.minsns.entity;

/**
 * 一条返利记录
 *
 */
public class WithdrawRecordNewVersionInfo {

	/**
	 * 返利编号
	 */
	private String rebateUid;

	/**
	 * 昵称
	 */
	private String nickName;

	/**
	 * 头像
	 */
	private String headIconUrl;

	/**
	 * 关系层级
	 */
	private String relationLevel;

	/**
	 * 返利标签
	 */
	private String rebateLabel;

	/**
	 * 订单状态
	 */
	private String orderStatus;

	/**
	 * 返利金额
	 */
	private String rebateMoney;

	/**
	 * 下单时间
	 */
	private String orderCreateTime;

	public String getRebateUid() {
		return rebateUid;
	}

	public String getNickName() {
		return nickName;
	}

	public String getHeadIconUrl() {
		return headIconUrl;
	}

	public String getRelationLevel() {
		return relationLevel;
	}

	public String getRebateLabel() {
		return rebateLabel;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public String getRebateMoney() {
		return rebateMoney;
	}

	public String getOrderCreateTime() {
		return orderCreateTime;
	}
}
