/*
 * Account detail response with the withdrawable amount, the total rebate, one page of record rows
 * and the paging results, all read-only. Amounts are strings, and the list or paging object is
 * null if never filled.
 */
package com.dalsaza.minsns.entity.responseentity;

import com.dalsaza.minsns.entity.AccountRecordInfo;
import com.dalsaza.minsns.entity.PageResults;

import java.util.List;

/**
 * 账户明细Response
 *
 */
public class AccountDetailResponseEntity extends BaseResponseEntity {

	/**
	 * 可提现金额
	 */
	private String accountWithdrawRebateMoney;

	/**
	 * 累计返利
	 */
	private String totalRebateMoney;

	/**
	 * 明细列表
	 */
	private List<AccountRecordInfo> rebateRecordList;

	/**
	 * 分页结果
	 */
	private PageResults pageResults;

	public String getAccountWithdrawRebateMoney() {
		return accountWithdrawRebateMoney;
	}

	public String getTotalRebateMoney() {
		return totalRebateMoney;
	}

	public List<AccountRecordInfo> getRebateRecordList() {
		return rebateRecordList;
	}

	public PageResults getPageResults() {
		return pageResults;
	}
}
