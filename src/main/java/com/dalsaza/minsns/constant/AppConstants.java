/*
 * App-wide constants kept as an interface, so every field is implicitly public static final. They
 * cover server hosts, web-page URLs built by concatenating onto apiHost or groupUrl, string
 * identifiers of server APIs, local folder paths and small integer states. The derived URLs are
 * computed from the host constants, so changing a host changes every URL built from it.
 */
package com.dalsaza.minsns.constant;

/**
 * Every field is a compile-time constant, and string concatenations of constants are constants
 * too. Their values are inlined into calling classes, so callers must be recompiled after any
 * change here.
 */
public interface AppConstants {

    /**
     * 请把你的appkey复制到下面 ！
     */
    String appKey = "betagroup";

    String groupUrl = "http://s.shop.example/group.aspx";// 微商群二级域名
    /**
     * Prefix for jsonApiUrl and every web-page URL below, except those built on groupUrl.
     */
    String apiHost = "http://api-group.backend.example";

			/**
			 * The two upload URLs differ only in the zw_s_target query value.
			 */
			String appFilesUploadUrl =  "http://server-files.files.example/" +
                "cfiles/upload/realsave?zw_s_target=appfiles&app_key=betagroup";
			String imFilesUploadUrl =  "http://server-files.files.example/" +
                "cfiles/upload/realsave?zw_s_target=imfiles&app_key=betagroup";
    /**
     * Ends with a slash, so anything appended needs no separator.
     */
    String jsonApiUrl = apiHost + "/cgroup/jsonapi/";
    String indexUrl = apiHost + "/cgroup/web/grouppageSecond/index.html";//邀请认证
    String adviceFeedbackUrl = apiHost + "/cgroup/web/grouppageSecond/advicefeedback";//意见反馈
    String loginUrl = apiHost + "/cgroup/web/grouppageSecond/login.html";//登录
    /**
     * URLs ending in "&" are built so that further query parameters can be appended directly
     * without adding a separator.
     */
    String modifyPassUrl = apiHost + "/cgroup/web/grouppageSecond/modify_pass.html?b=jsInvoke&web_api_key=betagroup&";//修改密码
    String bankListUrl = apiHost + "/cgroup/web/grouppageSecond/viewbanklist.html?actionType=jsInvoke&web_api_key=betagroup&";//获取银行列表
    String identityInfoUrl = apiHost + "/cgroup/web/grouppageSecond/showidentityinfo.html?actionType=jsInvoke&web_api_key=betagroup&";//填写身份信息
    String bindPapersUrl = apiHost + "/cgroup/web/grouppageSecond/bindpapers.html?actionType=jsInvoke&web_api_key=betagroup&";//绑定银行卡
    String homePageUrl = apiHost + "/cgroup/web/grouppageSecond/homepage.html";//首页
    /**
     * Opaque identifier strings. Some names share a value: groupUserInfoApi equals
     * userInfoGroupApi, collectionsListApi equals favoritesListApi, and clearFavoritesApi equals
     * favoritesClearApi.
     */
    String relationForImApi = "com_cmall_groupcenter_account_api_ApiGetRelationForIm";
    String startPageApi = "com_cmall_familyhas_api_APiStartPage";
    String versionAppMsgApi = "com_cmall_newscenter_api_VersionAppMsg";
    String allCityApi = "com_cmall_newscenter_api_GetAllCityApi";
    String recommendContactsApi = "com_cmall_groupcenter_recommend_api_ApiRecommendContacts";
    String recommendLogApi = "com_cmall_groupcenter_recommend_api_ApiGetRecommendLog";//获取服务器荐品日志
    String groupUserInfoApi = "com_cmall_groupcenter_userinfo_api_GetUserInfoForGroupApi";//请求服务器顶部信息
    String modifyUserInfoApi = "com_cmall_groupcenter_userinfo_api_ModifyUserInfoForGroupApi";
    String changePostCountsApi = "com_cmall_groupcenter_recommend_api_ApiChangePostCollectBrowseAndShareNum";
    String pushSetInfoApi = "com_cmall_groupcenter_account_api_ApiShowAccountPushSetInfo";
    String modifyPushTypeApi = "com_cmall_groupcenter_account_api_ApiModifyAccountPushTypeOnoff";
    String weixinBindJudgeApi = "com_cmall_groupcenter_userinfo_api_WeiXinBindJudgeApi";
    //---------------------------发现模块----------------------------
    String getPostsApi = "com_cmall_newscenter_group_api_ApiGetPosts";//获取推荐贴列表
    String recommendDetailApi = "com_cmall_groupcenter_recommend_api_ApiGetRecommendDetailAfterLogin";//帖子详情
    String commentListApi = "com_cmall_groupcenter_comment_api_ApiPostCommentListPage";//树形结构评论
    String collectionsAddApi = "com_cmall_groupcenter_favorites_api_ApiCollectionsAdd";//收藏帖子
    String collectionsStateApi = "com_cmall_groupcenter_favorites_api_ApiCollectionsStateOfUser";//判断该贴是否已经被当前用户收藏
    String collectionsListApi = "com_cmall_groupcenter_favorites_api_ApiCollectionsList";//获取收藏列表
    String clearFavoritesApi = "com_cmall_groupcenter_favorites_api_ApiClearFavorites";//删除指定的收藏
    String commentReplyApi = "com_cmall_groupcenter_comment_api_ApiPostCommentReply";//回复评论
    String postReplyApi = "com_cmall_groupcenter_comment_api_ApiPostReply";//发表评论
    String commentReportApi = "com_cmall_groupcenter_comment_api_ApiPostCommentReport";//举报评论
    String userInfoApi = "com_cmall_groupcenter_userinfo_api_GetUserInfoForApp";//获取用户信息
    String postsByMonthApi = "com_cmall_newscenter_group_api_ApiGetPostsByCurrentMonth";//本月动态
    String accountMessageDetailApi = "com_cmall_groupcenter_account_api_ApiAccountMessageDetail";//消息详情
    String userInfoGroupApi = "com_cmall_groupcenter_userinfo_api_GetUserInfoForGroupApi";//GET请求首页用户信息
    String setReadTypeApi = "com_cmall_groupcenter_account_api_ApiAccountMessageSetReadType";//历史消息设置已读
    /**
     * Plain int 0, unrelated to the string identifiers around it.
     */
    int startIndex=0;//获得起始位置
    String accountMessageListApi = "com_cmall_groupcenter_account_api_ApiAccountMessageList";//获得聊天界面和默认界面的数据
    String chatMessageSaveApi = "com_cmall_newscenter_api_ChatMessageSaveApi";//保存消息
    String favoritesListApi = "com_cmall_groupcenter_favorites_api_ApiCollectionsList";//收藏列表
    String favoritesClearApi = "com_cmall_groupcenter_favorites_api_ApiClearFavorites";//删除指定的收藏
//------------------------微聊好友--------------------------
    String friendsListApi = "com_cmall_groupcenter_account_api_ApiShowAccountFriendsList";//好友列表
    String personalHomepageApi = "com_cmall_groupcenter_account_api_ApiShowAccountPersonalHomepage";//个人主页
//------------------------发现模块_投诉举报--------------------------
    String reportReasonApi="com_cmall_groupcenter_report_api_ApiReportReason";//举报原因
    String reportApi="com_cmall_groupcenter_report_api_ApiReport";//举报
//------------------------修改昵称--------------------------
    String alterNickNameFinishApi="com_cmall_groupcenter_alternickname_api_ApiAlterNickNameFinish";//修改昵称
//------------------------提现--------------------------
    String consumeDetailApi = "com_cmall_groupcenter_account_api_ApiGetConsumeDetail";//消费明细
    String rebateRecordApi = "com_cmall_groupcenter_account_api_ApiRebateRecordForNewVersion";//返利记录
    String moneyHistoryApi="com_cmall_groupcenter_account_api_ApiShowMoneyHistory";//提现记录
    String rebateRecordDetailApi = "com_cmall_groupcenter_account_api_ApiRebateRecordDetail";//返利详情
    String accountRecordApi = "com_cmall_groupcenter_account_api_ApiShowAccountRecord";//账户中心
    //个人中心
    String personalCenterApi = "com_cmall_groupcenter_account_api_ApiPersonalCenter";
    String logoutApi = "com_cmall_membercenter_api_UserLogout";//退出登陆
    String userCouponApi = "com_cmall_groupcenter_coupon_api_ApiGetUserCoupon";//我的抵用券
    String checkServiceTelApi = "com_cmall_groupcenter_servicephone_api_apiCheckServiceTel";//校验服务电话
    //----------------------群聊----------------------------------
    String homePageInfoApi="com_cmall_groupcenter_groupapp_api_GetHomePageInfoApi";
    String friendsListInfoApi="com_cmall_groupcenter_groupapp_api_ApiGetFriendsListInfo";
    String friendInfoApi="com_cmall_groupcenter_groupapp_api_GetFriendInformationInfoApi";
    String goodsCircleListApi="com_cmall_groupcenter_groupapp_api_GetGoodsCricleListInfoApi";
    String addProductShareNumApi="com_cmall_groupcenter_groupapp_api_AddProductShareNumApi";
    String setMessageNotifyStatusApi="com_cmall_groupcenter_groupapp_api_SetMessageNotifactionStatusApi";
    String clearSystemMessageApi="com_cmall_groupcenter_groupapp_api_ApiClearSystemMessage";
    /**
     * These five names simply hold the values 0 through 4.
     */
    int stateZero = 0;
    int stateOne = 1;
    int stateTwo = 2;
    int stateThree = 3;
    int stateFour = 4;
//-----------------------分享-----------------------------------
    String minisnsPath = "/minisns/"; // 文件夹路径
    String tempPath = "/minisns/temp"; // 临时文件夹路径
    String picturePath = "/minisns/picture"; // 图片文件夹路径
    /**
     * Ends in "mobile=", so a number appended directly becomes that parameter's value.
     * groupPageUrl has no open parameter.
     */
    String groupMobileUrl = groupUrl + "?act=c&from=" + appKey + "&mobile=";  //迷你店铺到微商城的端外跳转链接
    String groupPageUrl = groupUrl + "?act=p&from=" + appKey;  //迷你店铺到微商城的端内跳转链接
    /**
     * Has no query string, unlike the page URLs ending in "&".
     */
    String withdrawUrl = apiHost + "/cgroup/web/grouppageSecond/withdraw.html";//提现
}
