/*
 * Holds seven String fields describing an account's push type. Each field is read and written
 * through a plain getter and setter pair, with no checks, conversion or shared state between
 * fields.
 */
package com.dalsaza.minsns.entity;

public class AccountPushTypeInfo {
	
	/**
	 * Free text with no default. The setter accepts any value, null included, so the field starts
	 * as null.
	 */
	private String pushTypeOnoff;
	
	private String pushTypeName;

	private String accountPushRange;

	private String pushTypeId;

	private String pushTitle;
	
	/**
	 * Set and read independently of rangeType. Nothing here keeps the two values in step.
	 */
	private String pushRangeType;
	
	private String rangeType;
	
	public String getPushTypeOnoff() {
		return pushTypeOnoff;
	}

	public void setPushTypeOnoff(String pushTypeOnoff) {
		this.pushTypeOnoff = pushTypeOnoff;
	}

	public String getPushTypeName() {
		return pushTypeName;
	}

	public void setPushTypeName(String pushTypeName) {
		this.pushTypeName = pushTypeName;
	}

	public String getAccountPushRange() {
		return accountPushRange;
	}

	public void setAccountPushRange(String accountPushRange) {
		this.accountPushRange = accountPushRange;
	}

	public String getPushTypeId() {
		return pushTypeId;
	}

	public void setPushTypeId(String pushTypeId) {
		this.pushTypeId = pushTypeId;
	}

	public String getPushTitle() {
		return pushTitle;
	}

	public void setPushTitle(String pushTitle) {
		this.pushTitle = pushTitle;
	}

	public String getPushRangeType() {
		return pushRangeType;
	}

	public void setPushRangeType(String pushRangeType) {
		this.pushRangeType = pushRangeType;
	}


	public String getRangeType() {
		return rangeType;
	}

	public void setRangeType(String rangeType) {
		this.rangeType = rangeType;
	}

	

}
