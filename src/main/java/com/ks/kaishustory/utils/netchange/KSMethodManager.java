/*
 * Groups a class, a KSNetType and a reflected Method into one mutable record. The constructor sets
 * all three, and each one has a plain getter and setter with no checks or behaviour of its own.
 */
package com.ks.kaishustory.utils.netchange;

import java.lang.reflect.Method;

/**
 * Description: 管理观察者实现类里面的 网络变化方法
 */

public class KSMethodManager {

    //观察者实现类的Class信息
    private Class<?> type;

    //网络类型
    private KSNetType mKSNetType;

    //观察者实现类里面的 网络变化方法
    private Method method;

    /**
     * Stores the arguments as given, nulls included.
     */
    public KSMethodManager(Class<?> type, KSNetType mKSNetType, Method method) {
        this.type = type;
        this.mKSNetType = mKSNetType;
        this.method = method;
    }

    public Class<?> getType() {
        return type;
    }

    public void setType(Class<?> type) {
        this.type = type;
    }

    public KSNetType getKSNetType() {
        return mKSNetType;
    }

    public void setKSNetType(KSNetType mKSNetType) {
        this.mKSNetType = mKSNetType;
    }

    public Method getMethod() {
        return method;
    }

    public void setMethod(Method method) {
        this.method = method;
    }
}
