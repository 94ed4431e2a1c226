/*
 * Pairs one StoryBean with a List of MutiCourseDescItem rows. parse passes the JSON and this class
 * token to BeanParseUtil and returns what it builds.
 */
package com.ks.kaishustory.coursepage.data.bean.accompany;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;

import java.util.List;

public class MultiCourseResult extends PublicUseBean<MultiCourseResult> {

    public StoryBean storyinfo;
    public List<MutiCourseDescItem> layoutList;

    public static MultiCourseResult parse(String json) {
        return BeanParseUtil.parse(json, MultiCourseResult.class);
    }


}
