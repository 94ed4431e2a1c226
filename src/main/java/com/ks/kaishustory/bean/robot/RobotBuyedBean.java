package com.ks.kaishustory.bean.robot;

import com.ks.kaishustory.bean.PublicUseBean;

/**
 * The user's bought albums, one page.
 */
public class RobotBuyedBean extends PublicUseBean<RobotBuyedResultData> {
}
