/*
 * Friend list request that combines paging with selection type and relation level filters. All
 * three are write-only, and the PageOption is kept by reference, not copied.
 */
package com.dalsaza.minsns.entity.requestentity;

import com.dalsaza.minsns.entity.PageOption;

/**
 * 好友列表Request
 *
 */
public class GoodFriendsListRequestEntity extends BaseRequestEntity {

	/**
	 * 分页
	 */
	private PageOption pageOption;

	/**
	 * 筛选类型
	 */
	private String selectionType;

	/**
	 * 关系层级
	 */
	private String relationLevel;

	public void setPageOption(PageOption pageOption) {
		this.pageOption = pageOption;
	}

	public void setSelectionType(String selectionType) {
		this.selectionType = selectionType;
	}

	public void setRelationLevel(String relationLevel) {
		this.relationLevel = relationLevel;
	}
}
