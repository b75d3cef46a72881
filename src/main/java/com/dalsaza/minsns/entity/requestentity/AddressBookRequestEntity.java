/*
 * Address book request that adds only a paging option to the base request, storing the PageOption
 * by reference.
 */
package com.dalsaza.minsns.entity.requestentity;

import com.dalsaza.minsns.entity.PageOption;

/**
 * 通讯录Request
 *
 */
public class AddressBookRequestEntity extends BaseRequestEntity {

	/**
	 * 分页
	 */
	private PageOption pageOption;

	public void setPageOption(PageOption pageOption) {
		this.pageOption = pageOption;
	}
}
