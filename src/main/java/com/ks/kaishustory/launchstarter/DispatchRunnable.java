/*
 * run waits on the task's dependencies, runs the task and then its tail runnable, and logs the
 * time. It then reports completion to the TaskDispatcher if one was given, or else marks the task
 * finished itself.
 */
package com.ks.kaishustory.launchstarter;

import android.os.Process;

import com.ks.kaishustory.launchstarter.task.Task;
import com.ks.kaishustory.launchstarter.utils.DispatcherLog;

/**
 * Runs one task: waits for its dependencies, runs it, then tells the dispatcher it is done.
 */
public class DispatchRunnable implements Runnable {
    private final Task mTask;
    private final TaskDispatcher mTaskDispatcher;

    public DispatchRunnable(Task task) {
        this(task, null);
    }

    public DispatchRunnable(Task task, TaskDispatcher dispatcher) {
        this.mTask = task;
        this.mTaskDispatcher = dispatcher;
    }

    @Override
    public void run() {
        // Main-thread tasks keep the UI thread's priority; only background tasks set their own.
        if (!mTask.runOnMainThread()) {
            Process.setThreadPriority(mTask.priority());
        }
        // Timing starts before the wait, so the logged cost includes time blocked on dependencies.
        long start = System.currentTimeMillis();
        mTask.setWaiting(true);
        mTask.waitToSatisfy();
        mTask.setRunning(true);
        // A task that throws is logged and still counted as done, so its dependents and any await
        // are still released.
        try {
            mTask.run();
        } catch (Throwable t) {
            DispatcherLog.i(mTask.getClass().getSimpleName() + " failed: " + t);
        }
        Runnable tail = mTask.getTailRunnable();
        if (tail != null) {
            tail.run();
        }
        DispatcherLog.i(mTask.getClass().getSimpleName() + " cost " + (System.currentTimeMillis() - start) + "ms");
        if (mTaskDispatcher != null) {
            mTaskDispatcher.markTaskDone(mTask);
        } else {
            mTask.setFinished(true);
        }
    }
}
