/*
 * Response for one page of the recommended post list: the posts themselves, plus the paging info
 * used to request the following page.
 */
package com.dalsaza.minsns.entity.responseentity;

import com.dalsaza.minsns.entity.PageResults;
import com.dalsaza.minsns.entity.PostsList;

import java.util.List;

/**
 * 推荐列表Response
 *
 */
public class RecommendListResponseEntity extends BaseResponseEntity {

	/**
	 * 帖子列表
	 */
	private List<PostsList> posts;

	/**
	 * 分页结果
	 */
	private PageResults paged;

	public List<PostsList> getPosts() {
		return posts;
	}

	public PageResults getPaged() {
		return paged;
	}
}
