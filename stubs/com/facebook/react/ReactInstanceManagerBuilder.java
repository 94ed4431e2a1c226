// Stand-in for the React Native runtime (com.facebook.react), which cannot run here: it needs its native
// JavaScript engine, which the JVM host lacks. A plain stand-in: a React page loads and shows its module's
// name; no JavaScript runs.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.common.LifecycleState;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManagerBuilder {
    Application mApplication;
    Activity mCurrentActivity;
    String mJSMainModulePath;
    String mJSBundleFile;
    boolean mUseDeveloperSupport;
    LifecycleState mInitialLifecycleState = LifecycleState.BEFORE_CREATE;
    final List<ReactPackage> mPackages = new ArrayList<>();

    public ReactInstanceManagerBuilder setApplication(Application application) {
        mApplication = application;
        return this;
    }

    public ReactInstanceManagerBuilder setCurrentActivity(Activity activity) {
        mCurrentActivity = activity;
        return this;
    }

    public ReactInstanceManagerBuilder setJSMainModulePath(String path) {
        mJSMainModulePath = path;
        return this;
    }

    public ReactInstanceManagerBuilder setJSBundleFile(String file) {
        mJSBundleFile = file;
        return this;
    }

    public ReactInstanceManagerBuilder setBundleAssetName(String assetName) {
        mJSBundleFile = assetName == null ? null : "assets://" + assetName;
        return this;
    }

    public ReactInstanceManagerBuilder addPackage(ReactPackage reactPackage) {
        mPackages.add(reactPackage);
        return this;
    }

    public ReactInstanceManagerBuilder addPackages(List<ReactPackage> packages) {
        if (packages != null) {
            mPackages.addAll(packages);
        }
        return this;
    }

    public ReactInstanceManagerBuilder setUseDeveloperSupport(boolean useDeveloperSupport) {
        mUseDeveloperSupport = useDeveloperSupport;
        return this;
    }

    public ReactInstanceManagerBuilder setInitialLifecycleState(LifecycleState state) {
        mInitialLifecycleState = state;
        return this;
    }

    /**
     * Builds with no checks. The library's build throws when no application or initial state is
     * set, or when the state is RESUMED with no activity. Here a missing application only means
     * createReactContextInBackground makes no context.
     */
    public ReactInstanceManager build() {
        return new ReactInstanceManager(this);
    }
}
