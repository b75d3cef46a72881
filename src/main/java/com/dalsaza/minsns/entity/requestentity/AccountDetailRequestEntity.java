/*
 * Request for account detail rows, adding a paging option and a record type to the base request;
 * both are write-only and unchecked.
 */
package com.dalsaza.minsns.entity.requestentity;

import com.dalsaza.minsns.entity.PageOption;

/**
 * 账户明细Request
 *
 */
public class AccountDetailRequestEntity extends BaseRequestEntity {

	/**
	 * 分页
	 */
	private PageOption pageOption;

	/**
	 * 记录类型
	 */
	private String recordType;

	public void setPageOption(PageOption pageOption) {
		this.pageOption = pageOption;
	}

	public void setRecordType(String recordType) {
		this.recordType = recordType;
	}
}
