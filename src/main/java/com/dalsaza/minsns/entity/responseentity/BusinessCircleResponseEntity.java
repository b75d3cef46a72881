/*
 * Business circle response with one page of goods and its paging results in the field named paged;
 * both are read-only and null until filled.
 */
package com.dalsaza.minsns.entity.responseentity;

import com.dalsaza.minsns.entity.GoodsCricleInfo;
import com.dalsaza.minsns.entity.PageResults;

import java.util.List;

/**
 * 商圈列表Response
 *
 */
public class BusinessCircleResponseEntity extends BaseResponseEntity {

	/**
	 * 商品列表
	 */
	private List<GoodsCricleInfo> goodsContentList;

	/**
	 * 分页结果
	 */
	private PageResults paged;

	public List<GoodsCricleInfo> getGoodsContentList() {
		return goodsContentList;
	}

	public PageResults getPaged() {
		return paged;
	}
}
