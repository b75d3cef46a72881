/*
 * Request for a paged list of posts in one section, holding paging options, an int version and a
 * section type string on top of the inherited key and token.
 */
package com.dalsaza.minsns.entity.requestentity;

import com.dalsaza.minsns.entity.PageOption;

public class BusinessCircleRequestEntity extends BaseRequestEntity {
	private PageOption paging;
	private int version;
	/**
	 * 帖子类型(固定参数IT)
	 */
	private String sectionType;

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

	public String getSectionType() {
		return sectionType;
	}

	public void setSectionType(String sectionType) {
		this.sectionType = sectionType;
	}

}
