// Stand-in for the React Native runtime (com.facebook.react), which cannot run here: it needs its native
// JavaScript engine, which the JVM host lacks. A plain stand-in: a React page loads and shows its module's
// name; no JavaScript runs.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Shows the name of the module that the page would run. */
public class ReactRootView extends FrameLayout {
    private ReactInstanceManager mReactInstanceManager;
    private String mJSModuleName;
    private Bundle mAppProperties;
    private TextView mNameView;

    public ReactRootView(Context context) {
        super(context);
    }

    public ReactRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName) {
        startReactApplication(reactInstanceManager, moduleName, null);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName,
            Bundle initialProperties) {
        mReactInstanceManager = reactInstanceManager;
        mJSModuleName = moduleName;
        mAppProperties = initialProperties != null ? initialProperties : new Bundle();
        if (reactInstanceManager != null) {
            reactInstanceManager.createReactContextInBackground();
        }
        if (mNameView == null) {
            mNameView = new TextView(getContext());
            mNameView.setGravity(Gravity.CENTER);
            addView(mNameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mNameView.setText(moduleName);
    }

    public void unmountReactApplication() {
        removeAllViews();
        mNameView = null;
        mReactInstanceManager = null;
    }

    public String getJSModuleName() {
        return mJSModuleName;
    }

    public ReactInstanceManager getReactInstanceManager() {
        return mReactInstanceManager;
    }

    public Bundle getAppProperties() {
        return mAppProperties;
    }

    public void setAppProperties(Bundle appProperties) {
        mAppProperties = appProperties;
    }
}
