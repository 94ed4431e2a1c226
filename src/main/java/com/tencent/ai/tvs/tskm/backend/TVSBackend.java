package com.tencent.ai.tvs.tskm.backend;

import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.core.common.TVSDevice;

/**
 * Sends a TSKM request (a namespace, a task and its JSON parameter) to a device and answers with
 * the device's JSON reply.
 */
public interface TVSBackend {
    void sendRequest(TVSDevice device, String namespace, String task, String param, TVSCallback1<String> callback);
}
