/*
 * Request that changes a post's share and browse counts by deltas, not totals. The deltas are
 * strings: for example "1" adds one share and "0" leaves browses unchanged.
 */
package com.dalsaza.minsns.entity.requestentity;

/**
 * 修改帖子浏览数和分享数Request
 *
 */
public class ModifyShareNumRequestEntity extends BaseRequestEntity {

	/**
	 * 帖子编号
	 */
	private String pid;

	/**
	 * 分享数增量
	 */
	private String changeShareNum;

	/**
	 * 浏览数增量
	 */
	private String changeBrowseNum;

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setChangeShareNum(String changeShareNum) {
		this.changeShareNum = changeShareNum;
	}

	public void setChangeBrowseNum(String changeBrowseNum) {
		this.changeBrowseNum = changeBrowseNum;
	}
}
