/*
 * Callback a task invokes through call(); ITask requires it for success when needCall() holds.
 */
package com.ks.kaishustory.launchstarter.task;

public interface TaskCallBack {
    void call();
}
