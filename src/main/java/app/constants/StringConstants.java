/*
 * Collects string constants used as key names, action names, flag values and digit-only tracking,
 * source, page and item IDs. Matching them is by exact, case-sensitive text, and several names
 * share one value, so the string rather than the name decides a match. As interface fields they
 * are compile-time constants inlined into each user, so a changed value reaches dependents only
 * after they are recompiled.
 */
package app.constants;

public interface StringConstants {

    /**
     * 通知类
     */
    public static final String TRACK_ID_1 = "4497472000090001";//点击通知统计
    public static final String TRACK_ID_2 = "4497472000090002";//通知获得焦点
    public static final String TRACK_ID_3 = "4497472000090003";//清除所有消息

    /**
     * Most action values are lowercase, but ADD_FRIENDS_ACTION, PUSH_INFO_SETTING_ACTION and
     * SEND_MSG_ACTION are camelCase, and a comparison must use that exact casing.
     */
    public static final String NOTIFY_ACTION = "notify";  //通知
    public static final String OPEN_APP_ACTION = "open_app"; //本地打开app
    public static final String ABOUT_PUSH_ACTION = "aboutpush"; //通知设置
    public static final String USER_LOGIN_ACTION = "user_login"; //登录
    public static final String PERSONAL_CENTER_ACTION = "personalcenter"; //打开个人中心
    public static final String LOGOUT_ACTION = "logout";  //注销登录
    public static final String SHARE_ACTION = "share"; //分享
    public static final String CLOSE_WINDOW_ACTION = "close_window";  //关闭当前webview界面
    public static final String BACK_LINK_ACTION = "back_link"; //后退
    public static final String GOODS_DETAIL_ACTION = "goodsdetail";  //商品详情页
    public static final String WEIXIN_LOGIN_ACTION = "weixin_login";  //微信登录
    public static final String ADD_FRIENDS_ACTION = "addFriends"; //添加商城好友
    public static final String PUSH_INFO_SETTING_ACTION = "pushInfoSetting"; //消息设置
    public static final String SEND_MSG_ACTION = "sendMsg"; //发消息
    public static final String FAVORITES_ACTION = "favorites"; //收藏的商品
    public static final String REBATE_DETAIL_ACTION = "rebatedetail"; //返利流水
    public static final String PROPERTY_DETAIL_ACTION = "propertydetail"; //财产流水
    public static final String ACCOUNT_DETAIL_ACTION = "accountdetail";  //支付宝和微信信息
    public static final String MY_FRIENDS_ACTION = "myfriends";   //关注我的
    public static final String ACTIVITY_FRIEND_ACTION = "activityfriend";  //有关于我的动态的好友
    public static final String TRACK_ID_4 = "4497472000020001";  //收货底部导航栏
    public static final String TRACK_ID_5 = "4497472000020002";  //热点消息条数
    public static final String TARGET_ID_KEY = "targetId";  //对应聊天界面的 targetid
    /**
     * The value is spelled currentrecommond, unlike the constant name, and anything reading this
     * key by literal text must use that spelling.
     */
    public static final String CURRENT_RECOMMEND_KEY = "currentrecommond";
    public static final String NICKNAME_KEY = "nickname";  //对应聊天界面的String类型的昵称
    /**
     * The value is spelled notifactionstatus; BDF_NOTIFICATION_STATUS_KEY carries the same
     * spelling with a bdf prefix.
     */
    public static final String NOTIFICATION_STATUS_KEY = "notifactionstatus"; //对应推送内容中user_login里的值
    public static final String CLEAR_MESSAGE_ACTION = "clearmessage"; //清除消息数
    public static final String REBATE_UID_KEY = "rebateUid"; //用于查询某个返利用户的获利情况
    public static final String COUPON_TYPE_KEY = "couponType";  //用于表示类型（优惠券、邀请返利等）
    public static final String COUPON_PACKAGE_KEY = "couponPackage";  //包含全部优惠卷信息的对象包
    public static final String COUPON_ENTITY_KEY = "couponEntity";  //优惠卷信息对象
    public static final String BUSINESS_CIRCLE_TYPE_KEY = "businessCircleType";  //商圈类型
    /**
     * TRACK_ID numbers follow declaration order, not value order: TRACK_ID_8 ends in 0001 while
     * TRACK_ID_6 ends in 0002.
     */
    public static final String TRACK_ID_6 = "4497465100010002";  //评论点赞统计
    public static final String TRACK_ID_7 = "4497465100010003";  //夸客
    public static final String TRACK_ID_8 = "4497465100010001";  //分享个人中心
    public static final String PERSON_ENTITY_KEY = "personEntity";  //好友关系用到
    public static final String GOODFRIEND_LIST_FROM_KEY = "goodfriendListFrom";  //好友列表取得的内容
    public static final String GOODFRIEND_SHARE_ENTITY_KEY = "goodfriendShareEntity";  //好友与分享
    public static final String MY_ACCOUNT_ACTION = "myaccount"; //我的账户
    public static final String COLLECTION_SIZE_KEY = "collectionSize";  //收藏数
    public static final String SHARE_POST_ID_KEY = "sharePostId";  //分享商品的ID
    public static final String SHARE_TYPE_TO_GOODFRIEND_LIST_KEY = "shareTypeToGoodfriendlist";
    public static final String HEAD_URL_KEY = "headurl";  //头像
    public static final String NIKE_KEY = "nike";  //昵称
    public static final String IMAGES_KEY = "images";  //图片
    public static final String URL_LIST_KEY = "urlList";  //URL
    public static final String URL_OF_IMG_KEY = "urlOfImg";  //URL图片
    public static final String URL_DEFAULT_KEY = "urldefault";  //URL默认
    public static final String URL_FROM_KEY = "urlFrom"; //传递url值到webview
    public static final String MESSAGE_TYPE_KEY = "messageType"; //消息的类型
    public static final String BDM_TYPE_KEY = "bdmtype";
    public static final String BDF_NOTIFICATION_STATUS_KEY = "bdfnotifactionstatus";
    public static final String BDM_CONTENT_KEY = "bdmcontent";
    public static final String BDM_COUNT_KEY = "bdmcount";
    public static final String BDM_TIME_KEY = "bdmtime";
    /**
     * Unlike the other BDM_ values, this one begins with bd and not bdm.
     */
    public static final String BDM_LOCAL_TIME_KEY = "bdlocaltime";
    /**
     * URL_UPPER_KEY ("URL") and URL_KEY ("url") are different keys because string matching is
     * case-sensitive.
     */
    public static final String URL_UPPER_KEY = "URL";
    public static final String WEB_TITLE_KEY = "webTitle";
    public static final String RIGHT_TEXT_KEY = "rightText";
    public static final String LEFT_TEXT_KEY = "leftText";
    public static final String VALUE_ONE_STRING = "1";
    public static final String INVITE_ACTION = "invite";
    public static final String RECOMMEND_DETAIL_ACTION = "recommend_detail"; //商品详情
    public static final String SELECTION_TYPE_KEY = "selectionType";  //商品详情界面进入所选分类信息传递
    public static final String RELATION_LEVEL_KEY = "relationLevel";  //好友关系界面传入userid的key值
    public static final String REMARK_KEY = "remark"; //备注
    public static final String MEMBER_CODE_KEY = "memberCode";
    public static final String ADD_REMARK_ACTION = "addremark"; //添加备注
    public static final String CITY_KEY = "city"; //城市名称值
    public static final String URL_KEY = "url";  //URL
    /**
     * NICK_KEY and NIKE_KEY both hold "nike", so a value stored under either name is found under
     * the other.
     */
    public static final String NICK_KEY = "nike";  //昵称
    public static final String CITY_JSON_KEY = "cityjson";  //城市JSON
    public static final String IS_FIRST_OPEN_APP_KEY = "isfirstopenapp";  //是否第一次打开APP
    public static final String IS_FIRST_BUSINESS_CIRCLE_KEY = "isfirstbusinesscircle";  //是否第一次打开商圈
    public static final String IS_FIRST_MESSAGE_LIST_KEY = "isfirstmessagelist";  //是否第一次打开消息列表
    /**
     * FLAG_ONE, MODE_ONE and VALUE_ONE_STRING are all "1", and FLAG_TWO and MODE_TWO are both "2".
     * Equal literals are interned to one String instance, but comparisons should still use equals.
     */
    public static final String FLAG_ONE = "1";  //标签1
    public static final String FLAG_TWO = "2";  //标签2
    /**
     * These share digits with the int MODE_1 and MODE_2, but a String never equals an Integer, so
     * callers must compare against the matching type.
     */
    public static final String MODE_ONE = "1";  //模式1
    public static final String MODE_TWO = "2";  //模式2

    /**
     * These IDs are kept as strings. The sixteen-digit PAGE_ID and ITEM_ID values, such as
     * 4497465200170001, exceed the int maximum of 2147483647, so any numeric parsing would need a
     * long.
     */
    public static final String SOURCE_ID_1 = "449747220001"; //返利ID
    public static final String SOURCE_ID_2 = "449747220002"; //返利ID
    public static final String SOURCE_ID_3 = "449747220003"; //消息ID
    public static final String SOURCE_ID_4 = "449747220004"; //好友关系

    public static final String PAGE_ID_1 = "4497465200170001"; //返利排行榜的点击
    public static final String PAGE_ID_2 = "4497465200170002"; //返利来源的点击
    public static final String PAGE_ID_3 = "4497465200170003"; //分享点击，fromregister
    public static final String PAGE_ID_4 = "4497465200170004"; //发消息点击，fromregister

    public static final String ITEM_ID_1 = "4497153900010001"; //消息类别;夸客推荐点赞
    public static final String ITEM_ID_2 = "4497153900010002"; //消息类别（系统消息、互动消息）;夸客推荐评论
    public static final String ITEM_ID_3 = "4497153900010003"; //消息列表的点击类型（夸客推荐点赞、评论、系统消息、互动消息等）
    public static final String ITEM_ID_4 = "4497153900010004"; //消息类别; 心动消息
    public static final String ITEM_ID_5 = "4497153900010005";//心动消息喜欢不喜欢按钮的点击
    public static final String ITEM_ID_6 = "4497153900010006";//点击头像跳转
}
