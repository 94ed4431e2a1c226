/*
 * A static bridge from native code to React Native JavaScript. setReactNativeContext must be
 * called first, after which sendEvent emits named events through the device event emitter. Story
 * change events are dropped when the id equals the one last stored by setPlayOneStoryId.
 */
package com.ks.rn;

import android.support.annotation.Nullable;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class CommonEventEmitter {

  /**
   * Static state that all callers share; the context stays null until it is set, and the story id
   * starts at 0.
   */
  private static ReactApplicationContext sReactContext;
  private static int sPlayingStoryId;

  /**
   * 初始化 ReactContext
   * @param reactContext
   */
  public static void setReactNativeContext(ReactApplicationContext reactContext) {
    sReactContext = reactContext;
  }

  /**
   * 发送事件
   * @param eventName
   * @param params
   */
  public static void sendEvent(String eventName, @Nullable WritableMap params) {
    // Without a context, the event is dropped with only a debug log.
    if (sReactContext == null) {
      Log.d("react-native-tag", "sendEvent: Must init ReactApplicationContext while send Event for react native.");
      return;
    }

    Log.d("react-native-tag", "sendEvent: " + eventName);
    // Any exception from getJSModule or emit is printed and swallowed, so a failed emit never
    // reaches the caller.
    try {
      sReactContext
          .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
          .emit(eventName, params);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 发送story换看事件
   * @param storyId
   */
  public static void sendStoryChangeEvent(int storyId) {
    /*如果storyId没有变化，不给RN更新*/
    if (storyId == sPlayingStoryId) {
      // The stored id starts at 0, so storyId 0 is suppressed until an id is set; this method does
      // not update the stored id, so repeated calls with the same new id each emit.
      return;
    }

    // The event carries an empty map; the story id itself is not sent.
    WritableMap map = new WritableNativeMap();
    sendEvent("storyChangeEvent", map);
  }


  /**
   * 设置播放的作品id
   * @param storyId
   */
  public static void setPlayOneStoryId(int storyId) {
    sPlayingStoryId = storyId;
  }
}
