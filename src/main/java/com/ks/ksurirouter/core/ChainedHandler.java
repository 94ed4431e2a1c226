/*
 * Keeps child handlers sorted by priority and offers a request to each in turn through callbacks:
 * a child's onNext moves on to the next child, and its onComplete ends the chain with that code.
 * When every child passes, the chain calls onNext on its own callback, so chains can nest. A chain
 * with no children says it should not handle, which UriHandler turns into onNext.
 */
package com.ks.ksurirouter.core;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Child handlers tried one after another, highest priority first, until one completes the
 * request.
 */
public class ChainedHandler extends UriHandler {

    private static class Entry {
        final UriHandler handler;
        final int priority;

        Entry(UriHandler handler, int priority) {
            this.handler = handler;
            this.priority = priority;
        }
    }

    private final List<Entry> mHandlers = new ArrayList<>();

    public ChainedHandler addChildHandler(@NonNull UriHandler handler, int priority) {
        int i = 0;
        // Inserts after every entry of equal or higher priority, so ties keep the order they were
        // added in: adding A(0), B(5), C(0) gives B, A, C.
        while (i < mHandlers.size() && mHandlers.get(i).priority >= priority) {
            i++;
        }
        mHandlers.add(i, new Entry(handler, priority));
        return this;
    }

    public ChainedHandler addChildHandler(@NonNull UriHandler handler) {
        return addChildHandler(handler, 0);
    }

    @Override
    protected boolean shouldHandle(@NonNull UriRequest request) {
        return !mHandlers.isEmpty();
    }

    @Override
    protected void handleInternal(@NonNull UriRequest request, @NonNull UriCallback callback) {
        // Walks a copy, so children added while a request is underway do not disturb its iterator.
        next(new ArrayList<>(mHandlers).iterator(), request, callback);
    }

    private void next(final Iterator<Entry> iterator, final UriRequest request, final UriCallback callback) {
        if (!iterator.hasNext()) {
            callback.onNext();
            return;
        }
        // Only the child's callback moves the walk on; a child that never calls onNext or
        // onComplete leaves the request unfinished.
        iterator.next().handler.handle(request, new UriCallback() {
            @Override
            public void onNext() {
                next(iterator, request, callback);
            }

            @Override
            public void onComplete(int code) {
                callback.onComplete(code);
            }
        });
    }
}
