// Stand-in for the Xiaomi MiLink long-connection SDK (com.mi.milink.sdk), which no registry serves. There is no
// MiLink channel here: every send answers "not available", so the callers fall back to plain HTTP.
package com.mi.milink.sdk.base;

import com.mi.milink.sdk.aidl.PacketData;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** One send: doSendWork starts it, and set or setException ends it. */
public abstract class MessageTask {
    private final CountDownLatch done = new CountDownLatch(1);
    private volatile boolean cancelled;
    private volatile PacketData result;
    private volatile Throwable exception;

    public abstract void doSendWork();

    public MessageTask start() {
        doSendWork();
        return this;
    }

    public PacketData getChannelResult(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        if (!done.await(timeout, unit)) {
            throw new TimeoutException();
        }
        if (cancelled) {
            throw new CancellationException();
        }
        if (exception != null) {
            throw new ExecutionException(exception);
        }
        return result;
    }

    public synchronized boolean set(PacketData data) {
        if (isDone()) {
            return false;
        }
        result = data;
        done.countDown();
        return true;
    }

    public synchronized boolean setException(Throwable throwable) {
        if (isDone()) {
            return false;
        }
        exception = throwable;
        done.countDown();
        return true;
    }

    public synchronized boolean cancel() {
        if (isDone()) {
            return false;
        }
        cancelled = true;
        done.countDown();
        return true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isDone() {
        return done.getCount() == 0;
    }
}
