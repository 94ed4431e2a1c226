/*
 * Pairs a story and an album in one serializable result. The constructor sets both at once, and
 * either may be passed as null.
 */
package com.ks.kaishustory.bean.robot;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;

import java.io.Serializable;

/**
 * One search result: a story or an album.
 */
public class RobotStoryAblumRecommend implements Serializable {
    public StoryBean storyvalue;
    public AblumBean ablumvalue;

    public RobotStoryAblumRecommend(StoryBean storyvalue, AblumBean ablumvalue) {
        this.storyvalue = storyvalue;
        this.ablumvalue = ablumvalue;
    }
}
