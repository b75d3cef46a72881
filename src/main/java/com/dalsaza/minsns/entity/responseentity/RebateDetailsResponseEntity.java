/*
 * Response for a page of the rebate list: the account's rebate amount, the accumulated total, the
 * records on this page, and the paging info needed to ask for the next page.
 */
package com.dalsaza.minsns.entity.responseentity;

import com.dalsaza.minsns.entity.PageResults;
import com.dalsaza.minsns.entity.WithdrawRecordNewVersionInfo;

import java.util.List;

/**
 * 返利列表Response
 *
 */
public class RebateDetailsResponseEntity extends BaseResponseEntity {

	/**
	 * 返利金额
	 */
	private String accountRebateMoney;

	/**
	 * 累计返利
	 */
	private String totalReckonMoney;

	/**
	 * 返利列表
	 */
	private List<WithdrawRecordNewVersionInfo> rebateRecordList;

	/**
	 * 分页结果
	 */
	private PageResults pageResults;

	public String getAccountRebateMoney() {
		return accountRebateMoney;
	}

	public String getTotalReckonMoney() {
		return totalReckonMoney;
	}

	/**
	 * This list holds only the current page of records. To load more, use the paging info from
	 * getPageResults.
	 */
	public List<WithdrawRecordNewVersionInfo> getRebateRecordList() {
		return rebateRecordList;
	}

	public PageResults getPageResults() {
		return pageResults;
	}
}
