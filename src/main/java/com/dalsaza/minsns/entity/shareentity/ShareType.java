package com.dalsaza.minsns.entity.shareentity;

/**
 * 枚举 分享类型对应
 */
public  enum  ShareType {
    //微信好友
    WX,
    /**
     * Values with no comment are used as they stand.
     */
    WXCIRCLE,
    GOODFRIENDS,
    //qq
    QQ,
    //qq空间
    QZONE,
    //朋友圈  从本地分享到
    LOCALWXCIRCLE,
    LOCALSINA,
    LOCALSMS,
    //sina
    SINA,
    //复制
    COPY;

}
