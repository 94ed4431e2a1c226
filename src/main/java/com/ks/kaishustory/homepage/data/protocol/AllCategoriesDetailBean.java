/*
 * Data holder for one category response, in three sections, each made of a list, a total_count and
 * a more flag. The nested AblumBean and StoryBean share their simple names with the imported
 * beans, and inside this class the nested types win, so the item lists name the outer beans in
 * full.
 */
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
    /**
     * A section that was never set stays null, and its getter returns it as it is.
     */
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

    /**
     * Album section; total_count and more are kept as given, and nothing here checks them against
     * the size of list.
     */
    public static class AblumBean implements Serializable {
        /**
         * Fully qualified, because the simple name AblumBean here means this nested class.
         */
        public List<com.ks.kaishustory.bean.AblumBean> list;
        public int total_count;
        public boolean more;

        public List<com.ks.kaishustory.bean.AblumBean> getList() {
            return list;
        }

        public int getTotal_count() {
            return total_count;
        }

        public boolean isMore() {
            return more;
        }
    }

    /**
     * Video-course section; its items are the nested VideoCourseBean, not an outer bean.
     */
    public static class CourseBean implements Serializable {
        public List<AllCategoriesDetailBean.VideoCourseBean> list;
        public int total_count;
        public boolean more;

        public List<AllCategoriesDetailBean.VideoCourseBean> getList() {
            return list;
        }

        public int getTotal_count() {
            return total_count;
        }

        public boolean isMore() {
            return more;
        }
    }

    public static class StoryBean implements Serializable {
        /**
         * Fully qualified for the same reason as the album list: StoryBean here means the nested
         * type.
         */
        public List<com.ks.kaishustory.bean.StoryBean> list;
        public int total_count;
        public boolean more;

        public List<com.ks.kaishustory.bean.StoryBean> getList() {
            return list;
        }

        public int getTotal_count() {
            return total_count;
        }

        public boolean isMore() {
            return more;
        }
    }

    /**
     * One video course: cover address, join count, product id and name; the ints are 0 and the
     * strings null when unset.
     */
    public static class VideoCourseBean implements Serializable {
        public String coverUrl;
        public int joinCount;
        public int productId;
        public String productName;

        public String getCoverUrl() {
            return coverUrl;
        }

        public int getJoinCount() {
            return joinCount;
        }

        public int getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }
    }
}
