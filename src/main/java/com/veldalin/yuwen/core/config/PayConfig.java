/*
 * Payment outcomes: 1 for success, 0 for failure and -1 for cancel. Cancel is 0 in AuthConfig.
 */
package com.veldalin.yuwen.core.config;

public class PayConfig {

    public static final int PAY_RESULT_SUCCESS = 1;

    public static final int PAY_RESULT_FAIL = 0;

    public static final int PAY_RESULT_CANCEL = -1;
}
