/*
 * One selectable report reason. Its id and text are read-only, while the checked flag starts false
 * and is toggled through its setter.
 */
package com.dalsaza.minsns.entity;

/**
 * 一个举报原因
 *
 */
public class ReportReasonResultListEntity {

	/**
	 * 原因编号
	 */
	private String id;

	/**
	 * 原因
	 */
	private String reason;

	/**
	 * 是否选中
	 */
	private boolean checked;

	public String getId() {
		return id;
	}

	public String getReason() {
		return reason;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
