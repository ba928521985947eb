/*
 * Integer type codes for search, post, collection, practice and audio playback, plus a lookup that
 * turns a practice type into its label. The families reuse the same small numbers, so a code only
 * has meaning within its family.
 */
package com.veldalin.yuwen.core.config;

public class TypeConfig {

    public static final int SearchZi = 1;//  搜字

    public static final int SearchCi = 2;//  搜词

    public static final int SearchKewen = 3;// 搜课文

    public static final int SearchKewai = 4;//  搜课外

    public static final int SearchZuowen = 5;// 搜作文

    public static final int PostKewen = 1;//  课文

    public static final int PostZuowen = 2;//  作文

    public static final int PostFaxian = 3;// 发现

    public static final int PostKewai = 4;//  课外

    public static final int PostMingyan = 5;// 名言

    public static final int PostChengyu = 6;// 成语

    public static final int CollectionPoem = 1;// 收藏的诗词

    public static final int CollectionCard = 2;//  收藏的卡片

    public static final int CollectionPost = 3;// 收藏的教材

    /**
     * Code 0 has no case in getDetailedTypeStr, so it falls to that method's default label.
     */
    public static final int DetailedPlay = 0;

    public static final int DetailedRecite = 1;// 背诵

    public static final int DetailedRead = 2;//  朗读

    public static final int DetailedWrite = 3;// 默写

    //音频播放列表播放
    public static final int PlaySwitchPlay = 1;//  播放

    //前一个
    public static final int PlaySwitchPre = 2;// 前一个

    //下一个
    public static final int PlaySwitchNext = 3;//下一个

    //循环方式
    public static final int PlayRecycleDefault = 2;//列表循环

    /**
     * This has the same value as PlayRecycleDefault, so both mean list loop, and the two cannot
     * both be case labels in one switch.
     */
    public static final int PlayRecycleAll = 2;//列表循环

    public static final int PlayRecycleOne = 1;//单曲循环

    public static String getDetailedTypeStr(int type) {
        // The starting value doubles as the default, so 0 and any unknown type return 背诵, while
        // getDetailedTypeStr(2) returns 朗读.
        String typeStr = "背诵";
        switch (type) {
            case DetailedRecite:
                typeStr = "背诵";
                break;
            case DetailedRead:
                typeStr = "朗读";
                break;
            case DetailedWrite:
                typeStr = "默写";
                break;

        }
        return typeStr;


    }
}
