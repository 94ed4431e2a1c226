package com.ks.kaishustory.bean.robot;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of the search results: a header or a story or album.
 */
public class RobotStoryAblumRecommendSection extends SectionEntity<RobotStoryAblumRecommend> {

    public RobotStoryAblumRecommendSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public RobotStoryAblumRecommendSection(RobotStoryAblumRecommend recommend) {
        super(recommend);
    }
}
