// Stand-in for the React Native runtime (com.facebook.react), which cannot run here: it needs its native
// JavaScript engine, which the JVM host lacks. A plain stand-in: a React page loads and shows its module's
// name; no JavaScript runs.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.CatalystInstanceImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the packages and, once a page starts, one context in which they create their native modules
 * (kept by name in the context's instance, where JavaScript would call them) and view managers.
 */
public class ReactInstanceManager {
    private final Application mApplication;
    private final List<ReactPackage> mPackages;
    private Activity mCurrentActivity;
    private LifecycleState mLifecycleState;
    private DefaultHardwareBackBtnHandler mBackBtnHandler;
    private ReactApplicationContext mCurrentReactContext;

    ReactInstanceManager(ReactInstanceManagerBuilder builder) {
        mApplication = builder.mApplication;
        mPackages = new ArrayList<>(builder.mPackages);
        mCurrentActivity = builder.mCurrentActivity;
        mLifecycleState = builder.mInitialLifecycleState;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    public boolean hasStartedCreatingInitialContext() {
        return mCurrentReactContext != null;
    }

    public void createReactContextInBackground() {
        if (mCurrentReactContext == null && mApplication != null) {
            ReactApplicationContext context = new ReactApplicationContext(mApplication);
            context.setCurrentActivity(mCurrentActivity);
            mCurrentReactContext = context;
            CatalystInstanceImpl catalyst = (CatalystInstanceImpl) context.getCatalystInstance();
            for (ReactPackage reactPackage : mPackages) {
                catalyst.addNativeModules(reactPackage.createNativeModules(context));
                reactPackage.createViewManagers(context);
            }
        }
    }

    public LifecycleState getLifecycleState() {
        return mLifecycleState;
    }

    public void onHostResume(Activity activity) {
        onHostResume(activity, null);
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler backBtnHandler) {
        mCurrentActivity = activity;
        mBackBtnHandler = backBtnHandler;
        mLifecycleState = LifecycleState.RESUMED;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.setCurrentActivity(activity);
        }
    }

    public void onHostPause() {
        mLifecycleState = LifecycleState.BEFORE_RESUME;
    }

    public void onHostPause(Activity activity) {
        onHostPause();
    }

    public void onHostDestroy() {
        mLifecycleState = LifecycleState.BEFORE_CREATE;
        mCurrentActivity = null;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.setCurrentActivity(null);
        }
    }

    public void onHostDestroy(Activity activity) {
        if (activity == mCurrentActivity) {
            onHostDestroy();
        }
    }

    /** No JavaScript handles the back key here, so it goes straight to the default handler. */
    public void onBackPressed() {
        if (mBackBtnHandler != null) {
            mBackBtnHandler.invokeDefaultOnBackPressed();
        }
    }

    public void destroy() {
        onHostDestroy();
        mCurrentReactContext = null;
    }
}
