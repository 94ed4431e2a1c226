/*
 * Builds a new React Native map on each call, holding four bundle names, each mapped to a fixed
 * string value, for handing to JavaScript.
 */
package com.ks.rn;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

public class BundleTimeUtil {

  public static WritableMap getBundleTime() {
    WritableMap bundleMap = new WritableNativeMap();
    bundleMap.putString("ks-rn-vip-buy","1592466305");
    bundleMap.putString("ks-rn-mall","1592466249");
    bundleMap.putString("ks-rn-story-common","1589449671");
    bundleMap.putString("ks-rn-ip-channel","1592466196");
    return bundleMap;
  }
}
