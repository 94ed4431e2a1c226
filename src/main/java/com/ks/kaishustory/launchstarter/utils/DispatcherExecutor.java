/*
 * Two shared executors are built once in the static initializer and handed out by the static
 * getters. One is a fixed-size CPU pool with an unbounded queue, and the other is a cached IO pool
 * that grows on demand. Both take their threads from one factory.
 */
package com.ks.kaishustory.launchstarter.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread pools of the start-up tasks: a CPU-sized pool and a cached io pool.
 */
public class DispatcherExecutor {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * One fewer thread than the cores, kept between 2 and 5: 8 cores give min(7, 5) = 5, and 2
     * cores give max(2, 1) = 2.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 5));
    private static final int MAXIMUM_POOL_SIZE = CORE_POOL_SIZE;
    private static final int KEEP_ALIVE_SECONDS = 5;

    private static final ThreadPoolExecutor sCPUThreadPoolExecutor;
    private static final ExecutorService sIOThreadPoolExecutor;

    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "TaskDispatcherPool-" + mCount.getAndIncrement());
            // Daemon threads do not keep the JVM from exiting, and the shared counter makes thread
            // names unique across both pools.
            t.setDaemon(true);
            return t;
        }
    };

    static {
        // With an unbounded LinkedBlockingQueue the pool never grows past the core size, so extra
        // tasks wait in the queue. allowCoreThreadTimeOut below lets even core threads end after 5
        // idle seconds.
        sCPUThreadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
                KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), sThreadFactory);
        sCPUThreadPoolExecutor.allowCoreThreadTimeOut(true);
        sIOThreadPoolExecutor = Executors.newCachedThreadPool(sThreadFactory);
    }

    public static ThreadPoolExecutor getCPUExecutor() {
        return sCPUThreadPoolExecutor;
    }

    public static ExecutorService getIOExecutor() {
        return sIOThreadPoolExecutor;
    }
}
