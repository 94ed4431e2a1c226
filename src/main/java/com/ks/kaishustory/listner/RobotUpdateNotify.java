/*
 * Generic callback that hands one clicked reply item to its handler.
 */
package com.ks.kaishustory.listner;

public interface RobotUpdateNotify<T> {
    void onItemClick(T reply);
}
