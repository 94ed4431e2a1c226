package com.ks.kaishustory.event.robot;

/**
 * Time to register with the speaker service again.
 */
public class RobotRegisterTencentEvent {
}
