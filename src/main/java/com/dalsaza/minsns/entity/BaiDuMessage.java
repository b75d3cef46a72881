/*
 * Carries one message's data: an Aps object, a count, content, two time strings, a notification
 * status and a system message type. Fields are only reachable through the getter and setter pairs,
 * with no validation.
 */
package com.dalsaza.minsns.entity;

public class BaiDuMessage {

	private Aps aps;
	/**
	 * Primitive int, so it defaults to 0 rather than null and can never be null.
	 */
	private int count;
	private String content;
	private String baiduLocalMessageTime; // 本地消息的推送时间
	/** 如果此条消息为本地消息体，此字段标识推送开关是否开启 */
	private String messageNotifactionStatus;
	
	/**
	 * Kept apart from baiduLocalMessageTime, and neither field has a format enforced here. Any
	 * parsing is left to callers.
	 */
	private String dateTime;
	
	private String systemMessageType;// 系统消息类型
	public String getSystemMessageType() {
		return systemMessageType;
	}

	public void setSystemMessageType(String systemMessageType) {
		this.systemMessageType = systemMessageType;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	/**
	 * Returns the stored Aps reference itself, which is null until setAps is called.
	 */
	public Aps getAps() {
		return aps;
	}

	public void setAps(Aps aps) {
		this.aps = aps;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getBaiduLocalMessageTime() {
		return baiduLocalMessageTime;
	}

	public void setBaiduLocalMessageTime(String baiduLocalMessageTime) {
		this.baiduLocalMessageTime = baiduLocalMessageTime;
	}

	public String getMessageNotifactionStatus() {
		return messageNotifactionStatus;
	}

	public void setMessageNotifactionStatus(String messageNotifactionStatus) {
		this.messageNotifactionStatus = messageNotifactionStatus;
	}

}
