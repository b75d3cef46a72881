/*
 * Response from the version check: the update type, the release notes and the download address of
 * the new package.
 */
package com.dalsaza.minsns.entity.responseentity;

/**
 * 版本更新Response
 *
 */
public class UpdateResponseEntity extends BaseResponseEntity {

	/**
	 * 更新类型
	 */
	private String upgradeSelect;

	/**
	 * 更新内容
	 */
	private String upgradeContent;

	/**
	 * 下载地址
	 */
	private String appUrl;

	/**
	 * The update type is an opaque String. Whatever decides between optional and forced updates
	 * reads it outside this class.
	 */
	public String getUpgradeSelect() {
		return upgradeSelect;
	}

	public String getUpgradeContent() {
		return upgradeContent;
	}

	public String getAppUrl() {
		return appUrl;
	}
}
