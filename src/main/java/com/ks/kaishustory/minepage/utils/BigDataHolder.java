/*
 * Passes large objects between screens by key through a process-wide singleton, holding each value
 * only through a WeakReference. A sender calls save before starting the next screen, and that
 * screen calls retrive. The value survives only while something else still references it.
 */
package com.ks.kaishustory.minepage.utils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 大数据传递 存放弱引用
 */
public class BigDataHolder {
    public static final String KEY_COURSE = "course_list_data";
    public static final String KEY_STORY = "story_list_data";
    public static final String KEY_ALBUM = "album_list_data";
    private static BigDataHolder sInstance;

    Map<String, WeakReference<Object>> mData = new HashMap<>();

    /**
     * Double-checked locking: the lock is taken only while no instance exists yet.
     */
    public static BigDataHolder getInstance() {
        if (sInstance == null){
            synchronized (BigDataHolder.class) {
                if (sInstance == null){
                    sInstance = new BigDataHolder();
                }
            }
        }
        return sInstance;
    }

    public void save(String key, Object value) {
        // Saving under an existing key replaces the earlier entry.
        mData.put(key, new WeakReference<>(value));
    }

    public Object retrive(String key) {
        WeakReference<Object> objectWeakReference = mData.get(key);
        if (objectWeakReference == null) {
            return null;
        }
        // Returns null both for an unknown key and for a value already garbage collected, so
        // callers must handle null.
        return objectWeakReference.get();
    }

    public void clearAllData() {
        // Removes the entries only; the objects stay alive if referenced elsewhere.
        mData.clear();
    }

}
