/*
 * Carries one floor as received: header values (title, subheading, subTitle, countdown, more
 * button name and ButtonPoint), layout numbers, an optional advert and a list of ContentBean
 * items. Each ContentBean holds payload fields for several kinds (story, album, special, camp,
 * product, video, shop link and prices) alongside two content type strings. Payloads that were not
 * sent stay null. Most values are private behind getters and setters; adver and the camp, product
 * and videourl payloads of ContentBean are public fields read directly.
 */
package com.ks.kaishustory.bean.member;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.ButtonPoint;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryLayoutAdver;
import com.ks.kaishustory.bean.trainingcamp.Camp;

import java.io.Serializable;
import java.util.List;

/**
 * One floor of the member pages: a titled block of content items laid out by "layout"
 * (one line two graphs, three graphs, ...), with an optional ad above or below it.
 */
public class MemberCenterFloorListBean implements Serializable {

    /**
     * Public and read directly, unlike the other floor fields; null until set.
     */
    public StoryLayoutAdver adver;

    private String title;
    /**
     * nextpoint is an int while nextPointEcUrl is a separate String; the bean does not relate the
     * two.
     */
    private int nextpoint;
    private int layoutid;
    private int showmore;
    private int layout;
    private int shownumber;
    /**
     * index is a String, not an int, so it has to be parsed before any numeric comparison.
     */
    private String index;
    private String moreBtnName;
    private ButtonPoint buttonPoint;
    private String subheading;
    private String subTitle;
    private String showCountdown;
    /**
     * A long, 0 until set, stored apart from the showCountdown string; nothing here ties the two
     * together.
     */
    private long countdownEndTime;
    private String nextPointEcUrl;
    /**
     * null until setContent is called, so callers iterating it need a null check first.
     */
    private List<ContentBean> content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getNextpoint() {
        return nextpoint;
    }

    public void setNextpoint(int nextpoint) {
        this.nextpoint = nextpoint;
    }

    public int getLayoutid() {
        return layoutid;
    }

    public void setLayoutid(int layoutid) {
        this.layoutid = layoutid;
    }

    public int getShowmore() {
        return showmore;
    }

    public void setShowmore(int showmore) {
        this.showmore = showmore;
    }

    public int getLayout() {
        return layout;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    /**
     * shownumber is stored as given and is not compared with the size of content here.
     */
    public int getShownumber() {
        return shownumber;
    }

    public void setShownumber(int shownumber) {
        this.shownumber = shownumber;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getMoreBtnName() {
        return moreBtnName;
    }

    public void setMoreBtnName(String moreBtnName) {
        this.moreBtnName = moreBtnName;
    }

    /**
     * Returns the stored ButtonPoint as it is, null until set.
     */
    public ButtonPoint getButtonPoint() {
        return buttonPoint;
    }

    public void setButtonPoint(ButtonPoint buttonPoint) {
        this.buttonPoint = buttonPoint;
    }

    public String getSubheading() {
        return subheading;
    }

    public void setSubheading(String subheading) {
        this.subheading = subheading;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getShowCountdown() {
        return showCountdown;
    }

    public void setShowCountdown(String showCountdown) {
        this.showCountdown = showCountdown;
    }

    public long getCountdownEndTime() {
        return countdownEndTime;
    }

    public void setCountdownEndTime(long countdownEndTime) {
        this.countdownEndTime = countdownEndTime;
    }

    public String getNextPointEcUrl() {
        return nextPointEcUrl;
    }

    public void setNextPointEcUrl(String nextPointEcUrl) {
        this.nextPointEcUrl = nextPointEcUrl;
    }

    /**
     * Returns the stored list itself, not a copy, so edits through it change this floor.
     */
    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /** nextpoint under the name some callers use. */
    public int getNextPoint() {
        return nextpoint;
    }

    /** showmore under the name some callers use. */
    public int getShowMore() {
        return showmore;
    }

    /**
     * Static nested and Serializable, so items can be built and serialized without a floor; camp,
     * product and videourl are public, the rest use accessors.
     */
    public static class ContentBean implements Serializable {

        public Camp camp;
        public CommonProductsBean product;
        public String videourl;
        private String ecUrl;

        /**
         * ecUrl sits apart from the two price strings; each one is set on its own.
         */
        public String getEcUrl() {
            return ecUrl;
        }

        public void setEcUrl(String ecUrl) {
            this.ecUrl = ecUrl;
        }

        /**
         * contenttype and contentType are two separate fields with their own accessors. Setting
         * one leaves the other as it was, so a reader checks whichever one was filled.
         */
        private String contenttype;
        private String contentType;
        /**
         * contentid is an int and reads 0 when not set.
         */
        private int contentid;
        private String title;
        private String coverurl;
        /**
         * Both prices are strings stored as given; no arithmetic or formatting happens on them
         * here.
         */
        private String ecOldPrice;
        private String ecMemberPrice;
        /**
         * story, ablum and special are private payloads read through getters; any that were not
         * sent stay null.
         */
        private StoryBean story;
        private AblumBean ablum;
        private SpecialBean special;

        public String getContenttype() {
            return contenttype;
        }

        public void setContenttype(String contenttype) {
            this.contenttype = contenttype;
        }

        public String getContentType() {
            return contentType;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public int getContentid() {
            return contentid;
        }

        public void setContentid(int contentid) {
            this.contentid = contentid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCoverurl() {
            return coverurl;
        }

        public void setCoverurl(String coverurl) {
            this.coverurl = coverurl;
        }

        public String getEcOldPrice() {
            return ecOldPrice;
        }

        public void setEcOldPrice(String ecOldPrice) {
            this.ecOldPrice = ecOldPrice;
        }

        public String getEcMemberPrice() {
            return ecMemberPrice;
        }

        public void setEcMemberPrice(String ecMemberPrice) {
            this.ecMemberPrice = ecMemberPrice;
        }

        public StoryBean getStory() {
            return story;
        }

        public void setStory(StoryBean story) {
            this.story = story;
        }

        /**
         * Returns the AblumBean as stored, null until set.
         */
        public AblumBean getAblum() {
            return ablum;
        }

        public void setAblum(AblumBean ablum) {
            this.ablum = ablum;
        }

        public SpecialBean getSpecial() {
            return special;
        }

        public void setSpecial(SpecialBean special) {
            this.special = special;
        }

        /**
         * Holds the same four values as ZTspecial (id, name, subhead, contentcount), but private
         * behind accessors and nested here.
         */
        public static class SpecialBean implements Serializable {

            private int id;
            private String name;
            private String subhead;
            private int contentcount;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getSubhead() {
                return subhead;
            }

            public void setSubhead(String subhead) {
                this.subhead = subhead;
            }

            /**
             * contentcount reads 0 when not set.
             */
            public int getContentcount() {
                return contentcount;
            }

            public void setContentcount(int contentcount) {
                this.contentcount = contentcount;
            }

        }
    }
}
