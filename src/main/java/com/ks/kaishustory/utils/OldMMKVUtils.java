/*
 * Key-value helper whose put, get, remove and contains all delegate to SPUtils. initMMKV only
 * stores false, so isIsSuccessInit always returns false.
 */
package com.ks.kaishustory.utils;

import android.content.Context;
import android.text.TextUtils;

public class OldMMKVUtils {
    /**
     * 初始化是否成功
     */
    private static boolean isSuccessInit = false;
    /**
     * 文件夹名字
     */
    public static final String DIR_NAME = "/mmkv_kaishu";
    /**
     * 数据文件名字
     */
    public static final String DATA_NAME = "mmkv_data1";

    /**
     * 初始化，当前不启用MMKV，初始化状态始终为未成功
     */
    public static void initMMKV(Context app) {
        if (app == null) {
            return;
        }
        isSuccessInit = false;
    }

    public static boolean isIsSuccessInit() {
        return isSuccessInit;
    }

    /**
     * 存入键值对，value 为 null 时不存.
     */
    public static void put(String key, Object value) {
        // Null values are dropped, so put cannot delete a key; remove does that.
        if (value == null) {
            return;
        }
        SPUtils.put(key, value);
    }

    /**
     * 获取可以存储的值.
     */
    public static Object get(String key, Object defaultObject) {
        return SPUtils.get(key, defaultObject);
    }

    /**
     * 移除某个key值以及对应的值
     */
    public static void remove(String key) {
        // Null or empty keys are ignored here, and contains returns false for them.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SPUtils.remove(key);
    }

    /**
     * 是否包含某个key
     */
    public static boolean contains(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return SPUtils.contains(key);
    }

}
