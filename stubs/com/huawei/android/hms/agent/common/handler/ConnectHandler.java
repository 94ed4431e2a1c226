// Stand-in for the Huawei HMS agent and HMS SDK (com.huawei.android.hms.agent, com.huawei.hms), which no registry
// serves. A payment app and its sign-in: there are no Huawei Mobile Services here, so every call answers
// "not available" and nothing is ever reported paid or signed in.
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
    void onConnect(int rst);
}
