/*
 * addTask queues tasks. start then registers an idle handler on the calling thread's looper, which
 * runs one queued task each time that looper goes idle until the queue is empty.
 */
package com.ks.kaishustory.launchstarter;

import android.os.Looper;
import android.os.MessageQueue;

import com.ks.kaishustory.launchstarter.task.Task;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Runs tasks one at a time when the main thread is idle.
 */
public class DelayInitDispatcher {
    private final Queue<Task> mDelayTasks = new LinkedList<>();

    private final MessageQueue.IdleHandler mIdleHandler = new MessageQueue.IdleHandler() {
        @Override
        public boolean queueIdle() {
            if (mDelayTasks.size() > 0) {
                Task task = mDelayTasks.poll();
                // No dispatcher is passed, so DispatchRunnable marks the task finished itself, and
                // tasks that depend on it are not told.
                new DispatchRunnable(task).run();
            }
            // Returning false once the queue is empty removes the handler. Tasks added after that
            // only run if start is called again.
            return !mDelayTasks.isEmpty();
        }
    };

    public DelayInitDispatcher addTask(Task task) {
        mDelayTasks.add(task);
        return this;
    }

    public void start() {
        Looper.myQueue().addIdleHandler(mIdleHandler);
    }
}
