/*
 * Names keys, each equal to its own constant name, for the current user and the app-open time.
 */
package com.veldalin.yuwen.core.config;

public class AppPropConfig {
    public static final String APP_PROP_CURRENT_USER = "APP_PROP_CURRENT_USER";
    //打开APP的时间
    public static final String APP_PROP_OPEN_APP_DATE = "APP_PROP_OPEN_APP_DATE";
}
