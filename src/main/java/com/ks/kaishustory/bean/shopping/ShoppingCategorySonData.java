/*
 * Holds a page's content as two lists: banners, each an image address with a link and a category
 * name, and sub-category entries, each with an id, a name and an image. The two lists are
 * independent and nothing ties a banner to an entry. Either list may be null until set.
 */
package com.ks.kaishustory.bean.shopping;

import com.ks.kaishustory.bean.PublicUseBean;
import java.io.Serializable;
import java.util.List;

public class ShoppingCategorySonData extends PublicUseBean<ShoppingCategorySonData> {
    /**
     * Returned as the stored list itself; a caller must allow for null before iterating.
     */
    private List<ShoppingCategoryBanner> categoryBannerList;
    /**
     * Its order is kept exactly as set, since nothing here sorts it.
     */
    private List<ShoppingCategorySonItem> categoryDetailList;

    public List<ShoppingCategoryBanner> getCategoryBannerList() {
        return categoryBannerList;
    }

    public void setCategoryBannerList(List<ShoppingCategoryBanner> categoryBannerList) {
        this.categoryBannerList = categoryBannerList;
    }

    public List<ShoppingCategorySonItem> getCategoryDetailList() {
        return categoryDetailList;
    }

    public void setCategoryDetailList(List<ShoppingCategorySonItem> categoryDetailList) {
        this.categoryDetailList = categoryDetailList;
    }

    /**
     * Both nested classes are Serializable, so their instances can be passed where a Serializable
     * is required.
     */
    public static class ShoppingCategoryBanner implements Serializable {
        private String imgUrl;
        /**
         * A plain string; nothing here checks its format, so opening it and handling bad input
         * fall to the caller.
         */
        private String linkUrl;
        private String categoryName;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

    }

    public static class ShoppingCategorySonItem implements Serializable {
        /**
         * An int, the same type as ShoppingCategoryBean's categoryId, so the two compare directly.
         */
        private int categoryId;
        private String categoryName;
        private String imgUrl;

        public int getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

    }
}
