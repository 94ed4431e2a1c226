/*
 * addTask collects tasks. start, on the main thread, orders them by dependency, hands background
 * tasks to their executors and runs main-thread tasks in that order on the caller. Each finished
 * task goes through markTaskDone, which releases the tasks that named its class in dependsOn and
 * counts down the latch that await blocks on. init must set the static context and process flag
 * before createInstance.
 */
package com.ks.kaishustory.launchstarter;

import android.content.Context;
import android.os.Looper;

import com.ks.kaishustory.launchstarter.task.Task;
import com.ks.kaishustory.launchstarter.utils.DispatcherLog;
import com.ks.kaishustory.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the start-up tasks in the order of their dependencies: main-thread tasks on the calling
 * thread, the others on their executor; await() blocks until the tasks that need waiting are done.
 */
public class TaskDispatcher {
    /**
     * Upper bound in milliseconds for await: after 10 s the caller goes on even if waited tasks
     * are still running.
     */
    private static final int WAIT_TIME = 10000;
    private static Context sContext;
    private static boolean sIsMainProcess;
    /**
     * volatile so that a createInstance on another thread sees the flag that init set.
     */
    private static volatile boolean sHasInit;

    private final List<Task> mAllTasks = new ArrayList<>();
    /**
     * Classes of the added tasks, in the same order as mAllTasks; sort uses it to tell added
     * dependencies from ones never added.
     */
    private final List<Class<? extends Task>> mClsAllTasks = new ArrayList<>();
    /**
     * Maps a dependency class to the tasks that depend on it; satisfyChildren walks it when a task
     * of that class finishes.
     */
    private final Map<Class<? extends Task>, List<Task>> mDependedHashMap = new HashMap<>();
    /**
     * Background need-wait tasks not yet finished; markTaskDone may decrement it from worker
     * threads, hence atomic. await skips blocking once it is zero.
     */
    private final AtomicInteger mNeedWaitCount = new AtomicInteger();
    private final List<Task> mNeedWaitTasks = new ArrayList<>();
    /**
     * Created in start with the need-wait count at that moment; until then it is null, which await
     * reports as an error.
     */
    private CountDownLatch mCountDownLatch;

    private TaskDispatcher() {
    }

    /**
     * A null context is ignored and leaves sHasInit false, so createInstance still throws.
     */
    public static void init(Context context) {
        if (context != null) {
            sContext = context;
            sHasInit = true;
            sIsMainProcess = AppUtils.isMainProcess(context);
        }
    }

    /**
     * Each call returns a new dispatcher with its own task lists, counter and latch.
     */
    public static TaskDispatcher createInstance() {
        if (!sHasInit) {
            throw new RuntimeException("must call TaskDispatcher.init first");
        }
        return new TaskDispatcher();
    }

    public static Context getContext() {
        return sContext;
    }

    public static boolean isMainProcess() {
        return sIsMainProcess;
    }

    public TaskDispatcher addTask(Task task) {
        if (task != null) {
            // Dependencies are recorded before the task is added to mAllTasks, so the
            // finished-check in collectDepends only sees tasks added earlier.
            collectDepends(task);
            mAllTasks.add(task);
            mClsAllTasks.add(task.getClass());
            if (ifNeedWait(task)) {
                mNeedWaitTasks.add(task);
                mNeedWaitCount.getAndIncrement();
            }
        }
        return this;
    }

    private void collectDepends(Task task) {
        if (task.dependsOn() != null && task.dependsOn().size() > 0) {
            for (Class<? extends Task> cls : task.dependsOn()) {
                List<Task> list = mDependedHashMap.get(cls);
                if (list == null) {
                    list = new ArrayList<>();
                    mDependedHashMap.put(cls, list);
                }
                // Registering here lets satisfyChildren reach this task when a task of class cls
                // finishes.
                list.add(task);
                // the depended task already finished
                for (Task t : mAllTasks) {
                    if (t.getClass() == cls && t.isFinished()) {
                        task.satisfy();
                    }
                }
            }
        }
    }

    private boolean ifNeedWait(Task task) {
        // Main-thread tasks are left out because start runs them to completion on the caller
        // before it returns.
        return !task.runOnMainThread() && task.needWait();
    }

    public void start() {
        // Main-thread tasks run inline below, so calling from another thread would run them off
        // the UI thread.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new RuntimeException("must be called from UiThread");
        }
        if (mAllTasks.size() > 0) {
            List<Task> sorted = sort();
            // Sized after sorting; tasks skipped below for not being in the main process count the
            // latch down at once through markTaskDone.
            mCountDownLatch = new CountDownLatch(mNeedWaitCount.get());
            List<Task> mainTasks = new ArrayList<>();
            for (Task task : sorted) {
                // Outside the main process these tasks are marked done without running, so tasks
                // that depend on them are still released.
                if (task.onlyInMainProcess() && !sIsMainProcess) {
                    markTaskDone(task);
                } else if (task.runOnMainThread()) {
                    mainTasks.add(task);
                } else {
                    // Background tasks are submitted in sorted order but may start in any order;
                    // each one waits in DispatchRunnable until its dependencies have called
                    // satisfy.
                    task.runOn().execute(new DispatchRunnable(task, this));
                }
            }
            // Main-thread tasks run only after every background task has been submitted. A
            // main-thread task that depends on a background one blocks the UI thread until that
            // task finishes.
            for (Task task : mainTasks) {
                new DispatchRunnable(task, this).run();
            }
        }
    }

    /**
     * The tasks in an order where each comes after the tasks it depends on; tasks that need to
     * run as soon as possible first among equals.
     */
    private List<Task> sort() {
        List<Task> result = new ArrayList<>();
        List<Task> soon = new ArrayList<>();
        List<Task> rest = new ArrayList<>();
        for (Task t : mAllTasks) {
            if (t.needRunAsSoon()) {
                soon.add(t);
            } else {
                rest.add(t);
            }
        }
        // Putting the soon tasks ahead of the rest makes the scan below pick them first whenever
        // several tasks are ready.
        List<Task> pending = new ArrayList<>(soon);
        pending.addAll(rest);
        List<Class<? extends Task>> placed = new ArrayList<>();
        // Each pass scans pending from the front, places the first ready task and starts over.
        // Example: with A depending on B and pending [A, B], the first pass skips A and places B,
        // and the next places A, giving [B, A].
        while (!pending.isEmpty()) {
            boolean progress = false;
            for (int i = 0; i < pending.size(); i++) {
                Task t = pending.get(i);
                boolean ready = true;
                if (t.dependsOn() != null) {
                    for (Class<? extends Task> dep : t.dependsOn()) {
                        // A dependency whose class was never added does not hold the task back
                        // here; it is satisfied after the loop.
                        if (mClsAllTasks.contains(dep) && !placed.contains(dep)) {
                            ready = false;
                            break;
                        }
                    }
                }
                if (ready) {
                    result.add(t);
                    placed.add(t.getClass());
                    pending.remove(i);
                    progress = true;
                    break;
                }
            }
            // A full pass with nothing placed means every remaining task waits on another
            // remaining one, for example A on B and B on A.
            if (!progress) {
                throw new IllegalStateException("start-up tasks depend on each other in a circle");
            }
        }
        // a dependency that was never added can't be waited for
        for (Task t : result) {
            if (t.dependsOn() != null) {
                for (Class<? extends Task> dep : t.dependsOn()) {
                    // satisfy is called once for each missing class, just as a finished
                    // dependency's satisfyChildren would call it.
                    if (!mClsAllTasks.contains(dep)) {
                        t.satisfy();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Tells the tasks that depend on this one that it is done.
     */
    public void satisfyChildren(Task task) {
        // Looked up by class, so every task that named this class in dependsOn gets one satisfy
        // call per finish.
        List<Task> children = mDependedHashMap.get(task.getClass());
        if (children != null) {
            for (Task child : children) {
                child.satisfy();
            }
        }
    }

    /**
     * Called on worker threads for background tasks. The null check covers a call made before
     * start has created the latch.
     */
    public void markTaskDone(Task task) {
        task.setFinished(true);
        satisfyChildren(task);
        if (ifNeedWait(task)) {
            mNeedWaitCount.getAndDecrement();
            if (mCountDownLatch != null) {
                mCountDownLatch.countDown();
            }
        }
    }

    /**
     * Waits (at most ten seconds) for the tasks that need waiting.
     */
    public void await() {
        try {
            // Calling before start throws instead of returning, since there is no latch to wait
            // on.
            if (mCountDownLatch == null) {
                throw new RuntimeException("must call start before await");
            }
            // If every waited task has already finished, await returns at once.
            if (mNeedWaitCount.get() > 0) {
                mCountDownLatch.await(WAIT_TIME, TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException e) {
            // An interrupt ends the wait early and is only logged; await then returns normally.
            DispatcherLog.i("await interrupted");
        }
    }
}
