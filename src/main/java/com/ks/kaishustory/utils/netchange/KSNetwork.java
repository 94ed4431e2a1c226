package com.ks.kaishustory.utils.netchange;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Description: 创建一个注解，里面只有一个成员 KSNetType netType();
 */

@Retention(RetentionPolicy.RUNTIME)           //动态获取运行时注解
@Target(ElementType.METHOD)                   //注解加在方法之上
public @interface KSNetwork {

    /**
     * @return 监听的网络类型
     */
    KSNetType netType();
}
