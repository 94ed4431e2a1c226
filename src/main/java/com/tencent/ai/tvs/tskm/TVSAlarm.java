/*
 * Alarm task wrapper bound to one device built from product id and dsn: each method forwards the
 * caller's JSON unchanged to TVSTSKM under the "alarm" namespace and differs only in task name.
 */
package com.tencent.ai.tvs.tskm;

import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.core.common.TVSDevice;

/**
 * TSKM 闹钟类，可以管理、同步和清除闹钟数据
 */

public final class TVSAlarm {

    private final TVSDevice device;

    public TVSAlarm(String productId, String dsn) {
        this.device = TVSTSKM.createDevice(productId, dsn);
    }

    /**
     * @param json 任务入参
     * @param callback 任务回调
     */
    public void manage(String json, final TVSCallback1<String> callback) {
        TVSTSKM.sendRequest(device, "alarm", "cloud_manager", json, callback);
    }

    /**
     * The callback may be null, since TVSTSKM.sendRequest wraps it.
     */
    public void sync(String json, TVSCallback1<String> callback) {
        TVSTSKM.sendRequest(device, "alarm", "sync_data", json, callback);
    }

    public void clear(String json, TVSCallback1<String> callback) {
        TVSTSKM.sendRequest(device, "alarm", "clear_data", json, callback);
    }

}
