package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.ks.kaishustory.bean.StoryBean;
import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * One row of the morning call story list: a section header or a story.
 */
public class MorningCallMoreTypeSection extends SectionEntity<StoryBean> implements Serializable {
    public long currentTime;
    public String id;
    public boolean isLast;
    public boolean mIsStory;

    /**
     * A section header; isStory tells the story section from the little-knowledge one, id is the
     * section's tag id.
     */
    public MorningCallMoreTypeSection(boolean isHeader, String header, boolean isStory, String id) {
        super(isHeader, header);
        this.mIsStory = isStory;
        this.id = id;
    }

    public MorningCallMoreTypeSection(StoryBean storyBean) {
        super(storyBean);
    }
}
