// Stand-in for the Alipay payment SDK (com.alipay.sdk), which the registry does not serve. A payment app:
// there is no Alipay here, so every payment answers unpaid (resultStatus 4000, payment failed) and never
// reports success.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Alipay's code for "the order was not paid". */
    public static final String RESULT_STATUS_FAILED = "4000";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Pays the signed order: answers at once, unpaid. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", RESULT_STATUS_FAILED);
        result.put("result", "");
        result.put("memo", "Alipay is not available");
        return result;
    }

    public String getVersion() {
        return "stand-in";
    }
}
