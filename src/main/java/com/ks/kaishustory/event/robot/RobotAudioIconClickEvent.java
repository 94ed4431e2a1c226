package com.ks.kaishustory.event.robot;

/**
 * The playing icon of the story machine was tapped.
 */
public class RobotAudioIconClickEvent {
}
