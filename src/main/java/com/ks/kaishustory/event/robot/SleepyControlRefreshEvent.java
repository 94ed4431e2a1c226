package com.ks.kaishustory.event.robot;

/**
 * Sleep mode's settings changed.
 */
public class SleepyControlRefreshEvent {
}
