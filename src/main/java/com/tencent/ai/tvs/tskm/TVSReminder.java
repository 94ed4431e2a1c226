/*
 * Reminder task wrapper for one device built from product id and dsn: manage, sync and clear each
 * send the caller's JSON unchanged through TVSTSKM in the "reminder_v2" namespace, as tasks
 * cloud_manager, sync_data and clear_data, and return the raw reply.
 */
package com.tencent.ai.tvs.tskm;

import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.core.common.TVSDevice;

/**
 * 提醒功能，可以管理、同步和清除提醒数据
 */
public final class TVSReminder {

    private final TVSDevice device;

    public TVSReminder(String productId, String dsn) {
        this.device = TVSTSKM.createDevice(productId, dsn);
    }

    /**
     * @param json 任务入参
     * @param callback 任务回调
     */
    public void manage(String json, final TVSCallback1<String> callback) {
        TVSTSKM.sendRequest(device, "reminder_v2", "cloud_manager", json, callback);
    }

    public void sync(String json, TVSCallback1<String> callback) {
        TVSTSKM.sendRequest(device, "reminder_v2", "sync_data", json, callback);
    }

    public void clear(String json, TVSCallback1<String> callback) {
        TVSTSKM.sendRequest(device, "reminder_v2", "clear_data", json, callback);
    }

}
