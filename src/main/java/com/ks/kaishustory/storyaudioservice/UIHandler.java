/*
 * A Handler that holds its owner only through a WeakReference, so getRef returns null once that
 * owner is collected.
 */
package com.ks.kaishustory.storyaudioservice;

import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * UI Handler
 */

public class UIHandler<T> extends Handler {
    protected WeakReference<T> ref;

    public UIHandler(T referent) {
        this.ref = new WeakReference<T>(referent);
    }

    public T getRef() {
        return ref != null ? ref.get() : null;
    }
}
