// Stand-in for the Huawei HMS agent and HMS SDK (com.huawei.android.hms.agent, com.huawei.hms), which no registry
// serves. A payment app and its sign-in: there are no Huawei Mobile Services here, so every call answers
// "not available" and nothing is ever reported paid or signed in.
package com.huawei.android.hms.agent.pay.handler;

import com.huawei.hms.support.api.pay.PayResultInfo;

public interface PayHandler {
    void onResult(int retCode, PayResultInfo payInfo);
}
