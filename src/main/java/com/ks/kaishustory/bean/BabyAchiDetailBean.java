/*
 * Holds listening statistics for three periods, each a DayBean with totals, a list of tags and a
 * favourite story. Every class is Serializable, so the whole tree can be stored or passed as one
 * object. Nested beans stay null until set. DayBean.isNotEmpty decides whether a period has any
 * data, and TagsBean's natural order puts the largest count first, so sorting a tag list with
 * Collections.sort ranks it.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

public class BabyAchiDetailBean implements Serializable {
    /**
     * The single root of the reply; null until set, in which case no period exists.
     */
    private BabyAchiDetailBean.AchieveBean achieve;

    public BabyAchiDetailBean.AchieveBean getAchieve() {
        return achieve;
    }

    public void setAchieve(BabyAchiDetailBean.AchieveBean achieve) {
        this.achieve = achieve;
    }

    public static class AchieveBean implements Serializable {
        /**
         * The three periods are public fields with no getters, read directly; any of them may be
         * null.
         */
        public BabyAchiDetailBean.AchieveBean.DayBean yesterday;
        public BabyAchiDetailBean.AchieveBean.DayBean last7Day;
        public BabyAchiDetailBean.AchieveBean.DayBean last30Day;


        public static class DayBean implements Serializable {
            /**
             * A double, so a part of a minute counts: 0.5 minutes already makes the period
             * non-empty.
             */
            private double listenMinutes;
            private int listenStoryCount;
            private int loginDays;
            /**
             * Kept as the server's text; it is not parsed or checked here.
             */
            private String ratio;
            /**
             * Stored in the order received; sort it with TagsBean's order to rank the tags by
             * count.
             */
            private List<TagsBean> tags;
            private FavoriteStoryBean favoriteStory;

            public double getListenMinutes() {
                return listenMinutes;
            }

            public void setListenMinutes(double listenMinutes) {
                this.listenMinutes = listenMinutes;
            }

            public int getListenStoryCount() {
                return listenStoryCount;
            }

            public void setListenStoryCount(int listenStoryCount) {
                this.listenStoryCount = listenStoryCount;
            }

            public int getLoginDays() {
                return loginDays;
            }

            public void setLoginDays(int loginDays) {
                this.loginDays = loginDays;
            }

            public String getRatio() {
                return ratio;
            }

            public void setRatio(String ratio) {
                this.ratio = ratio;
            }

            public List<TagsBean> getTags() {
                return tags;
            }

            public void setTags(List<TagsBean> tags) {
                this.tags = tags;
            }

            public FavoriteStoryBean getFavoriteStory() {
                return favoriteStory;
            }

            public void setFavoriteStory(FavoriteStoryBean favoriteStory) {
                this.favoriteStory = favoriteStory;
            }

            /**
             * Whether the period has anything to show: some listening, stories or login days.
             */
            public boolean isNotEmpty() {
                // ratio, tags and favoriteStory are not consulted: a period with tags but zero
                // minutes, zero stories and zero login days counts as empty.
                return listenMinutes > 0 || listenStoryCount > 0 || loginDays > 0;
            }

            /**
             * One ability tag; tags sort by count, highest first.
             */
            public static class TagsBean implements Serializable, Comparable<TagsBean> {
                private String tagName;
                private int count;

                public String getTagName() {
                    return tagName;
                }

                public void setTagName(String tagName) {
                    this.tagName = tagName;
                }

                public int getCount() {
                    return count;
                }

                public void setCount(int count) {
                    this.count = count;
                }

                @Override
                public int compareTo(TagsBean o) {
                    // The arguments are swapped against the usual order to sort highest first:
                    // counts 3 and 7 compare as Integer.compare(7, 3) = 1, so the 7 comes first.
                    // Integer.compare does not overflow as subtracting the counts could. Equal
                    // counts give 0, and Collections.sort, being stable, keeps such tags in their
                    // received order.
                    return Integer.compare(o.count, count);
                }
            }

            /**
             * The period's favourite story: name, subhead and cover for display, a listen count,
             * and three separate ids kept as the server sends them.
             */
            public static class FavoriteStoryBean implements Serializable {
                private String storyName;
                private String subHead;
                private String coverUrl;
                private int listenCount;
                private int storyId;
                private int contentId;
                /**
                 * feeType is text, unlike the int ids around it; no values are defined here.
                 */
                private String feeType;
                private int productId;

                public String getStoryName() {
                    return storyName;
                }

                public void setStoryName(String storyName) {
                    this.storyName = storyName;
                }

                public String getSubHead() {
                    return subHead;
                }

                public void setSubHead(String subHead) {
                    this.subHead = subHead;
                }

                public String getCoverUrl() {
                    return coverUrl;
                }

                public void setCoverUrl(String coverUrl) {
                    this.coverUrl = coverUrl;
                }

                public int getListenCount() {
                    return listenCount;
                }

                public void setListenCount(int listenCount) {
                    this.listenCount = listenCount;
                }

                public int getStoryId() {
                    return storyId;
                }

                public void setStoryId(int storyId) {
                    this.storyId = storyId;
                }

                public int getContentId() {
                    return contentId;
                }

                public void setContentId(int contentId) {
                    this.contentId = contentId;
                }

                public String getFeeType() {
                    return feeType;
                }

                public void setFeeType(String feeType) {
                    this.feeType = feeType;
                }

                public int getProductId() {
                    return productId;
                }

                public void setProductId(int productId) {
                    this.productId = productId;
                }
            }
        }
    }
}
