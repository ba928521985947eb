/*
 * Names the three third-party login types and reports auth results as 1 for success, 0 for cancel
 * and -1 for error.
 */
package com.veldalin.yuwen.core.config;

public class AuthConfig {
    public static final String TYPE_AUTH_WEIBO = "SinaWeibo";
    public static final String TYPE_AUTH_WECHAT = "Wechat";
    public static final String TYPE_AUTH_QQ = "QQ";

    public static final int AUTH_RESULT_SUCCESS = 1;
    public static final int AUTH_RESULT_CANCEL = 0;
    public static final int AUTH_RESULT_ERROR = -1;
}
