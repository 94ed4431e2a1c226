/*
 * Each task counts its unfinished dependencies in a CountDownLatch sized from dependsOn().
 * satisfy() lowers that count, and waitToSatisfy() blocks until it reaches zero. Four volatile
 * flags record whether the task is waiting, sent, running or finished, so these states can be
 * written on one thread and read on another without locking. Subclasses change scheduling by
 * overriding the ITask hooks.
 */
package com.ks.kaishustory.launchstarter.task;

import android.content.Context;
import android.os.Process;

import com.ks.kaishustory.launchstarter.TaskDispatcher;
import com.ks.kaishustory.launchstarter.utils.DispatcherExecutor;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

/**
 * A start-up task: by default it runs on the CPU pool, in the main process only, after the tasks
 * it depends on.
 */
public abstract class Task implements ITask {
    protected String mTag = getClass().getSimpleName();
    /**
     * Context and process flag are copied from TaskDispatcher when the task is built, so they hold
     * whatever it returned at that moment, and later changes there are not seen.
     */
    protected Context mContext = TaskDispatcher.getContext();
    protected boolean mIsMainProcess = TaskDispatcher.isMainProcess();
    private volatile boolean mIsWaiting;
    private volatile boolean mIsRunning;
    private volatile boolean mIsFinished;
    private volatile boolean mIsSend;
    /**
     * Built during field initialization, before any subclass constructor body runs, so an
     * overriding dependsOn() must not rely on subclass fields. A null list gives a count of 0, and
     * waitToSatisfy() then returns at once. Two dependencies give a count of 2, which needs two
     * satisfy() calls.
     */
    private CountDownLatch mDepends = new CountDownLatch(dependsOn() == null ? 0 : dependsOn().size());

    /**
     * Blocks until every task this one depends on has finished.
     */
    public void waitToSatisfy() {
        try {
            // If the thread is interrupted, the stack trace is printed and the method returns.
            mDepends.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * One task this one depends on has finished.
     */
    public void satisfy() {
        mDepends.countDown();
    }

    /**
     * Whether this task should be started before the others are dispatched.
     */
    public boolean needRunAsSoon() {
        return false;
    }

    @Override
    public int priority() {
        return Process.THREAD_PRIORITY_BACKGROUND;
    }

    @Override
    public Executor runOn() {
        return DispatcherExecutor.getCPUExecutor();
    }

    @Override
    public boolean needWait() {
        return false;
    }

    @Override
    public List<Class<? extends Task>> dependsOn() {
        return null;
    }

    @Override
    public boolean runOnMainThread() {
        return false;
    }

    @Override
    public Runnable getTailRunnable() {
        return null;
    }

    @Override
    public void setTaskCallBack(TaskCallBack callBack) {
    }

    @Override
    public boolean needCall() {
        return false;
    }

    @Override
    public boolean onlyInMainProcess() {
        return true;
    }

    public boolean isRunning() {
        return mIsRunning;
    }

    public void setRunning(boolean running) {
        mIsRunning = running;
    }

    public boolean isFinished() {
        return mIsFinished;
    }

    public void setFinished(boolean finished) {
        mIsFinished = finished;
    }

    public boolean isSend() {
        return mIsSend;
    }

    public void setSend(boolean send) {
        mIsSend = send;
    }

    public boolean isWaiting() {
        return mIsWaiting;
    }

    public void setWaiting(boolean waiting) {
        mIsWaiting = waiting;
    }
}
