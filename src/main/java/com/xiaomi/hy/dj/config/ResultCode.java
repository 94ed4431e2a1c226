package com.xiaomi.hy.dj.config;

import com.xiaomi.hy.dj.order.ResultCodes;

import java.util.HashMap;
import java.util.Map;

/** Messages of the payment result codes that the pay screens report. */
public class ResultCode {
    public static final Map<Integer, String> errorMap = new HashMap<>();

    static {
        errorMap.put(3061, "登录失败");
        errorMap.put(3062, "创建订单失败");
        errorMap.put(3063, "获取支付信息失败");
        errorMap.put(ResultCodes.RESULT_4000, "支付未完成");
    }
}
