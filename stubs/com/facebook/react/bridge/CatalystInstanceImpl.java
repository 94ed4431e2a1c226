// Stand-in for the React Native runtime (com.facebook.react), which cannot run here: it needs its native
// JavaScript engine, which the JVM host lacks. A plain stand-in: a React page loads and shows its module's
// name; no JavaScript runs.
package com.facebook.react.bridge;

import android.content.res.AssetManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * No JavaScript engine: scripts are not run, and calls into JavaScript modules go nowhere. The native
 * modules that the packages created are kept by name, as the bridge keeps them for JavaScript's calls.
 */
public class CatalystInstanceImpl implements CatalystInstance {
    private final Map<Class<?>, Object> mJSModules = new HashMap<>();
    private final Map<String, NativeModule> mNativeModules = new LinkedHashMap<>();
    private boolean mDestroyed;

    @Override
    public synchronized <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        Object module = mJSModules.get(jsInterface);
        if (module == null) {
            module = Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) {
                            if (method.getDeclaringClass() == Object.class) {
                                if ("equals".equals(method.getName())) {
                                    return proxy == args[0];
                                }
                                if ("hashCode".equals(method.getName())) {
                                    return System.identityHashCode(proxy);
                                }
                                return jsInterface.getName();
                            }
                            return null;
                        }
                    });
            mJSModules.put(jsInterface, module);
        }
        return jsInterface.cast(module);
    }

    /** Registers the modules under their names (a later one of the same name replaces it). */
    public synchronized void addNativeModules(List<NativeModule> modules) {
        for (NativeModule module : modules) {
            mNativeModules.put(module.getName(), module);
        }
    }

    @Override
    public synchronized NativeModule getNativeModule(String moduleName) {
        return mNativeModules.get(moduleName);
    }

    @Override
    public synchronized Collection<NativeModule> getNativeModules() {
        return new ArrayList<>(mNativeModules.values());
    }

    public void loadScriptFromAssets(AssetManager assetManager, String assetURL, boolean loadSynchronously) {
    }

    public void loadScriptFromFile(String fileName, String sourceURL, boolean loadSynchronously) {
    }

    public void destroy() {
        mDestroyed = true;
    }

    @Override
    public boolean isDestroyed() {
        return mDestroyed;
    }
}
