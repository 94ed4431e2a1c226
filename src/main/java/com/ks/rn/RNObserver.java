/*
 * A lifecycle observer that forwards a fragment's resume and pause to the ReactInstanceManager as
 * host events for the activity, and unmounts the root view on destroy. Each event is logged under
 * a tag that includes the module name.
 */
package com.ks.rn;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.util.Log;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;

public class RNObserver implements LifecycleObserver {
  private ReactRootView mReactRootView;
  private ReactInstanceManager mReactInstanceManager;
  private Activity mActivity;
  private String TAG;

  public RNObserver(String moduleName, ReactRootView reactRootView, ReactInstanceManager reactInstanceManager, Activity activity) {
    TAG = "[RNFrameLayout][" + moduleName + "]";
    mReactRootView = reactRootView;
    mReactInstanceManager = reactInstanceManager;
    mActivity = activity;
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  public void onResume() {
    if (mReactInstanceManager != null) {
      try {
        // An AssertionError from the manager is printed and swallowed, so the callback still
        // finishes and logs.
        mReactInstanceManager.onHostResume(mActivity);
      } catch (AssertionError e) {
        e.printStackTrace();
      }
    }
    Log.d(TAG, "onResume");
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  public void onPause() {
    if (mReactInstanceManager != null) {
      try {
        // Errors are handled the same way as on resume.
        mReactInstanceManager.onHostPause(mActivity);
      } catch (AssertionError e) {
        e.printStackTrace();
      }
    }
    Log.d(TAG, "onPause");
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  public void onDestroy() {
    // The field is cleared after unmounting, so a second destroy does nothing. The manager itself
    // is left alone, which matters because non-debug views share the host's manager.
    if (mReactRootView != null) {
      mReactRootView.unmountReactApplication();
      mReactRootView = null;
    }
    Log.d(TAG, "onDestroy");
  }
}
