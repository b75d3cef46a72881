/*
 * Consumption detail response with the relation level, totals for consumption and rebate, and a
 * per-month list. The totals are strings, so comparing them with sums of the monthly list needs
 * parsing first.
 */
package com.dalsaza.minsns.entity.responseentity;

import com.dalsaza.minsns.entity.ConsumeDetail;

import java.util.List;

/**
 * 消费明细Response
 *
 */
public class ConsumeDetailResponseEntity extends BaseResponseEntity {

	/**
	 * 关系层级
	 */
	private String relationLevel;

	/**
	 * 总消费
	 */
	private String totalConsume;

	/**
	 * 总返利
	 */
	private String totalRebate;

	/**
	 * 每月明细
	 */
	private List<ConsumeDetail> consumeList;

	public String getRelationLevel() {
		return relationLevel;
	}

	public String getTotalConsume() {
		return totalConsume;
	}

	public String getTotalRebate() {
		return totalRebate;
	}

	public List<ConsumeDetail> getConsumeList() {
		return consumeList;
	}
}
