package com.ks.kaishustory.bean.robot;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;

import java.util.List;

/**
 * A page of stories: the list, paging and the cover of the list.
 */
public class RobotStoryBeanData extends PublicUseBean<RobotStoryBeanData> {
    public List<StoryBean> list;
    public boolean more;
    public int page_no;
    public int total_count;
    public int totalCount;
    public String coverurl;
}
