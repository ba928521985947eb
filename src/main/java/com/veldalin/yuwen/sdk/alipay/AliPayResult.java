package com.veldalin.yuwen.sdk.alipay;

import java.util.Map;

/**
 * The result map of PayTask.payV2. resultStatus "9000" means paid, "6001" cancelled by the user.
 */
public class AliPayResult {
    String resultStatus;

    public AliPayResult(Map<String, String> rawResult) {
        if (rawResult == null) return;
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
