/*
 * Tracks the simple class names of activities from creation to destruction, oldest first, through
 * lifecycle callbacks registered on the application the first time getInstance runs. The callbacks
 * add and remove under the list's lock, and getTopThreeActivity reads under the same lock.
 * Activities created before the first getInstance call never appear in the list.
 */
package com.ks.ksutils.dataupload;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ks.ksutils.KsUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The names of the open pages, newest last, for the analytics' page path.
 */
public class ActivityStackManager {
    private static volatile ActivityStackManager sInstance;
    private final LinkedList<String> mStack = new LinkedList<>();

    private ActivityStackManager() {
        // If the utils context is not an Application, nothing is registered and the list stays
        // empty.
        if (KsUtils.getContext() instanceof Application) {
            ((Application) KsUtils.getContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    synchronized (mStack) {
                        mStack.add(activity.getClass().getSimpleName());
                    }
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    synchronized (mStack) {
                        // Only the name is known, so with two open pages of one class the newest
                        // entry is removed, whichever of them closed.
                        mStack.removeLastOccurrence(activity.getClass().getSimpleName());
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }
            });
        }
    }

    /**
     * Double-checked creation over the volatile field builds a single instance even when several
     * threads call at once.
     */
    public static ActivityStackManager getInstance() {
        if (sInstance == null) {
            synchronized (ActivityStackManager.class) {
                if (sInstance == null) {
                    sInstance = new ActivityStackManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * The three newest pages, newest first.
     */
    public List<String> getTopThreeActivity() {
        List<String> top = new ArrayList<>();
        synchronized (mStack) {
            // Walks backward and stops at three entries or at the start of the list: [Home, List,
            // Detail, Play] gives [Play, Detail, List].
            for (int i = mStack.size() - 1; i >= 0 && top.size() < 3; i--) {
                top.add(mStack.get(i));
            }
        }
        // Returns a new list, so callers can change it without touching the stack.
        return top;
    }
}
