package com.ks.kaishustory.event.robot;

public class RobotSleepyCancelEvent {
}
