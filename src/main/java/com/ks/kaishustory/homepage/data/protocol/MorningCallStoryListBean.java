/*
 * Holds the station's three story lists (column, main and try stories), the tag ids for the column
 * and main lists, and a current time as a long.
 */
package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.ks.kaishustory.bean.StoryBean;

/**
 * The stories of the morning call station.
 */
public class MorningCallStoryListBean implements Serializable {
    public List<StoryBean> columnList;
    public String columnTagId;
    public long currentTime;
    public List<StoryBean> storyList;
    public String storyTagId;
    public List<StoryBean> tryStoryList;
}
