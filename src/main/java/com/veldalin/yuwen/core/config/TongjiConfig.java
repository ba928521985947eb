/*
 * Defines event codes, each a numeric string paired with a Chinese label that describes a user
 * action. Codes are grouped by range: 1 to 17 for launch, main sections, login and creation; 100
 * to 112 for content browsing and sharing; 200 to 208 for check-in tasks; 300 to 320 for reading,
 * recitation and dictation; 400 to 403 for the rating prompt; and 500 to 510 for the tea house.
 * Every code is distinct, and each EVENT_n holds the text of n. The groups are not in numeric
 * order in the class.
 */
package com.veldalin.yuwen.core.config;

public class TongjiConfig {
    //用户启动APP------------------------------------------------------------
    public static final String EVENT_1 = "1";

    /**
     * Code and label share the EVENT_n name prefix, which is the only link between them in this
     * class.
     */
    public static final String EVENT_1_LABEL = "用户启动APP";

    //进入首页------------------------------------------------------------
    public static final String EVENT_2 = "2";

    public static final String EVENT_2_LABEL = "进入首页";

    //新用户进入首页------------------------------------------------------------
    public static final String EVENT_3 = "3";

    /**
     * The new-user and returning-user home entries (3 and 4) have their own codes, separate from
     * the plain home entry (2).
     */
    public static final String EVENT_3_LABEL = "新用户进入首页";

    //老用户进入首页------------------------------------------------------------
    public static final String EVENT_4 = "4";

    public static final String EVENT_4_LABEL = "老用户进入首页";

    //进入文库------------------------------------------------------------
    public static final String EVENT_5 = "5";

    /**
     * Codes 5 to 8 cover entering the four main sections: library, tea house, study and mine.
     */
    public static final String EVENT_5_LABEL = "进入文库";

    //进入茶社------------------------------------------------------------
    public static final String EVENT_6 = "6";

    public static final String EVENT_6_LABEL = "进入茶社";

    //进入笃学------------------------------------------------------------
    public static final String EVENT_7 = "7";

    public static final String EVENT_7_LABEL = "进入笃学";

    //进入我的------------------------------------------------------------
    public static final String EVENT_8 = "8";

    public static final String EVENT_8_LABEL = "进入我的";

    //点击登录------------------------------------------------------------
    public static final String EVENT_9 = "9";

    /**
     * The login and register clicks (9 and 10) are separate from their successes (16 and 17), so
     * each click pairs with its success: 9 with 16 and 10 with 17.
     */
    public static final String EVENT_9_LABEL = "点击登录";

    //点击注册------------------------------------------------------------
    public static final String EVENT_10 = "10";

    public static final String EVENT_10_LABEL = "点击注册";

    //点击搜索------------------------------------------------------------
    public static final String EVENT_11 = "11";

    public static final String EVENT_11_LABEL = "点击搜索";

    //点击编辑创作------------------------------------------------------------
    public static final String EVENT_12 = "12";

    /**
     * Code 12 is the combined edit-and-create click, while 13 and 14 are the separate edit and
     * create clicks.
     */
    public static final String EVENT_12_LABEL = "点击编辑创作";

    //点击编辑------------------------------------------------------------
    public static final String EVENT_13 = "13";

    public static final String EVENT_13_LABEL = "点击编辑";

    //点击创作------------------------------------------------------------
    public static final String EVENT_14 = "14";

    public static final String EVENT_14_LABEL = "点击创作";

    //卡片提交------------------------------------------------------------
    public static final String EVENT_15 = "15";

    public static final String EVENT_15_LABEL = "卡片提交";

    //登录成功------------------------------------------------------------
    public static final String EVENT_16 = "16";

    public static final String EVENT_16_LABEL = "登录成功";

    //注册成功------------------------------------------------------------
    public static final String EVENT_17 = "17";

    public static final String EVENT_17_LABEL = "注册成功";

    //进入课本
    public static final String EVENT_100 = "100";

    /**
     * The 100 group starts here and covers the textbook entry, card, author and classics clicks,
     * the detail page, shares, messages, favourites, tasks, categories and detail settings.
     */
    public static final String EVENT_100_LABEL = "进入课本";

    //点击卡片
    public static final String EVENT_101 = "101";

    public static final String EVENT_101_LABEL = "点击卡片";

    //点击作者
    public static final String EVENT_102 = "102";

    public static final String EVENT_102_LABEL = "点击作者";

    //点击古籍
    public static final String EVENT_103 = "103";

    public static final String EVENT_103_LABEL = "点击古籍";

    //诗文详情页
    public static final String EVENT_104 = "104";

    public static final String EVENT_104_LABEL = "诗文详情页";

    //点击首页分享
    public static final String EVENT_105 = "105";

    /**
     * The home share (105) and the detail-page poem share (110) have separate codes.
     */
    public static final String EVENT_105_LABEL = "点击首页分享";

    //点击我的消息
    public static final String EVENT_106 = "106";

    public static final String EVENT_106_LABEL = "点击我的消息";

    //收藏卡片
    public static final String EVENT_107 = "107";

    /**
     * Favouriting a card (107) and favouriting a poem (108) have separate codes.
     */
    public static final String EVENT_107_LABEL = "收藏卡片";

    //收藏诗词
    public static final String EVENT_108 = "108";

    public static final String EVENT_108_LABEL = "收藏诗词";

    //点击我的任务
    public static final String EVENT_109 = "109";

    public static final String EVENT_109_LABEL = "点击我的任务";


    //详情页分享诗词
    public static final String EVENT_110 = "110";

    public static final String EVENT_110_LABEL = "详情页分享诗词";


    //点击分类
    public static final String EVENT_111 = "111";

    public static final String EVENT_111_LABEL = "点击分类";

    //详情页点击设置
    public static final String EVENT_112 = "112";

    public static final String EVENT_112_LABEL = "详情页点击设置";

    //进入我的朗读------------------------------------------------------------
    public static final String EVENT_300 = "300";

    /**
     * The 300 group comes before the 200 group here, so the order in the class is not numeric
     * order.
     */
    public static final String EVENT_300_LABEL = "进入我的朗读";

    //进入我的背诵------------------------------------------------------------
    public static final String EVENT_301 = "301";

    public static final String EVENT_301_LABEL = "进入我的背诵";

    //进入我的默写------------------------------------------------------------
    public static final String EVENT_302 = "302";

    public static final String EVENT_302_LABEL = "进入我的默写";

    //进入音频列表
    public static final String EVENT_303 = "303";

    public static final String EVENT_303_LABEL = "进入音频列表";

    //诗词详情页点击播放音频
    public static final String EVENT_304 = "304";

    /**
     * Codes 304 to 307 are the poem detail-page actions: play audio, then add recitation, reading
     * and dictation.
     */
    public static final String EVENT_304_LABEL = "诗词详情页点击播放音频";

    //诗词详情页点击添加背诵
    public static final String EVENT_305 = "305";

    public static final String EVENT_305_LABEL = "诗词详情页点击添加背诵";

    //诗词详情页点击添加朗读
    public static final String EVENT_306 = "306";

    public static final String EVENT_306_LABEL = "诗词详情页点击添加朗读";

    //诗词详情页点击添加默写
    public static final String EVENT_307 = "307";

    public static final String EVENT_307_LABEL = "诗词详情页点击添加默写";


    //检查朗读进入
    public static final String EVENT_308 = "308";

    /**
     * Each check flow uses four codes in the same order: enter, start, success and share. Reading
     * uses 308 to 311, recitation 312 to 315 and dictation 316 to 319.
     */
    public static final String EVENT_308_LABEL = "进入朗读检查";

    //检查朗读开始朗读
    public static final String EVENT_309 = "309";

    public static final String EVENT_309_LABEL = "点击开始朗读";

    //朗读成功
    public static final String EVENT_310 = "310";

    public static final String EVENT_310_LABEL = "朗读成功";

    //朗读成功分享
    public static final String EVENT_311 = "311";

    public static final String EVENT_311_LABEL = "朗读成功分享";

    //检查背诵进入
    public static final String EVENT_312 = "312";

    public static final String EVENT_312_LABEL = "进入背诵检查";

    //检查背诵开始背诵
    public static final String EVENT_313 = "313";

    public static final String EVENT_313_LABEL = "点击开始背诵";

    //背诵成功
    public static final String EVENT_314 = "314";

    public static final String EVENT_314_LABEL = "背诵成功";

    //背诵成功分享
    public static final String EVENT_315 = "315";

    public static final String EVENT_315_LABEL = "背诵成功分享";

    //检查默写进入
    public static final String EVENT_316 = "316";

    public static final String EVENT_316_LABEL = "进入默写检查";

    //检查默写开始默写
    public static final String EVENT_317 = "317";

    public static final String EVENT_317_LABEL = "点击开始默写";

    //默写成功
    public static final String EVENT_318 = "318";

    public static final String EVENT_318_LABEL = "默写成功";

    //默写成功分享
    public static final String EVENT_319 = "319";

    public static final String EVENT_319_LABEL = "默写成功分享";

    //进入音频播放页
    public static final String EVENT_320 = "320";

    /**
     * Code 320, entering the audio player page, follows the check flows, while the audio list
     * entry is 303.
     */
    public static final String EVENT_320_LABEL = "进入音频播放页";

    //打卡
    public static final String EVENT_200 = "200";

    /**
     * Codes 200 to 204 all mean entering the check-in task and differ only by where the user came
     * from: home pop-up, mine page, tea-house banner, daily-task banner or check-in activity.
     */
    public static final String EVENT_200_LABEL = "首页弹窗进入打卡任务";

    public static final String EVENT_201 = "201";

    public static final String EVENT_201_LABEL = "我的页面进入打卡任务";

    public static final String EVENT_202 = "202";

    public static final String EVENT_202_LABEL = "茶社banner进入打卡任务";

    public static final String EVENT_203 = "203";

    public static final String EVENT_203_LABEL = "每日任务banner进入打卡任务";

    public static final String EVENT_204 = "204";

    public static final String EVENT_204_LABEL = "打卡活动进入打卡任务";

    public static final String EVENT_205 = "205";

    /**
     * Code 205 is the tap to pay for the check-in challenge and 206 is its successful payment.
     */
    public static final String EVENT_205_LABEL = "点击支付参与打卡挑战";

    public static final String EVENT_206 = "206";

    public static final String EVENT_206_LABEL = "支付打卡挑战成功";

    public static final String EVENT_207 = "207";

    /**
     * Code 207 opens the user's record and 208 shares from the check-in page.
     */
    public static final String EVENT_207_LABEL = "点击我的战绩";

    public static final String EVENT_208 = "208";

    public static final String EVENT_208_LABEL = "打卡页点击分享";

    //茶社------------------------------------------------------------
    public static final String EVENT_500 = "500";

    /**
     * Code 500 is the tea-house click, and 501 to 504 are entries into its four numbered lists,
     * whose contents the labels do not name.
     */
    public static final String EVENT_500_LABEL = "点击茶社";

    public static final String EVENT_501 = "501";

    public static final String EVENT_501_LABEL = "进入茶社列表1";

    public static final String EVENT_502 = "502";

    public static final String EVENT_502_LABEL = "进入茶社列表2";

    public static final String EVENT_503 = "503";

    public static final String EVENT_503_LABEL = "进入茶社列表3";

    public static final String EVENT_504 = "504";

    public static final String EVENT_504_LABEL = "进入茶社列表4";

    public static final String EVENT_505 = "505";

    /**
     * Codes 505 and 506 pair the click to publish a post with its success, in the same way as 9
     * and 16 for login.
     */
    public static final String EVENT_505_LABEL = "点击发布动态";

    public static final String EVENT_506 = "506";

    public static final String EVENT_506_LABEL = "成功发布动态";

    public static final String EVENT_507 = "507";

    /**
     * Codes 507 to 510 follow a post: opening its detail, opening its comment list, posting a
     * comment and favouriting it.
     */
    public static final String EVENT_507_LABEL = "进入动态详情";

    public static final String EVENT_508 = "508";

    public static final String EVENT_508_LABEL = "进入评论列表";

    public static final String EVENT_509 = "509";

    public static final String EVENT_509_LABEL = "发布评论";

    public static final String EVENT_510 = "510";

    public static final String EVENT_510_LABEL = "收藏动态";

    //应用评价------------------------------------------------------------
    public static final String EVENT_400 = "400";

    /**
     * The 400 group sits after the 500 group. Code 400 is showing the rating prompt, and 401 to
     * 403 are its three choices: complain, later and go rate.
     */
    public static final String EVENT_400_LABEL = "弹出应用评价";

    public static final String EVENT_401 = "401";

    public static final String EVENT_401_LABEL = "评价点击投诉意见";

    public static final String EVENT_402 = "402";

    public static final String EVENT_402_LABEL = "评价点击以后再说";

    public static final String EVENT_403 = "403";

    /**
     * This is the last constant in the class. A new event needs a code not used anywhere above.
     */
    public static final String EVENT_403_LABEL = "评价点击去评价";
}
