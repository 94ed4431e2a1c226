/*
 * Supplies the schedulers for requests and a transformer that subscribes on the io pool and
 * delivers results on the Android main thread. A second transformer also ends the stream with a
 * lifecycle provider. One shared instance is created lazily.
 */
package com.ks.kaishustory.network.schedulers;

import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

/**
 * Requests run on the io pool and answer on the main thread.
 */
public class CustomSchedulers implements BaseSchedulers {
    /**
     * volatile for the double-checked locking in getInstance.
     */
    private static volatile CustomSchedulers instance;

    private CustomSchedulers() {
    }

    public static CustomSchedulers getInstance() {
        if (instance == null) {
            synchronized (CustomSchedulers.class) {
                if (instance == null) {
                    instance = new CustomSchedulers();
                }
            }
        }
        return instance;
    }

    @NonNull
    @Override
    public Scheduler computation() {
        return Schedulers.computation();
    }

    @NonNull
    @Override
    public Scheduler io() {
        return Schedulers.io();
    }

    @NonNull
    @Override
    public Scheduler ui() {
        return AndroidSchedulers.mainThread();
    }

    @NonNull
    @Override
    public <T> ObservableTransformer<T, T> applyDefaultSchedulers() {
        // Returns a new transformer on each call; apply it with compose.
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // subscribeOn puts the upstream work on the io pool, and observeOn moves each item
                // to the main thread.
                return upstream.subscribeOn(io()).observeOn(ui());
            }
        };
    }

    /**
     * Like applyDefaultSchedulers, and the stream ends with the lifecycle of the provider.
     */
    @NonNull
    public <T> ObservableTransformer<T, T> applyDefaultBindLifecycleSchedulers(final LifecycleProvider provider) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                Observable<T> o = upstream.subscribeOn(io()).observeOn(ui());
                // A null provider just skips the lifecycle binding.
                if (provider != null) {
                    // The binding comes after observeOn, so the stream is ended by the provider's
                    // lifecycle through RxLifecycle.
                    o = o.compose(provider.<T>bindToLifecycle());
                }
                return o;
            }
        };
    }
}
