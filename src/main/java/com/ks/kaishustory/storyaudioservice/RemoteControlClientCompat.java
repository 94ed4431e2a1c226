package com.ks.kaishustory.storyaudioservice;


/**
 * Lock screen controls through RemoteControlClient.
 */
public class RemoteControlClientCompat {
}
