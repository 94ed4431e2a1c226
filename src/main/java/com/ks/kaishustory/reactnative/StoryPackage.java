/*
 * Registers StoryModule with React Native and returns no view managers. Both factory methods also
 * store the React context in CommonEventEmitter so native code can send events to JavaScript.
 */
package com.ks.kaishustory.reactnative;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.ks.rn.CommonEventEmitter;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class StoryPackage implements ReactPackage {

    @Nonnull
    @Override
    public List<NativeModule> createNativeModules(@Nonnull ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        // Each call builds a fresh StoryModule bound to the given context.
        modules.add(new StoryModule(reactContext));

        //setting sendEvent
        if(reactContext!=null){
            // Setting the context here as well as in createViewManagers gives the emitter a
            // context whichever factory React Native calls first.
            CommonEventEmitter.setReactNativeContext(reactContext);
        }

        return modules;
    }

    @Nonnull
    @Override
    public List<ViewManager> createViewManagers(@Nonnull ReactApplicationContext reactContext) {
        ArrayList<ViewManager> viewList = new ArrayList<>();

        //setting sendEvent
        if(reactContext!=null){
            CommonEventEmitter.setReactNativeContext(reactContext);
        }

        return viewList;
    }




}
