package com.dalsaza.minsns.entity.responseentity;

/**
 * 启动信息Response
 *
 */
public class SettingConfigResponseEntity extends BaseResponseEntity {
}
