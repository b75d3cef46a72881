package com.dalsaza.minsns.entity.requestentity;

/**
 * 用户信息Request
 *
 */
public class UserMsgRequestEntity extends BaseRequestEntity {
}
