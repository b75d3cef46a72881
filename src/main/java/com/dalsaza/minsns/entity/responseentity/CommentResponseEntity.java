/*
 * Comment list response holding one page of PostCommentList rows and the paging results; a more
 * value of 0 in paged marks the last page.
 */
package com.dalsaza.minsns.entity.responseentity;

import com.dalsaza.minsns.entity.PageResults;
import com.dalsaza.minsns.entity.PostCommentList;

import java.util.List;

/**
 * 评论列表Response
 *
 */
public class CommentResponseEntity extends BaseResponseEntity {

	/**
	 * 评论列表
	 */
	private List<PostCommentList> list;

	/**
	 * 分页结果
	 */
	private PageResults paged;

	public List<PostCommentList> getList() {
		return list;
	}

	public PageResults getPaged() {
		return paged;
	}
}
