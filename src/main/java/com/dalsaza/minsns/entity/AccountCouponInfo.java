/*
 * Serializable coupon record holding code, name, face value, type, usage notes, validity window,
 * image and an optional promoted app with its package and download link. All values are kept as
 * strings. Only couponType can be changed after creation.
 */
package com.dalsaza.minsns.entity;

import java.io.Serializable;

/**
 * 优惠券信息
 *
 */
public class AccountCouponInfo implements Serializable {

	/**
	 * Fixed version id, so instances serialized by one build can still be read by another as long
	 * as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 券码
	 */
	private String couponCode;

	/**
	 * 券名称
	 */
	private String name;

	/**
	 * 面额
	 */
	private String amount;

	/**
	 * 券类型
	 */
	private String couponType;

	/**
	 * 使用平台说明
	 */
	private String isExclusiveString;

	/**
	 * 使用限制
	 */
	private String description;

	/**
	 * 开始时间
	 */
	private String startTime;

	/**
	 * 结束时间
	 */
	private String endTime;

	/**
	 * 图片
	 */
	private String picUrl;

	/**
	 * 兑换说明
	 */
	private String convert;

	/**
	 * 应用名称
	 */
	private String appName;

	/**
	 * 应用包名
	 */
	private String adAppPackage;

	/**
	 * 应用下载地址
	 */
	private String adUrl;

	public String getCouponCode() {
		return couponCode;
	}

	public String getName() {
		return name;
	}

	public String getAmount() {
		return amount;
	}

	public String getCouponType() {
		return couponType;
	}

	/**
	 * couponType is the one field the app can overwrite, for example to mark how the coupon should
	 * be shown.
	 */
	public void setCouponType(String couponType) {
		this.couponType = couponType;
	}

	public String getIsExclusiveString() {
		return isExclusiveString;
	}

	public String getDescription() {
		return description;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getConvert() {
		return convert;
	}

	public String getAppName() {
		return appName;
	}

	public String getAdAppPackage() {
		return adAppPackage;
	}

	public String getAdUrl() {
		return adUrl;
	}
}
