/*
 * Response for one rebate's detail: the buyer's profile and level, the rebate status and amount,
 * the order amount and the app that placed the order. It also carries a list of per-item rebates.
 * Everything arrives as Strings or a list, and nothing here derives one value from another.
 */
package com.dalsaza.minsns.entity.responseentity;

import com.dalsaza.minsns.entity.OrderSkuRebateMoneyInfo;

import java.util.List;

/**
 * 返利详情Response
 *
 */
public class RebateDetailResponseEntity extends BaseResponseEntity {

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
	 * 等级
	 */
	private String accountLevel;

	/**
	 * 返利状态
	 */
	private String rebateStatus;

	/**
	 * 收益额度
	 */
	private String rebateMoney;

	/**
	 * 订单金额
	 */
	private String orderMoney;

	/**
	 * 下单应用
	 */
	private String orderApp;

	/**
	 * 各商品返利
	 */
	private List<OrderSkuRebateMoneyInfo> rebateSkuMoneyList;

	public String getNickName() {
		return nickName;
	}

	public String getHeadIconUrl() {
		return headIconUrl;
	}

	public String getRelationLevel() {
		return relationLevel;
	}

	public String getAccountLevel() {
		return accountLevel;
	}

	public String getRebateStatus() {
		return rebateStatus;
	}

	public String getRebateMoney() {
		return rebateMoney;
	}

	public String getOrderMoney() {
		return orderMoney;
	}

	public String getOrderApp() {
		return orderApp;
	}

	/**
	 * Returns the stored list reference itself, which is null when never set. Callers should check
	 * for null before iterating.
	 */
	public List<OrderSkuRebateMoneyInfo> getRebateSkuMoneyList() {
		return rebateSkuMoneyList;
	}
}
