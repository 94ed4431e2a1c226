package com.ks.kaishustory.network.schedulers;

import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.annotations.NonNull;

public interface BaseSchedulers {

    /**
     * Scheduler for the computation thread pool.
     *
     * @return A {@link Scheduler} meant for computation-bound work.
     */
    @NonNull
    Scheduler computation();

    /**
     * Scheduler meant for things like writing to disk or communicating over the network.
     *
     * @return A {@link Scheduler} which is backed by a thread pool.
     */
    @NonNull
    Scheduler io();

    /**
     * {@link Scheduler} which executes actions sequentially on the UI thread.
     *
     * @return A {@link Scheduler} which executes actions on the UI thread.
     */
    @NonNull
    Scheduler ui();

    /**
     * Returns a transformer that applies this object's scheduler choice to an upstream Observable
     * without changing its item type.
     */
    @NonNull
    <T> ObservableTransformer<T, T> applyDefaultSchedulers();
}
