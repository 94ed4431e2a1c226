/*
 * Generic accessor that returns a surface view of type parameter T.
 */
package com.calvetix.app.libmedia.inter;

public interface ICameraAndSurfaceControll<T> {
    T getSurfaceView();
}
