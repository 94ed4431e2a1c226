package com.ks.kaishustory.event.robot;

/**
 * Sleep mode was cancelled.
 */
public class RobotSleepyCancelEvent {
}
