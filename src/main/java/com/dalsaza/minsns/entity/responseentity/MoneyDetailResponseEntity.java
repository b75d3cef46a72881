/*
 * Money history response holding only a per-month list of history entries, read through its single
 * getter.
 */
package com.dalsaza.minsns.entity.responseentity;

import com.dalsaza.minsns.entity.MoneyHistoryDetail;

import java.util.List;

/**
 * 金额历史Response
 *
 */
public class MoneyDetailResponseEntity extends BaseResponseEntity {

	/**
	 * 每月记录
	 */
	private List<MoneyHistoryDetail> moneyHistoryList;

	public List<MoneyHistoryDetail> getMoneyHistoryList() {
		return moneyHistoryList;
	}
}
