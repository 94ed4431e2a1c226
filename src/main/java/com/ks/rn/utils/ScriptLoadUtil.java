/*
 * Finds the running React Native bridge instance for a host and loads extra JavaScript bundles
 * into it. getCatalystInstance follows host, then instance manager, then current context,
 * returning null with a log when a link is missing. loadScript takes that result and tracks loaded
 * scripts in a static set shared by all callers.
 */
package com.ks.rn.utils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.CatalystInstanceImpl;
import com.facebook.react.bridge.ReactContext;

import java.util.HashSet;
import java.util.Set;

public class ScriptLoadUtil {

    protected static final String TAG = "react-native-tag";

    // Scripts already loaded, so each one is loaded only once
    private static Set<String> sLoadedScript = new HashSet<String>();

    /**
     * Null is also returned before the React context has been created.
     */
    @Nullable
    public static CatalystInstance getCatalystInstance(ReactNativeHost reactNativeHost) {

        ReactInstanceManager reactNativeManager = reactNativeHost.getReactInstanceManager();

        if (reactNativeManager == null) {
            Log.e(TAG, "ReactInstanceManager is null!!");
            return null;
        }

        ReactContext reactRootContext = reactNativeManager.getCurrentReactContext();

        if (reactRootContext == null) {
            Log.e(TAG, "ReactContext is null!!");
            return null;
        }

        CatalystInstance ins = reactRootContext.getCatalystInstance();
        return ins;

    }

    /**
     * Returns without loading when the script is already recorded or the instance is null.
     */
    public static void loadScript(Context context, CatalystInstance inst, String script) {

        if (sLoadedScript.contains(script)) {
            return;
        }

        if (inst == null) {
            return;
        }


        if (script.startsWith("assets://")) {
            ((CatalystInstanceImpl)inst).loadScriptFromAssets(context.getAssets(), script, false);
        } else {
            ((CatalystInstanceImpl)inst).loadScriptFromFile(script, "", false);
        }

        // The script is recorded only after the load call returns, so a load that throws can be
        // retried.
        sLoadedScript.add(script);

        return;
    }


}
