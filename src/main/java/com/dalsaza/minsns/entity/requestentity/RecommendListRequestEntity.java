/*
 * Paged request for a recommendation list, holding paging options and an int version on top of the
 * inherited key and token fields.
 */
package com.dalsaza.minsns.entity.requestentity;

import com.dalsaza.minsns.entity.PageOption;

/**
 * 取花有关推荐信息
 * 
 */
public class RecommendListRequestEntity extends BaseRequestEntity {
	/**
	 * Starts null; no default page is built.
	 */
	private PageOption paging;
	/**
	 * 版本
	 */
	private int version;

	public PageOption getPaging() {
		return paging;
	}

	public void setPaging(PageOption paging) {
		this.paging = paging;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

}
