/*
 * Response for a post's detail page: title, intro, cover images, share link, counts and rebate
 * figures. It also carries the favorite state and the body as a list of content parts. Every count
 * is a String, so numeric use needs parsing, and nothing here checks that parsing would succeed.
 */
package com.dalsaza.minsns.entity.responseentity;

import com.dalsaza.minsns.entity.ApiGetRecommendDetailContentResult;

import java.util.List;

/**
 * 帖子详情Response
 *
 */
public class RecommendDetailResponseEntity extends BaseResponseEntity {

	/**
	 * 标题
	 */
	private String title;

	/**
	 * 简介
	 */
	private String intro;

	/**
	 * 封面
	 */
	private String coverPicUrl;

	/**
	 * 文章封面
	 */
	private String articleCoverPicUrl;

	/**
	 * 分享链接
	 */
	private String articleShareLink;

	/**
	 * 收藏数
	 */
	private String collectNum;

	/**
	 * 分享数
	 */
	private String sharedNum;

	/**
	 * 浏览数
	 */
	private String seenNum;

	/**
	 * 返利
	 */
	private String returnMoney;

	/**
	 * 返利人数
	 */
	private String rebatePersonNum;

	/**
	 * 收藏状态
	 */
	private String favoriteState;

	/**
	 * 内容
	 */
	private List<ApiGetRecommendDetailContentResult> listContent;

	public String getTitle() {
		return title;
	}

	public String getIntro() {
		return intro;
	}

	/**
	 * Two cover URLs are kept, coverPicUrl and articleCoverPicUrl. They are separate fields, and
	 * neither one falls back to the other here.
	 */
	public String getCoverPicUrl() {
		return coverPicUrl;
	}

	public String getArticleCoverPicUrl() {
		return articleCoverPicUrl;
	}

	public String getArticleShareLink() {
		return articleShareLink;
	}

	public String getCollectNum() {
		return collectNum;
	}

	public String getSharedNum() {
		return sharedNum;
	}

	public String getSeenNum() {
		return seenNum;
	}

	public String getReturnMoney() {
		return returnMoney;
	}

	public String getRebatePersonNum() {
		return rebatePersonNum;
	}

	/**
	 * The favorite state is an opaque String, like the flag in the favorite-action response.
	 * Nothing here maps it to a boolean.
	 */
	public String getFavoriteState() {
		return favoriteState;
	}

	/**
	 * The body comes as an ordered list of content parts. It is null when absent, so check it
	 * before iterating.
	 */
	public List<ApiGetRecommendDetailContentResult> getListContent() {
		return listContent;
	}
}
