package com.ks.ksurirouter.core;

/**
 * 常量定义
 *
 */
public class Constant {

    /**
     * 路由名称
     */
    public static final String NAME = "KsUriRouter";

}
