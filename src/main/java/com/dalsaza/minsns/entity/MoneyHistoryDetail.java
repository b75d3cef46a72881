/*
 * Holds one history entry as six String fields, including money amounts, month and year. Values
 * are stored as text through plain getters and setters, without parsing or validation.
 */
package com.dalsaza.minsns.entity;

public class MoneyHistoryDetail {

	private String levelDescription;

	/**
	 * Stored as text, so any arithmetic must parse it first. The setter accepts any string, null
	 * included.
	 */
	private String consumeMoney;

	private String rebateMoney;

	/**
	 * Month and year are separate Strings. Nothing here checks their range or keeps them paired.
	 */
	private String month;

	private String levelName;
	
	private String year;
	
	

	public String getLevelDescription() {
		return levelDescription;
	}

	public void setLevelDescription(String levelDescription) {
		this.levelDescription = levelDescription;
	}

	public String getConsumeMoney() {
		return consumeMoney;
	}

	public void setConsumeMoney(String consumeMoney) {
		this.consumeMoney = consumeMoney;
	}

	public String getRebateMoney() {
		return rebateMoney;
	}

	public void setRebateMoney(String rebateMoney) {
		this.rebateMoney = rebateMoney;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getLevelName() {
		return levelName;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	

}
