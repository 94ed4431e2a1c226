/*
 * Pairs a recommended album list with a recommended story list, and either field stays null until
 * set.
 */
package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.ks.kaishustory.bean.AblumBeanData;
import com.ks.kaishustory.bean.StoryBeanData;

/**
 * Recommended stories and albums.
 */
public class StoryAblumRecommendDataV230 implements Serializable {
    public AblumBeanData albumlist;
    public StoryBeanData storylist;
}
