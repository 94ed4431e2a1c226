package com.ks.kaishustory.event.robot;

/**
 * Asks the story machine home to pause or resume.
 */
public class RobotPauseControlEvent {
}
