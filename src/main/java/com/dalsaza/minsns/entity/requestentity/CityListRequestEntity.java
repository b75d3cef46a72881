package com.dalsaza.minsns.entity.requestentity;

/**
 * 城市列表Request
 *
 */
public class CityListRequestEntity extends BaseRequestEntity {
}
