/*
 * Response for a paged message list: a message type code, the page of message details and paging
 * results.
 */
package com.dalsaza.minsns.entity.responseentity;

import com.dalsaza.minsns.entity.AccountMessageDetailResult;
import com.dalsaza.minsns.entity.PageResults;

import java.util.List;

/**
 * 字典信息
 * 
 */
public class GoodMessageResponseEntity extends BaseResponseEntity {
	/**
	 * 消息类型:0-系统消息；1-优惠消息
	 */
	private String messageType;
	/**
	 * messageType is a String code, so compare it with equals against values such as "0", not with
	 * == or as an int.
	 */
	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	/**
	 * Declared after the messageType accessors; field order in the class does not change
	 * behaviour.
	 */
	private List<AccountMessageDetailResult> detailList;

	private PageResults pageResults;

	public List<AccountMessageDetailResult> getDetailList() {
		return detailList;
	}

	public void setDetailList(List<AccountMessageDetailResult> detailList) {
		this.detailList = detailList;
	}

	public PageResults getPageResults() {
		return pageResults;
	}

	public void setPageResults(PageResults pageResults) {
		this.pageResults = pageResults;
	}
}
