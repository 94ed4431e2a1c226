package com.ks.kaishustory.launchstarter.task;

import android.support.annotation.IntRange;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * Contract for a startup task: priority, thread, dependencies, and whether the dispatcher waits
 * for it.
 */
public interface ITask {

    /**
     * Priority is bounded to -2..19 by the annotation; values outside that range are flagged by
     * lint.
     */
    @IntRange(from = -2L, to = 19L)
    int priority();

    boolean runOnMainThread();

    /**
     * Set the callback interface for task execution<br>
     * If your task is not blocking when it is called, implementing this function can set your task as "blocking".<br>
     * Before the task is executed, you would implement the callbacks in your own task<br>
     *
     * @param mCallBack {@link TaskCallBack#call()}
     */
    void setTaskCallBack(TaskCallBack mCallBack);

    /**
     * Whether the callback must be executed, if not executed the task will not be successful<br>
     * If task not implementation {@link #setTaskCallBack(TaskCallBack)}, the state of task will always be changed to success.<br>
     *
     * @return whether the callback must be called
     */
    boolean needCall();

    /**
     * run task<br>
     * 1. execute before wait {@link #needWait()}<br>
     * 2. Is executed when the target thread is free after the waiting {@link #needWait()} is over.
     */
    void run();

    /**
     * Can the background thread be executed
     * !!! The same task can only be correct within one specified thread.
     */
    Executor runOn();

    /**
     * Classes of tasks that must finish before this one runs; the classes must extend Task.
     */
    List<Class<? extends Task>> dependsOn();

    /**
     * True when startup should block until this task completes.
     */
    boolean needWait();

    /**
     * Get nearest main thread task runNable
     *
     * @return If all dependent tasks are in the main thread, it returns the task runNable with undefined priority.<br>
     * If not in the main thread, returns empty
     */
    Runnable getTailRunnable();

    /**
     * True limits the task to the app's main process.
     */
    boolean onlyInMainProcess();
}
