/*
 * One page of gift card purchase records: a more flag, the page_no and a list of LPCard entries.
 * Each LPCard has an order id, product name, price, used and bought counts and a cover image. All
 * values move in and out through getters and setters.
 */
package com.ks.kaishustory.bean.member;

import java.io.Serializable;
import java.util.List;

public class GiftCardPurcharseRecordBean implements Serializable {

    private boolean more;
    private int page_no;
    private List<LPCard> list;

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public int getPage_no() {
        return page_no;
    }

    public void setPage_no(int page_no) {
        this.page_no = page_no;
    }

    /**
     * Returns the stored list itself, null until setList is called.
     */
    public List<LPCard> getList() {
        return list;
    }

    public void setList(List<LPCard> list) {
        this.list = list;
    }

    /**
     * Static nested and Serializable, so cards can be built and serialized without an outer
     * instance.
     */
    public static class LPCard implements Serializable {

        private int orderid;
        private String productname;
        /**
         * Held as a double, so a price such as 0.1 is stored as a binary approximation; format it
         * before showing it.
         */
        private double realityprice;
        /**
         * Both counts are stored as given; the bean does not relate one to the other.
         */
        private int usecount;
        private int buyedcount;
        private String coverurl;

        public int getOrderid() {
            return orderid;
        }

        public void setOrderid(int orderid) {
            this.orderid = orderid;
        }

        public String getProductname() {
            return productname;
        }

        public void setProductname(String productname) {
            this.productname = productname;
        }

        public double getRealityprice() {
            return realityprice;
        }

        public void setRealityprice(double realityprice) {
            this.realityprice = realityprice;
        }

        public int getUsecount() {
            return usecount;
        }

        public void setUsecount(int usecount) {
            this.usecount = usecount;
        }

        public int getBuyedcount() {
            return buyedcount;
        }

        public void setBuyedcount(int buyedcount) {
            this.buyedcount = buyedcount;
        }

        public String getCoverurl() {
            return coverurl;
        }

        public void setCoverurl(String coverurl) {
            this.coverurl = coverurl;
        }

    }
}
