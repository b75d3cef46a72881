/*
 * Monthly consumption and rebate figures at three levels: the user, first-degree friends and
 * second-degree friends. The date and every figure are strings, to be parsed before summing.
 */
package com.dalsaza.minsns.entity;

/**
 * 一个月的消费明细
 *
 */
public class ConsumeDetail {

	/**
	 * 日期
	 */
	private String date;

	/**
	 * 本人消费
	 */
	private String consumeOne;

	/**
	 * 本人返利
	 */
	private String rebateOne;

	/**
	 * 一度好友消费
	 */
	private String consumeTwo;

	/**
	 * 一度好友返利
	 */
	private String rebateTwo;

	/**
	 * 二度好友消费
	 */
	private String consumeThree;

	/**
	 * 二度好友返利
	 */
	private String rebateThree;

	public String getDate() {
		return date;
	}

	public String getConsumeOne() {
		return consumeOne;
	}

	public String getRebateOne() {
		return rebateOne;
	}

	public String getConsumeTwo() {
		return consumeTwo;
	}

	public String getRebateTwo() {
		return rebateTwo;
	}

	public String getConsumeThree() {
		return consumeThree;
	}

	public String getRebateThree() {
		return rebateThree;
	}
}
