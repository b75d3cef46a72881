/*
 * Groups a GoodsInfo with a remaining time, an end time, a share count and a ShareModel. The
 * numeric fields start at zero rather than null.
 */
package com.dalsaza.minsns.entity;

public class GoodsCricleInfo {
	private GoodsInfo goodsInfo;
	/**
	 * Boxed Long starting at 0L, but the setter still accepts null.
	 */
	private Long offsetTime = 0L;// 离结束时间
	private Long endTime = 0L;// 结束时间
	private int shareCount = 0;// 分享数
	private ShareModel shareModel;// 分享实体类
	
	
	public ShareModel getShareModel() {
		return shareModel;
	}

	public void setShareModel(ShareModel shareModel) {
		this.shareModel = shareModel;
	}

	/**
	 * Returns the boxed value, so unboxing it throws if a caller has set null.
	 */
	public Long getOffsetTime() {
		return offsetTime;
	}

	public void setOffsetTime(Long offsetTime) {
		this.offsetTime = offsetTime;
	}

	public GoodsInfo getGoodsInfo() {
		return goodsInfo;
	}

	public void setGoodsInfo(GoodsInfo goodsInfo) {
		this.goodsInfo = goodsInfo;
	}

	public Long getEndTime() {
		return endTime;
	}


	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}


	/**
	 * Primitive int, so an unset share count reads as 0.
	 */
	public int getShareCount() {
		return shareCount;
	}

	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}

	
}
