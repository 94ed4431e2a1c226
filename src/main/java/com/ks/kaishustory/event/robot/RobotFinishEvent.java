package com.ks.kaishustory.event.robot;

/**
 * The story machine's screens close (after an unbinding or a reset).
 */
public class RobotFinishEvent {
}
