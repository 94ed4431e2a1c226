/*
 * Static wrappers that register and unregister a media button receiver with AudioManager. Each
 * does nothing when either argument is null.
 */
package com.ks.kaishustory.storyaudioservice;

import android.content.ComponentName;
import android.media.AudioManager;

/**
 * Registers the receiver of the headset and Bluetooth media buttons with the AudioManager.
 */
@SuppressWarnings("deprecation")
public class MediaButtonHelper {

    public static void registerMediaButtonEventReceiverCompat(AudioManager audioManager, ComponentName receiver) {
        if (audioManager != null && receiver != null) {
            audioManager.registerMediaButtonEventReceiver(receiver);
        }
    }

    public static void unregisterMediaButtonEventReceiverCompat(AudioManager audioManager, ComponentName receiver) {
        // Because of the null checks, callers can unregister during teardown without checking the
        // manager or the receiver first.
        if (audioManager != null && receiver != null) {
            audioManager.unregisterMediaButtonEventReceiver(receiver);
        }
    }
}
