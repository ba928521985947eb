/*
 * Holds app-wide constants: build flags, image and share addresses, version-check status codes and
 * one mutable tip switch. initAppConfig applies the DEBUG flag to the MQUtility logger.
 */
package com.veldalin.yuwen.core.config;

import m.query.main.MQUtility;

public class AppConfig {
    /**
     * Keeps a {0} placeholder for the caller to fill.
     */
    public static final String APP_QQ_CHAT = "mqqwpa://im/chat?chat_type=crm&uin={0}&version=1";
    //test env
    public static final boolean DEBUG = false;
    public static final boolean LIVE_DEBUG = false;
    public static final boolean RELEASE = true;
    public static final String LOGO_URL = "http://image-server.example/upload/2721864ca0035af9561b1f8cee3ec5fe.png";
    public static final String DEF_AVATAR = "http://image-server.example/app/def_avatar.jpg";
    /**
     * version update check
     */
    public static final int VERSION_STATUS_NORMAL = 0;
    /**
     * Status codes rise with urgency: 0 means normal, 1 means an update is available and 2 means
     * an update is required.
     */
    public static final int VERSION_STATUS_UPDATE = 1;
    public static final int VERSION_STATUS_MUST_UPDATE = 2;

    /**
     * share
     */
    public static final String APP_SHARE_URL = "http://download-site.example/m/";
    public static final String APP_SHARE_ICON_FILE = "shareicon.jpg";
    public static final String APP_DOWNLOAD_URL = "http://download-site.example/m/";

    public static final String DEFAULT_TTF = "fonts/fs.ttf";

    /**
     * 提示开关
     */
    public static boolean TIP_SWITCH = true;

    // application init method
    public static void initAppConfig() {
        // DEBUG is a compile-time false, so this call turns the library's logging off.
        MQUtility.instance().log().enable(AppConfig.DEBUG);
    }
}
