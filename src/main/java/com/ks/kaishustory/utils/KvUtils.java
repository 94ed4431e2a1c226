/*
 * A key-value store that uses MMKV when it has started, and falls back to SPUtils otherwise. The
 * shared fields mmkv and isOK pick the backend for every call. initMMKV must run first, or all
 * reads and writes go to SPUtils. Values are typed by their runtime class on write, and by the
 * default's class on read.
 */
package com.ks.kaishustory.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mmkv.MMKV;

public class KvUtils {

    public static final String DIR_NAME = "/kvdir";
    public static final String DATA_NAME = "kvdata";
    /**
     * Opened once; initMMKV never replaces an instance that is already set.
     */
    private static MMKV mmkv;
    /**
     * True only after a successful init that yields an instance. A failed init resets it and
     * clears mmkv.
     */
    private static boolean isOK;

    public static void initMMKV(Context context) {
        if(context == null) return;
        isOK = false;
        try {
            // The MMKV root is the app files directory plus DIR_NAME.
            String mmdir = MMKV.initialize(context.getFilesDir().getAbsolutePath()+DIR_NAME);
            if(mmkv == null){
                mmkv = MMKV.mmkvWithID(DATA_NAME);
            }
            Log.e("kskv","mmkv root: "+mmdir);
            if(mmkv != null){
                isOK = true;
            }
        }catch (Exception e){
            e.printStackTrace();
            isOK = false;
            mmkv = null;
        }
    }

    /**
     * Null values are ignored. Types other than String, Integer, Boolean, Float and Long are
     * stored as their toString text, so they read back only with a String default.
     */
    public static void put(String key, Object obj) {
        if (obj == null) return;
        if (mmkv == null || !isOK) {
            SPUtils.put(key,obj);
            return;
        }
        if(obj instanceof String) {
            mmkv.putString(key, (String)obj);
        }else if(obj instanceof Integer) {
            mmkv.putInt(key, (Integer)obj);
        }else if(obj instanceof Boolean) {
            mmkv.putBoolean(key, (Boolean)obj);
        }else if(obj instanceof Float) {
            mmkv.putFloat(key, (Float)obj);
        }else if(obj instanceof Long) {
            mmkv.putLong(key, (Long)obj);
        }else {
            mmkv.putString(key, obj.toString());
        }
        Log.e("kskv","mmkv put");
    }

    /**
     * In MMKV mode the read type follows defaultValue: an Integer default reads an int. A null
     * default, or one of any other type, returns null.
     */
    public static Object get(String key, Object defaultValue) {
        if (mmkv == null || !isOK) {
            return SPUtils.get(key, defaultValue);
        }
        Log.e("kskv","mmkv get" +key);
        if(defaultValue instanceof String) {
            return mmkv.getString(key, (String)defaultValue);
        }else if(defaultValue instanceof Integer) {
            return mmkv.getInt(key, (Integer)defaultValue);
        }else if(defaultValue instanceof Boolean) {
            return mmkv.getBoolean(key, (Boolean)defaultValue);
        }else if(defaultValue instanceof Float) {
            return mmkv.getFloat(key, (Float)defaultValue);
        }else if(defaultValue instanceof Long) {
            return mmkv.getLong(key, (Long)defaultValue);
        }else {
            return null;
        }
    }

    public static void remove(String key) {
        if (TextUtils.isEmpty(key)) return;
        if (mmkv == null || !isOK) {
            SPUtils.remove(key);
            return;
        }
        mmkv.removeValueForKey(key);
        Log.e("kskv","mmkv remove");
    }

    public static boolean contains(String key) {
        if (TextUtils.isEmpty(key)) return false;
        if(mmkv == null || !isOK) {
            return SPUtils.contains(key);
        }
        Log.e("kskv","mmkv contains");
        return  mmkv.containsKey(key);
    }
}
