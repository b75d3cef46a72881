/*
 * Paging input for a request: a start offset and a page size, both write-only ints that stay 0
 * until set.
 */
package com.dalsaza.minsns.entity;

/**
 * 分页请求参数
 *
 */
public class PageOption {

	/**
	 * 偏移量
	 */
	private int offset;

	/**
	 * 每页数据条数
	 */
	private int limit;

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}
}
