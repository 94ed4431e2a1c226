/*
 * Generic single-method conversion from a value of type F to a value of type T.
 */
package com.calvetix.app.libmedia.inter;

/**
 * 封装回调事件，使用泛型提高参数的可拓展性
 *
 */
public interface Convertible<F, T> {
    T convert(F f);
}
