/*
 * Holds the endpoint URLs for the clock feature, each built once at class load by putting
 * getAPICurrentHost() from the parent config in front of a path. Numbered placeholders such as {0}
 * and the {TOKEN} marker stay in the strings for callers to fill. Because the fields are static
 * final, they keep the host that was current when the class loaded.
 */
package com.veldalin.clock.config;

public class APIConfig extends com.veldalin.yuwen.core.config.APIConfig {

    public static final String API_CLOCK_DIALOG = getAPICurrentHost()+"plugin/app_config/config/get"; // 打卡弹框

    // 打卡活动列表
    public static final String API_CLOCK_ALL = getAPICurrentHost()+"clock/activity/getAll";
    //  打卡
    public static final String API_CLOCK =  getAPICurrentHost()+"clock/activity/clock?token={TOKEN}&clock_id={0}&post_id={1}&clock_desc={2}";

    //  获取最新的进行中的活动
    public static final String API_CLOCK_CURR_INFO =  getAPICurrentHost()+"clock/activity/getCurrent?token={TOKEN}&type={0}";
    // 获取活动详情
    public static final String API_CLOCK_INFO = getAPICurrentHost()+"clock/activity/baseInfo?cid={0}";


    // 参加活动
    public static final String API_CLOCK_JOIN = getAPICurrentHost()+"clock/activity/join?cid={0}&token={TOKEN}";
    // 参加活动（调试用）
    public static final String API_CLOCK_JOIN_DEBUG= getAPICurrentHost() + "clock/activity/join_debug?cid={0}&token={TOKEN}";;
    // 获取用户打卡记录
    public static final String API_CLOCK_LOG = getAPICurrentHost()+"clock/activity/getUserLogs?cid={0}&uid={1}";



}
