/*
 * Response returning updated share, browse and collect counts, each a String that stays null until
 * set.
 */
package com.dalsaza.minsns.entity.responseentity;

/**
 * 修改数量
 * 
 */
public class ModifyShareNumResponseEntity extends BaseResponseEntity {

	/**
	 * These counts are strings; parse them before comparing or adding, since string order puts
	 * "10" before "9".
	 */
	private String changedShareNum;

	private String changedBrowseNum;

	private String changedCollectNum;

	public String getChangedShareNum() {
		return changedShareNum;
	}

	public void setChangedShareNum(String changedShareNum) {
		this.changedShareNum = changedShareNum;
	}

	public String getChangedBrowseNum() {
		return changedBrowseNum;
	}

	public void setChangedBrowseNum(String changedBrowseNum) {
		this.changedBrowseNum = changedBrowseNum;
	}

	public String getChangedCollectNum() {
		return changedCollectNum;
	}

	public void setChangedCollectNum(String changedCollectNum) {
		this.changedCollectNum = changedCollectNum;
	}

}
