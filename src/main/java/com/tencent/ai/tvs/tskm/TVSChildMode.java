/*
 * Child-mode settings for one device built from product id and dsn; both methods send the caller's
 * JSON as-is in the "child_ctrl" namespace through TVSTSKM and hand back the raw reply string, and
 * callbacks may be null because sendRequest wraps them.
 */
package com.tencent.ai.tvs.tskm;

import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.core.common.TVSDevice;

public final class TVSChildMode {

    private final TVSDevice device;

    public TVSChildMode(String productId, String dsn) {
        device = TVSTSKM.createDevice(productId, dsn);
    }

    /**
     * 获取儿童模式配置
     *
     * @param json 任务入参
     * @param callback 任务回调
     */
    public void getConfig(String json, TVSCallback1<String> callback) {
        TVSTSKM.sendRequest(device, "child_ctrl", "get_child_mode_info", json, callback);
    }

    /**
     * 设置儿童模式配置
     *
     * @param json 任务入参
     * @param callback 任务回调
     */
    public void setConfig(String json, TVSCallback1<String> callback) {
        TVSTSKM.sendRequest(device, "child_ctrl", "set_child_mode_info", json, callback);
    }

}
