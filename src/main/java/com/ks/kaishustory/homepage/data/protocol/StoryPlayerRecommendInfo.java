/*
 * Holds a list of recommendations, each with an album, a story and a content type kept as a string
 * rather than a number.
 */
package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;

/**
 * Recommendations shown under the story player.
 */
public class StoryPlayerRecommendInfo implements Serializable {

    public List<RecommendInfo> list;

    public static class RecommendInfo implements Serializable {
        public AblumBean ablum;
        public String contenttype;
        public StoryBean story;
    }
}
