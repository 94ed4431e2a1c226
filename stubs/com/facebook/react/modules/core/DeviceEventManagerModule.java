// Stand-in for the React Native runtime (com.facebook.react), which cannot run here: it needs its native
// JavaScript engine, which the JVM host lacks. A plain stand-in: a React page loads and shows its module's
// name; no JavaScript runs.
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

public class DeviceEventManagerModule {
    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, Object data);
    }
}
