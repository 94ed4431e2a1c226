/*
 * Holds the on-demand home as a list of titled groups, each with its own list of items, and passes
 * itself as PublicUseBean's type argument. Each nesting level is a static class with plain getters
 * and setters. MultiRobotDBItem builds a title row from a group's title and an item row from a
 * DBListItem.
 */
package com.ks.kaishustory.bean.robot;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.CommonProductsBean;

import java.util.List;

/**
 * The on-demand home: titled groups of albums and stories.
 */
public class RobotDBHomeData extends PublicUseBean<RobotDBHomeData> {
    /**
     * The outer list of groups; it is null until set, and getList returns this same list.
     */
    private List<ListBeanX> list;

    public List<ListBeanX> getList() {
        return list;
    }

    public void setList(List<ListBeanX> list) {
        this.list = list;
    }

    /**
     * One titled group; its title and items are set independently, so a title may sit over a null
     * or empty list.
     */
    public static class ListBeanX {
        private String title;
        private List<DBListItem> list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<DBListItem> getList() {
            return list;
        }

        public void setList(List<DBListItem> list) {
            this.list = list;
        }

        /**
         * One album or story entry; every field keeps its Java default until it is set.
         */
        public static class DBListItem {
            private int contentid;
            /**
             * contenttype is text while contentid is an int, so telling kinds of content apart
             * means comparing strings.
             */
            private String contenttype;
            private String contentname;
            private String iconurl;
            private String feetype;
            /**
             * An int that stays 0 when none is set.
             */
            private int auditiduration;
            /**
             * The product linked to this entry, or null when none is set.
             */
            private CommonProductsBean product;

            public int getContentid() {
                return contentid;
            }

            public void setContentid(int contentid) {
                this.contentid = contentid;
            }

            public String getContenttype() {
                return contenttype;
            }

            public void setContenttype(String contenttype) {
                this.contenttype = contenttype;
            }

            public String getContentname() {
                return contentname;
            }

            public void setContentname(String contentname) {
                this.contentname = contentname;
            }

            public String getIconurl() {
                return iconurl;
            }

            public void setIconurl(String iconurl) {
                this.iconurl = iconurl;
            }

            public String getFeetype() {
                return feetype;
            }

            public void setFeetype(String feetype) {
                this.feetype = feetype;
            }

            public int getAuditiduration() {
                return auditiduration;
            }

            public void setAuditiduration(int auditiduration) {
                this.auditiduration = auditiduration;
            }

            public CommonProductsBean getProduct() {
                return product;
            }

            public void setProduct(CommonProductsBean product) {
                this.product = product;
            }
        }
    }
}
