package com.dalsaza.minsns.entity;

/**
 * 推送消息
 *
 */
public class BDMessageEntity {
}
