/*
 * Read-only paging outcome with the remaining-pages flag and the total row count, both ints that
 * stay 0 until filled.
 */
package com.dalsaza.minsns.entity;

/**
 * 分页结果
 *
 */
public class PageResults {

	/**
	 * 是否还有更多，0 为没有
	 */
	private int more;

	/**
	 * 总条数
	 */
	private int total;

	public int getMore() {
		return more;
	}

	public int getTotal() {
		return total;
	}
}
