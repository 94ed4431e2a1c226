/*
 * Exposes a set of native calls to React Native JavaScript under the module name returned by
 * getName, and each call forwards to one shared RNBridgeDelegate. Every bridge method except
 * appBack passes the activity currently in front, which may be null when none is attached. Most
 * also pass the JavaScript argument map, or null for calls that take none. Calls that return data
 * take a Promise and hand it to the delegate, which resolves or rejects it; the other calls return
 * nothing to JavaScript.
 */
package com.ks.kaishustory.reactnative;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

public class StoryModule extends ReactContextBaseJavaModule {

    /**
     * One delegate per module instance, created with the same React context, so every bridge call
     * of this module goes through the same delegate object and shares its state.
     */
    private final RNBridgeDelegate mDelegate;

    /**
     * Package-private, so instances are created by StoryPackage in this package rather than by
     * outside code.
     */
    StoryModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mDelegate = new RNBridgeDelegate(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript reaches these methods through NativeModules under this name; changing it
        // breaks every script that refers to it.
        return "KSNative";
    }

    /**
     * Methods marked with ReactMethod are invoked asynchronously on React Native's native-modules
     * thread, not the UI thread, so any view work the delegate does has to be posted to the main
     * thread.
     */
    @ReactMethod
    public void linkToPlayer(ReadableMap params) {
        mDelegate.linkToPlayer(getCurrentActivity(), params);
    }

    @ReactMethod
    public void linkToProduct(ReadableMap params) {
        mDelegate.linkToProduct(getCurrentActivity(), params);
    }

    @ReactMethod
    public void linkToMallProduct(ReadableMap params) {
        mDelegate.linkToMallProduct(getCurrentActivity(), params);
    }

    @ReactMethod
    public void linkToFeature(ReadableMap params) {
        mDelegate.linkToFeature(getCurrentActivity(), params);
    }

    @ReactMethod
    public void linkToFreeAlbum(ReadableMap params) {
        mDelegate.linkToFreeAlbum(getCurrentActivity(), params);
    }

    @ReactMethod
    public void linkToWebView(ReadableMap params) {
        mDelegate.linkToWebView(getCurrentActivity(), params);
    }

    @ReactMethod
    public void linkToBuyVip() {
        // Calls without JavaScript arguments still use the delegate's two-argument form, passing
        // null where the map would go.
        mDelegate.linkToBuyVip(getCurrentActivity(), null);
    }

    @ReactMethod
    public void linkToVipCenter() {
        mDelegate.linkToVipCenter(getCurrentActivity(), null);
    }

    @ReactMethod
    public void linkToVipList() {
        mDelegate.linkToVipList(getCurrentActivity(), null);
    }

    @ReactMethod
    public void linkToNewestStoryList() {
        mDelegate.linkToNewestStoryList(getCurrentActivity(), null);
    }

    @ReactMethod
    public void linkToFeatureList() {
        mDelegate.linkToFeatureList(getCurrentActivity(), null);
    }

    @ReactMethod
    public void linkToAnswer(ReadableMap params) {
        mDelegate.linkToAnswer(getCurrentActivity(), params);
    }

    @ReactMethod
    public void linkToLittleKnowledge(ReadableMap params) {
        mDelegate.linkToLittleKnowledge(getCurrentActivity(), params);
    }

    @ReactMethod
    public void linkToWxapp(ReadableMap params) {
        mDelegate.linkToWxapp(getCurrentActivity(), params);
    }

    @ReactMethod
    public void linkToAllSort() {
        mDelegate.linkToAllSort(getCurrentActivity(), null);
    }

    @ReactMethod
    public void linkToLeaderBoard() {
        mDelegate.linkToLeaderBoard(getCurrentActivity(), null);
    }

    @ReactMethod
    public void linkToTab(ReadableMap params) {
        mDelegate.linkToTab(getCurrentActivity(), params);
    }

    @ReactMethod
    public void linkToChannel(ReadableMap params) {
        mDelegate.linkToChannel(getCurrentActivity(), params);
    }

    @ReactMethod
    public void appToLogin() {
        mDelegate.appToLogin(getCurrentActivity(), null);
    }

    @ReactMethod
    public void logout() {
        mDelegate.logout(getCurrentActivity(), null);
    }

    @ReactMethod
    public void getAppInfos(Promise promise) {
        // Promise-based: JavaScript awaits whatever the delegate resolves, and a promise that is
        // never settled leaves the JavaScript caller waiting.
        mDelegate.getAppInfos(getCurrentActivity(), null, promise);
    }

    @ReactMethod
    public void refreshUserInfo(Promise promise) {
        mDelegate.refreshUserInfo(getCurrentActivity(), null, promise);
    }

    @ReactMethod
    public void getEnv(Promise promise) {
        mDelegate.getEnv(getCurrentActivity(), null, promise);
    }

    @ReactMethod
    public void play(ReadableMap params) {
        mDelegate.play(getCurrentActivity(), params);
    }

    @ReactMethod
    public void pause() {
        mDelegate.pause(getCurrentActivity(), null);
    }

    @ReactMethod
    public void getPlayerStatus(Promise promise) {
        mDelegate.getPlayerStatus(getCurrentActivity(), null, promise);
    }

    @ReactMethod
    public void linkToBindPhone() {
        mDelegate.linkToBindPhone(getCurrentActivity(), null);
    }

    @ReactMethod
    public void showToast(ReadableMap params) {
        mDelegate.showToast(getCurrentActivity(), params);
    }

    @ReactMethod
    public void linkToLayoutMore(ReadableMap params) {
        mDelegate.linkToLayoutMore(getCurrentActivity(), params);
    }

    @ReactMethod
    public void linkToYouzan(ReadableMap params) {
        mDelegate.linkToYouzan(getCurrentActivity(), params);
    }


    @ReactMethod
    public void handleDragBegin() {
        mDelegate.handleDragBegin(getCurrentActivity(), null);
    }
    @ReactMethod
    public void handleDragEnd() {
        mDelegate.handleDragEnd(getCurrentActivity(), null);
    }

    @ReactMethod
    public void linkToMallSearch() {
        mDelegate.linkToMallSearch(getCurrentActivity(), null);
    }

    @ReactMethod
    public void switchBackToTopIcon(ReadableMap params) {
        mDelegate.switchBackToTopIcon(getCurrentActivity(), params);
    }

    @ReactMethod
    public void appBack() {
        // Unlike the other bridge calls, this passes neither the current activity nor a params
        // slot to the delegate.
        mDelegate.appBack();
    }

    @ReactMethod
    public void getVipInfo(Promise promise) {
        // Uses the delegate's two-argument form with the promise in the place the other calls use
        // for the params map.
        mDelegate.getVipInfo(getCurrentActivity(), promise);
    }

    @ReactMethod
    public void linkToMallLayoutMore(ReadableMap params) {
        mDelegate.linkToMallLayoutMore(getCurrentActivity(), params);
    }

    @ReactMethod
    public void hybridCall(ReadableMap params,Promise promise) {
        // Takes both a parameter map and a promise, so JavaScript can send a request and await its
        // result in one call.
        mDelegate.hybridCall(getCurrentActivity(), params,promise);
    }

}
