package com.dalsaza.minsns.entity.requestentity;

/**
 * 本月推荐Request
 *
 */
public class CurrentMonthRecommendListRequestEntity extends BaseRequestEntity {
}
