/*
 * Single entry point for TSKM requests: every path ends in sendRequest, which hands the device,
 * namespace, task and JSON parameter to one shared static backend. Public callers describe the
 * device by product id plus dsn and/or guid. The feature classes in this package instead reuse a
 * speaker device from createDevice. Callbacks are wrapped so that a null one is tolerated.
 */
package com.tencent.ai.tvs.tskm;

import com.tencent.ai.tvs.core.common.SafeCallback1;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.core.common.TVSDeviceBindType;
import com.tencent.ai.tvs.tskm.backend.TVSBackend;
import com.tencent.ai.tvs.tskm.backend.DefaultTVSBackend;

public final class TVSTSKM {

    /**
     * 实际发送 TSKM 请求的后台
     */
    private static TVSBackend backend = new DefaultTVSBackend();

    /**
     * 通过设备的 dsn 下发请求
     */
    @Deprecated
    public static void requestTSKMUniAccessByDSN(String productId,
                                                 String dsn,
                                                 String namespace,
                                                 String task,
                                                 String param,
                                                 TVSCallback1<String> callback) {
        // Passes a null guid, so the device is addressed by dsn alone.
        requestTSKMUniAccess(productId, dsn, null, namespace, task, param, callback);
    }

    /**
     * 通过设备的 guid 下发请求
     */
    @Deprecated
    public static void requestTSKMUniAccessByGUID(String productId,
                                                  String guid,
                                                  String namespace,
                                                  String task,
                                                  String param,
                                                  TVSCallback1<String> callback) {
        // Passes a null dsn, leaving guid as the only device key.
        requestTSKMUniAccess(productId, null, guid, namespace, task, param, callback);
    }

    public static void requestTSKMUniAccess(String productId,
                                            String dsn,
                                            String guid,
                                            String namespace,
                                            String task,
                                            String param,
                                            TVSCallback1<String> callback) {
        // Builds a bare device: bindType and pushIDExtra stay null, unlike devices from
        // createDevice.
        TVSDevice device = new TVSDevice();
        device.productID = productId;
        device.dsn = dsn;
        device.guid = guid;

        sendRequest(device, namespace, task, param, new SafeCallback1<>(callback));
    }

    /**
     * Package-private; it wraps again even when given a SafeCallback1, which only adds one more
     * forwarding layer.
     */
    static void sendRequest(TVSDevice device, String namespace, String task, String param, TVSCallback1<String> callback) {
        backend.sendRequest(device, namespace, task, param, new SafeCallback1<String>(callback));
    }

    /**
     * Leaves guid null, so devices built here are identified by productID and dsn.
     */
    static TVSDevice createDevice(String productId, String dsn) {
        TVSDevice device = new TVSDevice();
        device.productID = productId;
        device.dsn = dsn;
        device.bindType = TVSDeviceBindType.TVS_SPEAKER;
        device.pushIDExtra = "TVSSpeaker";
        return device;
    }

}
