/*
 * Serializable summary of one recommended post: id, title, introduction, type, images, rebate,
 * share count, times and nested share content. Id, title, introduction, type, small image and
 * share count can be changed here; the other fields are read-only.
 */
package com.dalsaza.minsns.entity;

import java.io.Serializable;

/**
 * 一个推荐帖子
 *
 */
public class PostsList implements Serializable {

	/**
	 * Fixed serialization version; changing it breaks reading PostsList objects that were
	 * serialized before.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 帖子编号
	 */
	private String pId;

	/**
	 * 标题
	 */
	private String pTitle;

	/**
	 * 简介
	 */
	private String pIntroduction;

	/**
	 * 类型，"0" 为帖子详情
	 */
	private String type;

	/**
	 * 列表图片
	 */
	private String listImgUrl;

	/**
	 * 小图
	 */
	private String smallListImgUrl;

	/**
	 * 返利
	 */
	private String rebateAmount;

	/**
	 * 分享数
	 */
	private String shareNum;

	/**
	 * 更新时间
	 */
	private String lastUpdateTime;

	/**
	 * 时间标签
	 */
	private String timeLable;

	/**
	 * 分享内容
	 */
	private ShareModel shareModel;

	/**
	 * Accessor names keep the lower-case p after get and set, matching the field names pId, pTitle
	 * and pIntroduction, so callers must use these exact names.
	 */
	public String getpId() {
		return pId;
	}

	public void setpId(String pId) {
		this.pId = pId;
	}

	public String getpTitle() {
		return pTitle;
	}

	public void setpTitle(String pTitle) {
		this.pTitle = pTitle;
	}

	public String getpIntroduction() {
		return pIntroduction;
	}

	public void setpIntroduction(String pIntroduction) {
		this.pIntroduction = pIntroduction;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getListImgUrl() {
		return listImgUrl;
	}

	public String getSmallListImgUrl() {
		return smallListImgUrl;
	}

	public void setSmallListImgUrl(String smallListImgUrl) {
		this.smallListImgUrl = smallListImgUrl;
	}

	public String getRebateAmount() {
		return rebateAmount;
	}

	public String getShareNum() {
		return shareNum;
	}

	/**
	 * The share count is a string, so incrementing it means parsing, adding and storing the text
	 * back; for example "12" becomes "13".
	 */
	public void setShareNum(String shareNum) {
		this.shareNum = shareNum;
	}

	public String getLastUpdateTime() {
		return lastUpdateTime;
	}

	public String getTimeLable() {
		return timeLable;
	}

	/**
	 * Null unless share content was filled in, because the field starts unset and this class has
	 * no setter for it.
	 */
	public ShareModel getShareModel() {
		return shareModel;
	}
}
