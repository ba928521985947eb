/*
 * Codes run from 1 to 4. DEFAULT equals DAREN at 4, so a default value cannot be told apart from
 * DAREN.
 */
package com.veldalin.yuwen.core.config;

public class JieDuanConfig {
    public static final int DEFAULT = 4;
    public static final int XIAOXUE = 1;
    public static final int CHUZHONG = 2;
    public static final int GAOZHONG = 3;
    public static final int DAREN = 4;
}
