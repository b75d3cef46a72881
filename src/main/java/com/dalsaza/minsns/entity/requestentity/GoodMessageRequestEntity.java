/*
 * Message detail list request whose only added field is the paging option, stored by reference.
 */
package com.dalsaza.minsns.entity.requestentity;

import com.dalsaza.minsns.entity.PageOption;

/**
 * 消息详情列表Request
 *
 */
public class GoodMessageRequestEntity extends BaseRequestEntity {

	/**
	 * 分页
	 */
	private PageOption pageOption;

	public void setPageOption(PageOption pageOption) {
		this.pageOption = pageOption;
	}
}
