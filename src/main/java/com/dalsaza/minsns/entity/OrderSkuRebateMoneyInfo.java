/*
 * One order item's rebate: its name, rate and amount, all kept as strings and exposed read-only,
 * since the class has no setters.
 */
package com.dalsaza.minsns.entity;

/**
 * 订单中一个商品的返利
 *
 */
public class OrderSkuRebateMoneyInfo {

	/**
	 * 商品名称
	 */
	private String skuName;

	/**
	 * 返利比例
	 */
	private String scaleReckon;

	/**
	 * 返利金额
	 */
	private String reckonMoney;

	public String getSkuName() {
		return skuName;
	}

	public String getScaleReckon() {
		return scaleReckon;
	}

	public String getReckonMoney() {
		return reckonMoney;
	}
}
