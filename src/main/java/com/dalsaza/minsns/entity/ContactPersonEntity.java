/*
 * Row model for a contact list that mixes people and index letters. The same class carries both,
 * told apart by itemType. It also holds selection and invite-send state that the UI flips through
 * setters.
 */
package com.dalsaza.minsns.entity;

/**
 * 一个联系人，或联系人列表中的一个索引项
 *
 */
public class ContactPersonEntity {

	/**
	 * 姓名，索引项为索引字母
	 */
	private String name;

	/**
	 * 手机号
	 */
	private String phoneNum;

	/**
	 * 是否选中
	 */
	private boolean selected;

	/**
	 * 是否已发送过邀请
	 */
	private boolean havesend;

	/**
	 * 邀请是否发送成功
	 */
	private boolean success;

	/**
	 * 项目类型，0 为索引，1 为联系人
	 */
	private int itemType = 1;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isHavesend() {
		return havesend;
	}

	public void setHavesend(boolean havesend) {
		this.havesend = havesend;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	/**
	 * 是否是联系人（不是索引项）
	 */
	public boolean isPerson() {
		// Any itemType other than 1 counts as not a person, not only 0.
		return itemType == 1;
	}
}
