/*
 * Pairs a story with an album for recommendation. The no-argument constructor leaves both null,
 * and parse delegates to BeanParseUtil.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class StoryAblumRecommend implements Serializable {

    public StoryBean storyvalue;
    public AblumBean ablumvalue;

    public StoryAblumRecommend() {
    }

    public StoryAblumRecommend(StoryBean storyvalue, AblumBean ablumvalue) {
        this.ablumvalue = ablumvalue;
        this.storyvalue = storyvalue;
    }

    public static StoryAblumRecommend parse(String json){
        return BeanParseUtil.parse(json, StoryAblumRecommend.class);
    }
}
