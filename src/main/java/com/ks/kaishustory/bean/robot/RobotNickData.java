package com.ks.kaishustory.bean.robot;

public class RobotNickData {
}
