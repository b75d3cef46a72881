/*
 * Product card data: code, name, icon, source, current and original price, rebate, sales and stock
 * limit, all as strings. It also holds one client-only flag for whether the countdown has ended.
 */
package com.dalsaza.minsns.entity;

/**
 * 商品信息
 *
 */
public class GoodsInfo {

	/**
	 * 商品编号
	 */
	private String goodsCode;

	/**
	 * 商品名称
	 */
	private String goodsName;

	/**
	 * 商品图片
	 */
	private String goodsIcon;

	/**
	 * 商品来源
	 */
	private String goodsSourceUrl;

	/**
	 * 现价
	 */
	private String currentPrice;

	/**
	 * 原价
	 */
	private String originalPrice;

	/**
	 * 返利
	 */
	private String rebateMoney;

	/**
	 * 销量
	 */
	private String salesCount;

	/**
	 * 限量
	 */
	private String limitStock;

	/**
	 * 倒计时是否已结束，只在客户端使用
	 */
	private transient boolean isShowEnd;

	public String getGoodsCode() {
		return goodsCode;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getGoodsIcon() {
		return goodsIcon;
	}

	public String getGoodsSourceUrl() {
		return goodsSourceUrl;
	}

	public String getCurrentPrice() {
		return currentPrice;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public String getRebateMoney() {
		return rebateMoney;
	}

	public String getSalesCount() {
		return salesCount;
	}

	public String getLimitStock() {
		return limitStock;
	}

	public boolean isShowEnd() {
		return isShowEnd;
	}

	/**
	 * Set by the UI once the countdown for this item has finished.
	 */
	public void setIsShowEnd(boolean isShowEnd) {
		this.isShowEnd = isShowEnd;
	}
}
