/*
 * This month's recommended posts as a read-only list, with no paging data alongside.
 */
package com.dalsaza.minsns.entity.responseentity;

import com.dalsaza.minsns.entity.PostsList;

import java.util.List;

/**
 * 本月推荐Response
 *
 */
public class CurrentMonthRecommendListResponseEntity extends BaseResponseEntity {

	/**
	 * 帖子列表
	 */
	private List<PostsList> posts;

	public List<PostsList> getPosts() {
		return posts;
	}
}
