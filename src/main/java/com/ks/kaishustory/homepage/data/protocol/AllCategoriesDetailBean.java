package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;

/**
 * One page of a category's contents from the server: albums, stories and video courses.
 */
public class AllCategoriesDetailBean implements Serializable {
    public AllCategoriesDetailBean.AblumBean ablum;
    public AllCategoriesDetailBean.StoryBean story;
    public AllCategoriesDetailBean.CourseBean video_course;

    public AllCategoriesDetailBean.AblumBean getAblum() {
        return ablum;
    }

    public AllCategoriesDetailBean.StoryBean getStory() {
        return story;
    }

    public AllCategoriesDetailBean.CourseBean getVideo_course() {
        return video_course;
    }

    public static class AblumBean implements Serializable {
    }

    public static class CourseBean implements Serializable {
    }

    public static class StoryBean implements Serializable {
    }

    public static class VideoCourseBean implements Serializable {
    }
}
