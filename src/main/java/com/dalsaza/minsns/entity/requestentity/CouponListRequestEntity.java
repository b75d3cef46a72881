/*
 * Coupon list request that adds paging and a coupon type string to the base request; both fields
 * are write-only.
 */
package com.dalsaza.minsns.entity.requestentity;

import com.dalsaza.minsns.entity.PageOption;

/**
 * 优惠券列表Request
 *
 */
public class CouponListRequestEntity extends BaseRequestEntity {

	/**
	 * 分页
	 */
	private PageOption pageOption;

	/**
	 * 券类型
	 */
	private String type;

	public void setPageOption(PageOption pageOption) {
		this.pageOption = pageOption;
	}

	public void setType(String type) {
		this.type = type;
	}
}
