/*
 * Shared request timeout value of 15 * 1000 (15,000) and the Chinese texts shown while waiting,
 * loading, or on failure or error.
 */
package com.dalsaza.minsns.constant;

public class LoadingConstants {
    public static final int requestTimeout = 15 * 1000;    //请求超时时间
    public static final String waitText = "请稍等......";
    public static final String loadingText = "加载中......";
    public static final String loadFailText = "数据加载失败，请重试！";

    public static final String errorText = "错误！";
}
