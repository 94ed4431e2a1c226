package com.ks.kaishustory.bean.robot;

/**
 * A play mode of the story machine; the device takes its value.
 */
public class RobotPlayMode {
    private final String value;

    public RobotPlayMode(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
