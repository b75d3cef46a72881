/*
 * Serializable account amounts: balance, expected rebate and rebate already paid, each kept as
 * read-only text.
 */
package com.dalsaza.minsns.entity.responseentity;

import java.io.Serializable;

/**
 * 账户金额
 *
 */
public class AccountModel implements Serializable {

	/**
	 * Fixed serialization version; changing it breaks reading AccountModel objects that were
	 * serialized before.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 账户余额
	 */
	private String accountMoney;

	/**
	 * 预计返利
	 */
	private String expectedRebateMoney;

	/**
	 * 已返利
	 */
	private String alreadyRebateMoney;

	public String getAccountMoney() {
		return accountMoney;
	}

	public String getExpectedRebateMoney() {
		return expectedRebateMoney;
	}

	public String getAlreadyRebateMoney() {
		return alreadyRebateMoney;
	}
}
