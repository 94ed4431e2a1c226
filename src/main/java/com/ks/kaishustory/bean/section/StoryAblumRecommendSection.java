package com.ks.kaishustory.bean.section;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.ks.kaishustory.bean.StoryAblumRecommend;

/**
 * Section entry of the recommendation list: a header row with a title, or a row holding one
 * StoryAblumRecommend.
 */
public class StoryAblumRecommendSection extends SectionEntity<StoryAblumRecommend> {

    public StoryAblumRecommendSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public StoryAblumRecommendSection(StoryAblumRecommend t) {
        super(t);
    }
}
