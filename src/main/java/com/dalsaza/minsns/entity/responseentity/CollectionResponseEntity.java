/*
 * Favourites list response holding entries of this package's own Collections type, not
 * java.util.Collections, plus paging results; both are read-only.
 */
package com.dalsaza.minsns.entity.responseentity;

import com.dalsaza.minsns.entity.Collections;
import com.dalsaza.minsns.entity.PageResults;

import java.util.List;

/**
 * 收藏列表Response
 *
 */
public class CollectionResponseEntity extends BaseResponseEntity {

	/**
	 * 收藏列表
	 */
	private List<Collections> apiCollections;

	/**
	 * 分页结果
	 */
	private PageResults paged;

	public List<Collections> getApiCollections() {
		return apiCollections;
	}

	public PageResults getPaged() {
		return paged;
	}
}
