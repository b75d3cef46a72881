/*
 * Wraps each server endpoint of the app in one method. Each method builds the matching request
 * entity, fills it from its arguments and hands it to RequestManager.request together with the
 * endpoint name, the response class to parse into and the caller's ApiCallback. No method returns
 * data; results arrive only through the callback, and CityListCallback matches the same endpoint
 * string against requestTag. Paged lists wrap the caller's count of already loaded items and a
 * page size in a PageOption. The RequestManager reference is taken in the constructor and cleared
 * by release(), so release() belongs after the last request that goes through the field.
 */
package com.dalsaza.minsns.commonutils;

import android.content.Context;

import com.dalsaza.minsns.entity.PageOption;
import com.dalsaza.minsns.entity.RequestOptionsEntity;
import com.dalsaza.minsns.entity.requestentity.AccountDetailRequestEntity;
import com.dalsaza.minsns.entity.requestentity.AddressBookRequestEntity;
import com.dalsaza.minsns.entity.requestentity.BaseRequestEntity;
import com.dalsaza.minsns.entity.requestentity.BusinessCircleRequestEntity;
import com.dalsaza.minsns.entity.requestentity.CityListRequestEntity;
import com.dalsaza.minsns.entity.requestentity.CollectionRequestEntity;
import com.dalsaza.minsns.entity.requestentity.CommentRequestEntity;
import com.dalsaza.minsns.entity.requestentity.ConsumeDetailRequestEntity;
import com.dalsaza.minsns.entity.requestentity.CouponListRequestEntity;
import com.dalsaza.minsns.entity.requestentity.DeleteCollectionRequestEntity;
import com.dalsaza.minsns.entity.requestentity.ExitSignRequestEntity;
import com.dalsaza.minsns.entity.requestentity.ForPostCommentReplyRequestEntity;
import com.dalsaza.minsns.entity.requestentity.ForPostReplyRequestEntity;
import com.dalsaza.minsns.entity.requestentity.GoodFriendsInfoRequestEntity;
import com.dalsaza.minsns.entity.requestentity.GoodFriendsListRequestEntity;
import com.dalsaza.minsns.entity.requestentity.GoodMessageRequestEntity;
import com.dalsaza.minsns.entity.requestentity.PersonalHomePageRequestEntity;
import com.dalsaza.minsns.entity.requestentity.PostCollectionStateRequestEntity;
import com.dalsaza.minsns.entity.requestentity.PostCommentReportRequestEntity;
import com.dalsaza.minsns.entity.requestentity.RebateDetailsRequestEntity;
import com.dalsaza.minsns.entity.requestentity.RecommendDetailRequestEntity;
import com.dalsaza.minsns.entity.requestentity.RecommendListRequestEntity;
import com.dalsaza.minsns.entity.requestentity.SharePersonAddRequestEntity;
import com.dalsaza.minsns.entity.responseentity.AccountDetailResponseEntity;
import com.dalsaza.minsns.entity.responseentity.AddressBookResponseEntity;
import com.dalsaza.minsns.entity.responseentity.BaseResponseEntity;
import com.dalsaza.minsns.entity.responseentity.BusinessCircleResponseEntity;
import com.dalsaza.minsns.entity.responseentity.CityListResponseEntiy;
import com.dalsaza.minsns.entity.responseentity.CollectionResponseEntity;
import com.dalsaza.minsns.entity.responseentity.CommentResponseEntity;
import com.dalsaza.minsns.entity.responseentity.ConsumeDetailResponseEntity;
import com.dalsaza.minsns.entity.responseentity.CouponListResponseEntity;
import com.dalsaza.minsns.entity.responseentity.ForPostCommentReplyResponseEntity;
import com.dalsaza.minsns.entity.responseentity.ForPostReplyResponseEntity;
import com.dalsaza.minsns.entity.responseentity.GoodFriendsListResponseEntity;
import com.dalsaza.minsns.entity.responseentity.GoodFrinedsInfoResponseEntity;
import com.dalsaza.minsns.entity.responseentity.GoodMessageResponseEntity;
import com.dalsaza.minsns.entity.responseentity.HomaPagelResponseEntity;
import com.dalsaza.minsns.entity.responseentity.MoneyDetailResponseEntity;
import com.dalsaza.minsns.entity.responseentity.PersonalCenterResponseEntity;
import com.dalsaza.minsns.entity.responseentity.PersonalHomePageResponseEntity;
import com.dalsaza.minsns.entity.responseentity.PostCollectionStateResponseEntity;
import com.dalsaza.minsns.entity.responseentity.RebateDetailsResponseEntity;
import com.dalsaza.minsns.entity.responseentity.RecommendDetailResponseEntity;
import com.dalsaza.minsns.entity.responseentity.RecommendListResponseEntity;
import com.dalsaza.minsns.entity.responseentity.ServiceTelResponseEntity;

import app.net.ApiCallback;
import app.net.RequestManager;

/**
 * @ClassName: ApiRequester
 * @Description: 通用网络请求工具类
 *  
 */
public class ApiRequester {

	/**
	 * Set once in the constructor and set to null by release(); every request method except
	 * fetchCityList reads it.
	 */
	private RequestManager requestManager;

	public ApiRequester() {
		requestManager = RequestManager.getInstance();
	}

	/**
	 * With a non-null callback the caller receives the city list result. With null, a
	 * CityListCallback bound to this requester and context handles it and only stores the raw
	 * response on success. Both branches send an empty CityListRequestEntity with the same
	 * trailing flag, false.
	 */
	public void fetchCityList(Context context, ApiCallback callback) {

		// Takes its own instance from getInstance() into a local that shadows the field, so this
		// method does not depend on the field still being set.
		RequestManager requestManager = RequestManager.getInstance();
		if (callback != null) {
			requestManager.request(context, "com_cmall_newscenter_api_GetAllCityApi", new CityListRequestEntity(),
					CityListResponseEntiy.class, callback, false);
		} else {
			requestManager.request(context, "com_cmall_newscenter_api_GetAllCityApi", new CityListRequestEntity(),
					CityListResponseEntiy.class, new CityListCallback(this, context), false);
		}

	}

	/**
	 * 获取返利列表
	 * 
	 * @param context
	 * @param currentCount 当前数据量
	 * @param recordType 返利记录所属类别
	 * @param callback
	 */
	public void fetchRebateDetails(Context context, int currentCount,
			String recordType, ApiCallback callback) {
		// Rebate pages hold 10 records. Passing the current list size as currentCount asks for the
		// following page. For example, with 30 records already listed, currentCount 30 gives
		// offset 30 and limit 10.
		PageOption pageOption = new PageOption();
		pageOption.setOffset(currentCount);// 偏移量
		pageOption.setLimit(10);// 每页数据条数
		RebateDetailsRequestEntity requestEntity = new RebateDetailsRequestEntity();
		requestEntity.setPageOption(pageOption);
		requestEntity.setRebateType(recordType);// 返利记录所属类别
		// Both trailing flags are true here, the pattern most methods in this class share.
		// fetchCityList, fetchRecommendList and fetchPostComments use an overload with a single
		// flag, and checkServiceTel and fetchFriendInfo each set one of the two flags to false.
		requestManager.request(context, "com_cmall_groupcenter_account_api_ApiRebateRecordForNewVersion", requestEntity, RebateDetailsResponseEntity.class, callback, true, true);
	}

	/**
	 * 获取金额历史
	 * 
	 * @param context
	 * @param callback
	 */
	public void fetchMoneyHistory(Context context, ApiCallback callback) {
		// Sends a bare BaseRequestEntity with no field set here, as fetchPersonalCenter,
		// checkServiceTel and fetchHomePageInfo also do.
		BaseRequestEntity requestEntity = new BaseRequestEntity();
		requestManager.request(context, "com_cmall_groupcenter_account_api_ApiShowMoneyHistory",
				requestEntity, MoneyDetailResponseEntity.class, callback, true, true);
	}

	/**
	 * 获取账户明细
	 * 
	 * @param context
	 * @param currentCount
	 * @param recordType 记录类型
	 * @param callback
	 */
	public void fetchAccountDetails(Context context, int currentCount,
			String recordType, ApiCallback callback) {
		// Same paging as fetchRebateDetails: the offset comes from currentCount and the page size
		// is fixed at 10.
		PageOption pageOption = new PageOption();
		pageOption.setOffset(currentCount);// 偏移量
		pageOption.setLimit(10);// 每页数据条数
		AccountDetailRequestEntity requestEntity = new AccountDetailRequestEntity();
		requestEntity.setPageOption(pageOption);
		requestEntity.setRecordType(recordType);
		requestManager.request(context, "com_cmall_groupcenter_account_api_ApiShowAccountRecord",
				requestEntity, AccountDetailResponseEntity.class, callback, true, true);
	}

	/**
	 * 获取好友列表
	 * 
	 * @param context
	 * @param currentCount
	 * @param memberCode 未使用
	 * @param sort
	 * @param relationLevel
	 * @param callback
	 */
	public void fetchFriendsList(Context context, int currentCount, String memberCode, String sort, String relationLevel, ApiCallback callback) {
		// Friends pages hold 20 records, twice the size of the rebate and account pages. With 40
		// friends loaded, currentCount 40 gives offset 40 and limit 20.
		PageOption pageOption = new PageOption();
		pageOption.setOffset(currentCount);// 偏移量
		pageOption.setLimit(20);// 每页数据条数
		GoodFriendsListRequestEntity requestEntity = new GoodFriendsListRequestEntity();
		requestEntity.setPageOption(pageOption);
		// The sort argument is sent as the entity's selection type.
		requestEntity.setSelectionType(sort);
		requestEntity.setRelationLevel(relationLevel);
		requestManager.request(context, "com_cmall_groupcenter_account_api_ApiShowAccountFriendsList", requestEntity, GoodFriendsListResponseEntity.class, callback, true, true);
	}
	
	/**
	 * 个人主页
	 * @param context
	 * @param sort
	 * @param relationLevel
	 * @param memberCode
	 * @param callback
	 */
	public void fetchPersonalHomePage(Context context, String sort, String relationLevel, String memberCode, ApiCallback callback) {
		// Sends the same selection type and relation level pair as fetchFriendsList, plus the
		// member code, but without any paging.
		PersonalHomePageRequestEntity requestEntity = new PersonalHomePageRequestEntity();
		requestEntity.setSelectionType(sort);
		requestEntity.setRelationLevel(relationLevel);
		requestEntity.setMemberCode(memberCode);
		requestManager.request(context, "com_cmall_groupcenter_account_api_ApiShowAccountPersonalHomepage", requestEntity, PersonalHomePageResponseEntity.class, callback, true, true);
	}
	
	/**
	 * 消费明细
	 * @param context
	 * @param relationLevel
	 * @param memberCode
	 * @param callback
	 */
	public void fetchConsumeDetail(Context context, String relationLevel, String memberCode, ApiCallback callback) {
		// The request is keyed only by relation level and member code, with no paging.
		ConsumeDetailRequestEntity requestEntity = new ConsumeDetailRequestEntity();
		requestEntity.setRelationLevel(relationLevel);
		requestEntity.setMemberCode(memberCode);
		requestManager.request(context, "com_cmall_groupcenter_account_api_ApiGetConsumeDetail", requestEntity, ConsumeDetailResponseEntity.class, callback, true, true);
	}

	/**
	 * 获取收藏列表
	 * 
	 * @param context
	 * @param currentCount
	 * @param flag
	 * @param callback
	 */
	public void fetchCollections(Context context, int currentCount,
			String flag, ApiCallback callback) {
		// Fixed page of 10. This entity takes the page through setPaging rather than
		// setPageOption, so the setter name differs between entity types.
		PageOption pageOption = new PageOption();
		pageOption.setOffset(currentCount);// 偏移量
		pageOption.setLimit(10);// 每页数据条数
		CollectionRequestEntity requestEntity = new CollectionRequestEntity();
		requestEntity.setPaging(pageOption);
		requestManager.request(context, "com_cmall_groupcenter_favorites_api_ApiCollectionsList", requestEntity,
				CollectionResponseEntity.class, callback, true, true);
	}

	/**
	 * 取消收藏
	 * 
	 * @param context
	 * @param cids
	 * @param all
	 * @param whichPage
	 * @param callback
	 */
	public void clearFavorites(Context context, String cids, int all,
			int whichPage, ApiCallback callback) {
		// The id string and the integer all flag travel in one request. The reply is parsed as the
		// plain BaseResponseEntity rather than a dedicated response type, as in reportPostComment,
		// logout and addProductShare.
		DeleteCollectionRequestEntity baseRequestEntity = new DeleteCollectionRequestEntity();
		baseRequestEntity.setcId(cids);
		baseRequestEntity.setIsEmpty(all);
		requestManager.request(context, "com_cmall_groupcenter_favorites_api_ApiClearFavorites", baseRequestEntity,
				BaseResponseEntity.class, callback, true, true);
	}

	/**
	 * 推荐列表
	 * 
	 * @param context
	 * @param currentCount
	 * @param selectType
	 * @param callback
	 */
	public void fetchRecommendList(Context context, int currentCount, String selectType, ApiCallback callback) {
		PageOption pageOption = new PageOption();
		pageOption.setOffset(currentCount);// 偏移量
		pageOption.setLimit(10);// 每页数据条数
		RecommendListRequestEntity requestEntity = new RecommendListRequestEntity();
		requestEntity.setPaging(pageOption);

		// Uses the request overload that takes a RequestOptionsEntity. Its error-toast flag is set
		// to false only for this call, because a fresh options object is built each time.
		RequestOptionsEntity optionsEntity = new RequestOptionsEntity();
		optionsEntity.setErrorToast(false);
		requestManager.request(context, "com_cmall_newscenter_group_api_ApiGetPosts", requestEntity, optionsEntity,
				RecommendListResponseEntity.class, callback, true);
	}

	/**
	 * 帖子详情页面
	 * 
	 * @param context
	 * @param post_code
	 * @param imageMaxWidth
	 * @param resWidth
	 * @param callback
	 */
	public void fetchRecommendDetail(Context context, String post_code, String imageMaxWidth, int resWidth, ApiCallback callback) {
		// The post code goes into the pid field, and the maximum image width travels as a string.
		RecommendDetailRequestEntity requestEntity = new RecommendDetailRequestEntity();
		requestEntity.setPid(post_code);
		requestEntity.setImageMaxWidth(imageMaxWidth);
		requestManager.request(context, "com_cmall_groupcenter_recommend_api_ApiGetRecommendDetailAfterLogin", requestEntity,
				RecommendDetailResponseEntity.class, callback, true, true);
	}


	/**
	 * 获取评论列表
	 * 
	 * @param context
	 * @param currentCount
	 * @param maxresultcount 每页显示的条数
	 * @param more
	 * @param sort
	 * @param post_code
	 * @param callback
	 */
	public void fetchPostComments(Context context, int currentCount, int maxresultcount, int more, String sort,
			String post_code, ApiCallback callback) {
		// Unlike the fixed-size pages, the page size here comes from the caller. For example,
		// currentCount 15 with maxresultcount 15 gives offset 15 and limit 15.
		PageOption pageOption = new PageOption();
		pageOption.setOffset(currentCount);// 偏移量
		pageOption.setLimit(maxresultcount);// 每页数据条数
		CommentRequestEntity requestEntity = new CommentRequestEntity();
		requestEntity.setPaging(pageOption);
		requestEntity.setPostCode(post_code);
		// The sort string is sent as the entity's sorted field.
		requestEntity.setSorted(sort);
		requestManager.request(context, "com_cmall_groupcenter_comment_api_ApiPostCommentListPage", requestEntity,
				CommentResponseEntity.class, callback, true);
	}

	/**
	 * 生成针对帖子的回复
	 * 
	 * @param context
	 * @param post_code
	 * @param comment_content
	 * @param requestId
	 * @param callback
	 */
	public void postReply(Context context, String post_code, String comment_content,
			int requestId, ApiCallback callback) {
		// Builds a reply to the post itself. postCommentReply adds a comment code so that the
		// reply targets a comment instead.
		ForPostReplyRequestEntity requestEntity = new ForPostReplyRequestEntity();
		requestEntity.setPost_code(post_code);
		requestEntity.setComment_content(comment_content);
		requestManager.request(context, "com_cmall_groupcenter_comment_api_ApiPostReply", requestEntity,
				ForPostReplyResponseEntity.class, callback, true, true);
	}

	/**
	 * 回复评论
	 * 
	 * @param context
	 * @param post_code
	 * @param comment_content
	 * @param comment_code
	 * @param requestId
	 * @param callback
	 */
	public void postCommentReply(Context context, String post_code, String comment_content,
			String comment_code, int requestId, ApiCallback callback) {
		// Same post code and text as postReply, plus the code of the comment being answered.
		ForPostCommentReplyRequestEntity requestEntity = new ForPostCommentReplyRequestEntity();
		requestEntity.setPost_code(post_code);
		requestEntity.setComment_content(comment_content);
		requestEntity.setComment_code(comment_code);
		requestManager.request(context, "com_cmall_groupcenter_comment_api_ApiPostCommentReply", requestEntity,
				ForPostCommentReplyResponseEntity.class, callback, true, true);
	}

	/**
	 * 评论举报
	 * 
	 * @param context
	 * @param post_code
	 * @param comment_code
	 * @param requestId
	 * @param callback
	 */
	public void reportPostComment(Context context, String post_code, String comment_code,
			int requestId, ApiCallback callback) {
		// Identifies the reported comment by the same post code and comment code pair that
		// postCommentReply uses.
		PostCommentReportRequestEntity requestEntity = new PostCommentReportRequestEntity();
		requestEntity.setPost_code(post_code);
		requestEntity.setComment_code(comment_code);
		requestManager.request(context, "com_cmall_groupcenter_comment_api_ApiPostCommentReport", requestEntity,
				BaseResponseEntity.class, callback, true, true);
	}

	/**
	 * 加入收藏
	 * 
	 * @param context
	 * @param post_id
	 * @param flag
	 * @param callback
	 */
	public void addCollection(Context context, String post_id, String flag, int requestId, ApiCallback callback) {
		// The flag string is sent next to the post id, and the reply is parsed as
		// PostCollectionStateResponseEntity.
		PostCollectionStateRequestEntity requestEntity = new PostCollectionStateRequestEntity();
		requestEntity.setPost_id(post_id);
		requestEntity.setFlag(flag);
		requestManager.request(context, "com_cmall_groupcenter_favorites_api_ApiCollectionsAdd", requestEntity, 
				PostCollectionStateResponseEntity.class, callback, true, true);
	}

	/**
	 * 个人中心
	 */
	public void fetchPersonalCenter(Context context, ApiCallback callback) {
		// Plain BaseRequestEntity with no fields set, parsed into PersonalCenterResponseEntity.
		BaseRequestEntity requestEntity = new BaseRequestEntity();
		requestManager.request(context, "com_cmall_groupcenter_account_api_ApiPersonalCenter", requestEntity, PersonalCenterResponseEntity.class, callback, true, true);
	}

	/**
	 * 注销登录
	 * 
	 * @param context
	 * @param serial_number
	 * @param callback
	 */
	public void logout(Context context, String serial_number, ApiCallback callback) {
		// The serial number is the only field set before the logout request is sent.
		ExitSignRequestEntity requestEntity = new ExitSignRequestEntity();
		requestEntity.setSerialNumber(serial_number);
		requestManager.request(context, "com_cmall_membercenter_api_UserLogout", requestEntity, BaseResponseEntity.class, callback,
				true, true);
	}

	/**
	 * 获取购买券列表
	 * 
	 * @param context
	 * @param current_count
	 * @param page_size
	 * @param type
	 * @param callback
	 */
	public void fetchUserCoupons(Context context, int current_count, int page_size, String type, ApiCallback callback) {
		// Caller-sized page as in fetchPostComments: current_count 10 with page_size 10 gives
		// offset 10 and limit 10. The type string goes in alongside.
		PageOption pageOption = new PageOption();
		pageOption.setOffset(current_count);// 偏移量
		pageOption.setLimit(page_size);// 每页数据条数
		CouponListRequestEntity requestEntity = new CouponListRequestEntity();
		requestEntity.setPageOption(pageOption);
		requestEntity.setType(type);
		requestManager.request(context, "com_cmall_groupcenter_coupon_api_ApiGetUserCoupon", requestEntity, CouponListResponseEntity.class,
				callback, true, true);
	}

	/**
	 * 消息详情列表
	 * 
	 * @param context
	 * @param currentCount
	 * @param unreadNum
	 * @param callback
	 */
	public void fetchMessageDetail(Context context, int currentCount, String unreadNum, ApiCallback callback) {
		// Message pages hold 20 entries, like the friends list. With 20 already loaded,
		// currentCount 20 gives offset 20 and limit 20.
		GoodMessageRequestEntity requestEntity = new GoodMessageRequestEntity();
		PageOption pageOption = new PageOption();
		pageOption.setOffset(currentCount);// 偏移量
		pageOption.setLimit(20);// 每页数据条数
		requestEntity.setPageOption(pageOption);
		requestManager.request(context, "com_cmall_groupcenter_account_api_ApiAccountMessageDetail", requestEntity,
				GoodMessageResponseEntity.class, callback, true, true);
	}

	/**
	 * 获取客服电话
	 * 
	 * @param context
	 * @param callback
	 */
	public void checkServiceTel(Context context, ApiCallback callback) {
		// The only call here whose second trailing flag is false; the first is true as usual.
		BaseRequestEntity requestEntity = new BaseRequestEntity();
		requestManager.request(context, "com_cmall_groupcenter_servicephone_api_apiCheckServiceTel", requestEntity,
				ServiceTelResponseEntity.class, callback, true, false);
	}

	/**
	 * 首页
	 * 
	 * @param context
	 * @param callback
	 */
	public void fetchHomePageInfo(Context context, ApiCallback callback) {
		// Plain BaseRequestEntity parsed into HomaPagelResponseEntity.
		BaseRequestEntity baseRequestEntity = new BaseRequestEntity();
		requestManager.request(context, "com_cmall_groupcenter_groupapp_api_GetHomePageInfoApi", baseRequestEntity,
				HomaPagelResponseEntity.class, callback, true, true);
	}

	/**
	 * Contacts and Interpersonal interface
	 * @param context
	 * @param current_count
	 * @param page_size
	 * @param callback
	 */
	public void fetchFriendsInfoList(Context context, int current_count,
			int page_size, ApiCallback callback) {
		// Caller-sized page attached with setPageOption, with no other field set.
		PageOption pageOption = new PageOption();
		pageOption.setOffset(current_count);//偏移
		pageOption.setLimit(page_size);//每页显示
		AddressBookRequestEntity baseRequestEntity = new AddressBookRequestEntity();
		baseRequestEntity.setPageOption(pageOption);
		requestManager.request(context, "com_cmall_groupcenter_groupapp_api_ApiGetFriendsListInfo", baseRequestEntity, 
				AddressBookResponseEntity.class, callback, true, true);
	}

	/**
	 * Friend information interface
	 * @param context
	 * @param memberCode
	 * @param callback
	 */
	public void fetchFriendInfo(Context context, String memberCode, ApiCallback callback) {
		// The only call here whose first trailing flag is false; the member code is its only
		// field.
		GoodFriendsInfoRequestEntity baseRequestEntity = new GoodFriendsInfoRequestEntity();
		baseRequestEntity.setMemberCode(memberCode);
		requestManager.request(context, "com_cmall_groupcenter_groupapp_api_GetFriendInformationInfoApi", baseRequestEntity, 
				GoodFrinedsInfoResponseEntity.class, callback, false, true);
	}

	/**
	 * Business Show List interface
	 * @param context
	 * @param current_count
	 * @param page_size
	 * @param sectiontype  circle type
	 * @param callback
	 */
	public void fetchBusinessCircleList(Context context, int current_count,
			int page_size, String sectiontype, ApiCallback callback) {
		// Caller-sized page attached with setPaging, with the section type sent alongside.
		PageOption pageOption = new PageOption();
		pageOption.setOffset(current_count);
		pageOption.setLimit(page_size);
		BusinessCircleRequestEntity baseRequestEntity = new BusinessCircleRequestEntity();
		baseRequestEntity.setPaging(pageOption);
		baseRequestEntity.setSectionType(sectiontype);
		requestManager.request(context, "com_cmall_groupcenter_groupapp_api_GetGoodsCricleListInfoApi", baseRequestEntity, 
				BusinessCircleResponseEntity.class, callback, true, true);
	}

	/**
	 * Product Sharing interface
	 * @param context
	 * @param prodctCode
	 * @param shareType
	 * @param callback
	 */
	public void addProductShare(Context context, String prodctCode, String shareType, ApiCallback callback) {
		// Sends the product code and share type, and the reply is parsed as the plain
		// BaseResponseEntity.
		SharePersonAddRequestEntity baseRequestEntity = new SharePersonAddRequestEntity();
		baseRequestEntity.setProdctCode(prodctCode);
		baseRequestEntity.setShareType(shareType);
		requestManager.request(context, "com_cmall_groupcenter_groupapp_api_AddProductShareNumApi", baseRequestEntity, 
				BaseResponseEntity.class, callback, true, true);
	}

	/**
	 * Drops the RequestManager reference. Every method except fetchCityList dereferences the
	 * field, so call this only when the requester is finished, and create a new ApiRequester to
	 * make further requests.
	 */
	public void release() {
		this.requestManager = null;
	}
}
