/*
 * Read-only record of one account transaction. It holds the counterpart's nickname, avatar and
 * relation level, plus the amount, description, time and label. All are kept as strings exactly as
 * received, so amounts and times must be parsed before any arithmetic or sorting.
 */
package com.dalsaza.minsns.entity;

/**
 * 账户明细中的一条记录
 *
 */
public class AccountRecordInfo {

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
	 * 交易金额
	 */
	private String transactionMoney;

	/**
	 * 交易说明
	 */
	private String transactionType;

	/**
	 * 交易时间
	 */
	private String transactionTime;

	/**
	 * 交易标签
	 */
	private String transactionlabel;

	public String getNickName() {
		return nickName;
	}

	public String getHeadIconUrl() {
		return headIconUrl;
	}

	public String getRelationLevel() {
		return relationLevel;
	}

	public String getTransactionMoney() {
		return transactionMoney;
	}

	public String getTransactionType() {
		return transactionType;
	}

	public String getTransactionTime() {
		return transactionTime;
	}

	public String getTransactionlabel() {
		return transactionlabel;
	}
}
