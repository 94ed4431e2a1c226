/*
 * Declares the native operations a React Native bridge can forward from JavaScript. Almost every
 * method receives the hosting Activity plus a ReadableMap holding the JS arguments; appBack takes
 * no arguments, and getVipInfo takes no ReadableMap. Methods that also take a React Native Promise
 * return their result to JavaScript asynchronously by resolving or rejecting it, and the others
 * return nothing to JS. The many linkTo* methods match the route names that DefaultKsDelegateImpl
 * handles, but the two types share no declared contract.
 */
package com.ks.kaishustory.reactnative;

import android.app.Activity;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;

public interface IStoryBridgeDelegate {

    /**
     * The generic entry point: the ReadableMap carries the whole request, and the Promise is the
     * only way the answer reaches JS.
     */
    void hybridCall(Activity activity, ReadableMap data, Promise promise);

    void switchBackToTopIcon(Activity reactActivity, ReadableMap data);

    void play(Activity reactActivity, ReadableMap data);

    void pause(Activity reactActivity, ReadableMap data);

    void logout(Activity reactActivity, ReadableMap data);

    void showToast(Activity reactActivity, ReadableMap data);

    void getPlayerStatus(Activity reactActivity, ReadableMap data, Promise promise);

    /**
     * Takes no Activity or data, so an implementation has to find the page to close on its own.
     */
    void appBack();

    /**
     * Takes no ReadableMap; the VIP information is delivered only through the Promise.
     */
    void getVipInfo(Activity reactActivity, Promise promise);

    void getAppInfos(Activity reactActivity, ReadableMap data, Promise promise);

    void refreshUserInfo(Activity reactActivity, ReadableMap data, Promise promise);

    void getEnv(Activity reactActivity, ReadableMap data, Promise promise);

    void linkToPlayer(Activity reactActivity, ReadableMap data);

    void handleDragBegin(Activity reactActivity, ReadableMap data);

    void handleDragEnd(Activity reactActivity, ReadableMap data);

    void linkToProduct(Activity reactActivity, ReadableMap data);

    void linkToMallProduct(Activity activity, ReadableMap data);

    void linkToLayoutMore(Activity activity, ReadableMap data);

    void linkToFeature(Activity reactActivity, ReadableMap data);

    void linkToFreeAlbum(Activity reactActivity, ReadableMap data);

    void linkToWebView(Activity reactActivity, ReadableMap data);

    void linkToBuyVip(Activity reactActivity, ReadableMap data);

    void linkToVipCenter(Activity reactActivity, ReadableMap data);

    void linkToVipList(Activity reactActivity, ReadableMap data);

    void linkToNewestStoryList(Activity reactActivity, ReadableMap data);

    void linkToFeatureList(Activity reactActivity, ReadableMap data);

    void linkToAnswer(Activity reactActivity, ReadableMap data);

    void linkToLittleKnowledge(Activity reactActivity, ReadableMap data);

    void linkToWxapp(Activity reactActivity, ReadableMap data);

    void linkToAllSort(Activity reactActivity, ReadableMap data);

    void linkToLeaderBoard(Activity reactActivity, ReadableMap data);

    void linkToTab(Activity reactActivity, ReadableMap data);

    void linkToChannel(Activity reactActivity, ReadableMap data);

    /**
     * Named appToLogin here, while the router route is "login" and the delegate method is
     * linkToLogin.
     */
    void appToLogin(Activity reactActivity, ReadableMap data);

    void linkToBindPhone(Activity reactActivity, ReadableMap data);

    void linkToYouzan(Activity reactActivity, ReadableMap data);

    void linkToMallSearch(Activity reactActivity, ReadableMap data);

    void linkToMallLayoutMore(Activity reactActivity, ReadableMap data);

}
