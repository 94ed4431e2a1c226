package com.ks.kaishustory.bean.robot;

import com.ks.kaishustory.bean.PublicUseBean;

/**
 * The story machine's firmware version.
 */
public class RobotVersionData extends PublicUseBean<RobotVersionData> {
    public String version;
}
