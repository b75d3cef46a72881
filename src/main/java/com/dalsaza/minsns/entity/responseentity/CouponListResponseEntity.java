/*
 * Coupon list response with one page of coupons and the paging results, which are named
 * pageResults here where other list responses use paged.
 */
package com.dalsaza.minsns.entity.responseentity;

import com.dalsaza.minsns.entity.AccountCouponInfo;
import com.dalsaza.minsns.entity.PageResults;

import java.util.List;

/**
 * 优惠券列表Response
 *
 */
public class CouponListResponseEntity extends BaseResponseEntity {

	/**
	 * 优惠券列表
	 */
	private List<AccountCouponInfo> accountCoupons;

	/**
	 * 分页结果
	 */
	private PageResults pageResults;

	public List<AccountCouponInfo> getAccountCoupons() {
		return accountCoupons;
	}

	public PageResults getPageResults() {
		return pageResults;
	}
}
