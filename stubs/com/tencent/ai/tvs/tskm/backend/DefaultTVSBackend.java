package com.tencent.ai.tvs.tskm.backend;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.core.common.ErrCode;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.core.common.TVSDevice;

/**
 * The backend TVSTSKM uses. The speaker cloud that relays TSKM requests to the device is not part
 * of this build (the device is a stand-in, DESIGN.md), so every request is answered with
 * ERR_TVS_FAILED.
 */
public class DefaultTVSBackend implements TVSBackend {

    @Override
    public void sendRequest(TVSDevice device, String namespace, String task, String param, TVSCallback1<String> callback) {
        DMLog.pi("DefaultTVSBackend", "sendRequest: namespace = " + namespace + ", task = " + task);
        callback.onError(ErrCode.ERR_TVS_FAILED);
    }
}
