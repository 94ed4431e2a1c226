package com.calvetix.app.libmedia.inter;

/**
 * A callback method.
 * @param <R> The result type.
 * @param <P> The param type.
 */
public interface Action<R, P> {

    /**
     * A callback method to other method.
     */
    R call(P p);

}
