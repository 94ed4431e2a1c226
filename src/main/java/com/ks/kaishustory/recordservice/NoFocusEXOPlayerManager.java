package com.ks.kaishustory.recordservice;


/**
 * Plays a recording without taking the audio focus.
 */
public class NoFocusEXOPlayerManager {
}
