package com.dalsaza.minsns.entity;

/**
 * 推送消息中的提示部分
 *
 */
public class Aps {
}
