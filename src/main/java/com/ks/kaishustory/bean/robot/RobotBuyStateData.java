package com.ks.kaishustory.bean.robot;

import com.ks.kaishustory.bean.PublicUseBean;

/**
 * Whether the user has bought an album ("1") or not.
 */
public class RobotBuyStateData extends PublicUseBean<RobotBuyStateData> {
    public String alreadyBuy;
}
