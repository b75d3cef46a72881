/*
 * Rebate list request that adds paging and a rebate category string to the base request; both
 * setters store values unchecked.
 */
package com.dalsaza.minsns.entity.requestentity;

import com.dalsaza.minsns.entity.PageOption;

/**
 * 返利列表Request
 *
 */
public class RebateDetailsRequestEntity extends BaseRequestEntity {

	/**
	 * 分页
	 */
	private PageOption pageOption;

	/**
	 * 返利记录所属类别
	 */
	private String rebateType;

	public void setPageOption(PageOption pageOption) {
		this.pageOption = pageOption;
	}

	public void setRebateType(String rebateType) {
		this.rebateType = rebateType;
	}
}
