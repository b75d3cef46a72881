/*
 * Read-only promoted product inside a post detail: name, description, picture, price, link and
 * source. The price is a string, so it needs parsing before any arithmetic.
 */
package com.dalsaza.minsns.entity;

/**
 * 帖子详情中的推荐商品
 *
 */
public class ApiGetRecommendDetailProductResult {

	/**
	 * 商品名称
	 */
	private String productName;

	/**
	 * 商品描述
	 */
	private String productDesc;

	/**
	 * 商品图片
	 */
	private String productPic;

	/**
	 * 商品价格
	 */
	private String productPrice;

	/**
	 * 商品链接
	 */
	private String productLink;

	/**
	 * 商品来源
	 */
	private String productSource;

	public String getProductName() {
		return productName;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public String getProductPic() {
		return productPic;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public String getProductLink() {
		return productLink;
	}

	public String getProductSource() {
		return productSource;
	}
}
