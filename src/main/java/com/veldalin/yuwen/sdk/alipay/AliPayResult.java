package com.veldalin.yuwen.sdk.alipay;

import java.util.Map;

/**
 * The result map of PayTask.payV2. resultStatus "9000" means paid, "6001" cancelled by the user.
 */
public class AliPayResult {
    String resultStatus;
    String result;
    String memo;

    public AliPayResult(Map<String, String> rawResult) {
        if (rawResult == null) return;
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
