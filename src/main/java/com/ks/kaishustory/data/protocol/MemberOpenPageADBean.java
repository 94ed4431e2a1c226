/*
 * Holds the ads of the member open page as a list of ADBean entries, each with an image URL and
 * size, a content type and id, a link and a title. parse2AdBanner turns one entry into an AdBanner
 * that carries the same eight values, so code written for AdBanner can handle these ads. Both
 * classes are Serializable, so an instance can be passed whole through Java serialization.
 */
package com.ks.kaishustory.data.protocol;

import com.ks.kaishustory.bean.AdBanner;

import java.io.Serializable;
import java.util.List;

/**
 * Ads of the member open page; the page shows the first one.
 */
public class MemberOpenPageADBean implements Serializable {

    /**
     * Stays null until setList is called, and getList hands out this same list rather than a copy.
     */
    private List<ADBean> list;

    public List<ADBean> getList() {
        return list;
    }

    public void setList(List<ADBean> list) {
        this.list = list;
    }

    /**
     * Int fields that are never set stay 0 and string fields stay null, and parse2AdBanner copies
     * those defaults unchanged.
     */
    public static class ADBean implements Serializable {

        private int adid;
        private String imgurl;
        private int imgwidth;
        private int imgheight;
        private String contenttype;
        private int contentid;
        private String link;
        private String title;

        public int getAdid() {
            return adid;
        }

        public void setAdid(int adid) {
            this.adid = adid;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public int getImgwidth() {
            return imgwidth;
        }

        public void setImgwidth(int imgwidth) {
            this.imgwidth = imgwidth;
        }

        public int getImgheight() {
            return imgheight;
        }

        public void setImgheight(int imgheight) {
            this.imgheight = imgheight;
        }

        public String getContenttype() {
            return contenttype;
        }

        public void setContenttype(String contenttype) {
            this.contenttype = contenttype;
        }

        public int getContentid() {
            return contentid;
        }

        public void setContentid(int contentid) {
            this.contentid = contentid;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /** The ad as the common jump helper takes it. */
        public AdBanner parse2AdBanner() {
            // Builds a new AdBanner on each call and copies the fields one by one, so a field
            // added to ADBean must also be copied here or the banner will lack it.
            AdBanner banner = new AdBanner();
            banner.adid = adid;
            banner.imgurl = imgurl;
            banner.imgwidth = imgwidth;
            banner.imgheight = imgheight;
            banner.contenttype = contenttype;
            banner.contentid = contentid;
            banner.link = link;
            banner.title = title;
            return banner;
        }
    }
}
