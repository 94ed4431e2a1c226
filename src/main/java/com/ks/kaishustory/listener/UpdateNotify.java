/*
 * Generic callback that hands an item of type T to the listener.
 */
package com.ks.kaishustory.listener;

public interface UpdateNotify<T> {

    void onItemClick(T task);
}
