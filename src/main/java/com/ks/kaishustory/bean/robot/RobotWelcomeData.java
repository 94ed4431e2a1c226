package com.ks.kaishustory.bean.robot;

import com.ks.kaishustory.bean.PublicUseBean;

/**
 * The network set-up's welcome: its picture and its help page.
 */
public class RobotWelcomeData extends PublicUseBean<RobotWelcomeData> {
    public String img;
    public String url;
}
