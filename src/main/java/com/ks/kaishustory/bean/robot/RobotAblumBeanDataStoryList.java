package com.ks.kaishustory.bean.robot;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.PublicUseBean;

/**
 * A channel's or album's story list: the album with its stories in result.
 */
public class RobotAblumBeanDataStoryList extends PublicUseBean<AblumBean> {
}
