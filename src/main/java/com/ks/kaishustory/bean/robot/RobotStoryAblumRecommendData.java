package com.ks.kaishustory.bean.robot;

import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.bean.PublicUseBean;

/**
 * Search results: the albums and the stories found.
 */
public class RobotStoryAblumRecommendData extends PublicUseBean<RobotStoryAblumRecommendData> {
    public AblumBeanData albumlist;
    public RobotStoryBeanData storylist;
}
