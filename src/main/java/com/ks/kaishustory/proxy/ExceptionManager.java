/*
 * Keeps one process-wide map of Throwable classes flagged true or false. The map is concurrent,
 * and the single instance is created lazily by a holder class.
 */
package com.ks.kaishustory.proxy;

import java.util.concurrent.ConcurrentHashMap;

public class ExceptionManager {
    private final ConcurrentHashMap<Class<? extends Throwable>, Boolean> needHandledMap = new ConcurrentHashMap<>();

    private ExceptionManager() {
    }

    public void add(Class<? extends Throwable> clazz) {
        needHandledMap.put(clazz, true);
    }

    /**
     * Stores false instead of deleting the entry, so size still counts the class and contains
     * reports false for it, the same as for an absent class.
     */
    public void remove(Class<? extends Throwable> clazz) {
        needHandledMap.put(clazz, false);
    }

    public int size() {
        return needHandledMap.size();
    }

    private static class SingleHolder {
        private static final ExceptionManager MANAGER = new ExceptionManager();
    }

    public static ExceptionManager getInstance() {
        return SingleHolder.MANAGER;
    }

    public boolean contains(Class<? extends Throwable> clazz) {
        return needHandledMap.get(clazz) == null ? false : needHandledMap.get(clazz);
    }
}
