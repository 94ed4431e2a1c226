/*
 * Registers the pull-to-refresh view with React Native, supplying no native modules and one
 * TableViewManager, which creates the KSRNLoadingView views.
 */
package com.velrezo.pulltorefresh.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

public class PullRefreshViewPackage implements ReactPackage {

    @Nonnull
    @Override
    public List<NativeModule> createNativeModules(@Nonnull ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Nonnull
    @Override
    public List<ViewManager> createViewManagers(@Nonnull ReactApplicationContext reactContext) {
        // A new manager is built on each call, so the pull-fraction state it holds belongs to that
        // instance.
        return Arrays.<ViewManager>asList(
                new TableViewManager()
        );
    }

}
