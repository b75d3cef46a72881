/*
 * Describes one share target as shown in a share panel: an icon id, a display name and the
 * platform name passed to the Umeng share library. It is a plain mutable holder, so any setter can
 * change a field at any time.
 */
package com.dalsaza.minsns.entity.shareentity;

/**
 * 分享平台
 *
 */
public class SharePlatformEntity {

	/**
	 * 图标
	 */
	private int plateFormIconID;

	/**
	 * 名称
	 */
	private String plateFormName;

	/**
	 * 友盟平台名
	 */
	private String umPlateformName;

	/**
	 * The icon id is a plain int and stays 0 until setPlateFormIconID is called.
	 */
	public int getPlateFormIconID() {
		return plateFormIconID;
	}

	public void setPlateFormIconID(int plateFormIconID) {
		this.plateFormIconID = plateFormIconID;
	}

	public String getPlateFormName() {
		return plateFormName;
	}

	public void setPlateFormName(String plateFormName) {
		this.plateFormName = plateFormName;
	}

	/**
	 * This is the name handed to the share library, kept separate from the display name so the
	 * text shown to the user can differ from it.
	 */
	public String getUmPlateformName() {
		return umPlateformName;
	}

	public void setUmPlateformName(String umPlateformName) {
		this.umPlateformName = umPlateformName;
	}
}
