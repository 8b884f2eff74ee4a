package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask, billing only: no payment is made, so every payV2 answers
 * "6001" (user cancelled) unless a test has called setNextResultStatusForTest.
 */
public class PayTask {
    private static volatile String nextResultStatus;

    public PayTask(Activity activity) {
    }

    /** Tests only. One-shot: the next payV2 answers this status, later calls answer "6001" again. */
    public static void setNextResultStatusForTest(String status) {
        nextResultStatus = status;
    }

    /**
     * orderInfo and showLoading are ignored here, while the SDK's payV2 runs the Alipay payment
     * for orderInfo.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = nextResultStatus != null ? nextResultStatus : "6001";
        nextResultStatus = null;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "6001".equals(status) ? "用户取消" : "");
        return result;
    }
}
