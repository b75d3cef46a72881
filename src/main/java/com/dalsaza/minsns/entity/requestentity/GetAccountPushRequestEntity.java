package com.dalsaza.minsns.entity.requestentity;

/**
 * 查询推送
 *
 */
public class GetAccountPushRequestEntity extends BaseRequestEntity {

}
