/*
 * One section of a post detail, with a title, a list of text and image entries and a list of
 * promoted products. The getters return the held lists themselves, not copies.
 */
package com.dalsaza.minsns.entity;

import java.util.List;

/**
 * 帖子详情中的一段内容
 *
 */
public class ApiGetRecommendDetailContentResult {

	/**
	 * 段落标题
	 */
	private String p_title;

	/**
	 * 图文列表
	 */
	private List<ApiRecommendDetailNcPostContentResult> textAndImgList;

	/**
	 * 推荐商品列表
	 */
	private List<ApiGetRecommendDetailProductResult> listAdProduct;

	public String getP_title() {
		return p_title;
	}

	public List<ApiRecommendDetailNcPostContentResult> getTextAndImgList() {
		return textAndImgList;
	}

	public List<ApiGetRecommendDetailProductResult> getListAdProduct() {
		return listAdProduct;
	}
}
