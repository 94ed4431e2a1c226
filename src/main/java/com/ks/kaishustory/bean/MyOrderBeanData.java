/*
 * A page of orders: the list of OrderBean, a more flag and a page number. Each order holds the
 * coupon applied to it, its products, order and payment numbers, actual and total prices, a
 * creation time, a pay status, an express number and an order id. Every field goes through plain
 * accessors with no checks, and the getters hand back the stored objects themselves.
 */
package com.ks.kaishustory.bean;

import java.util.List;
import java.io.Serializable;

public class MyOrderBeanData implements Serializable {



    public static class OrderBean implements Serializable {
        /**
         * A MyCouponItem, so the coupon alone can also be put in a Parcel while the order itself
         * is only Serializable.
         */
        private MyCouponItem coupon;
        private List<CommonProductsBean> products;
        private String orderno;
        /**
         * Prices are doubles, so arithmetic on them can pick up binary rounding; round or format
         * before showing or comparing.
         */
        private double actualprice;
        private double totalprice;
        private String payorderno;
        /**
         * Stored as a long; this class does not fix the unit.
         */
        private long createtime;
        private int paystatus;
        private String expressno;
        private String orderid;


        public MyCouponItem getCoupon() {
            return coupon;
        }

        public void setCoupon(MyCouponItem coupon) {
            this.coupon = coupon;
        }

        public List<CommonProductsBean> getProducts() {
            return products;
        }

        public void setProducts(List<CommonProductsBean> products) {
            this.products = products;
        }

        public String getOrderno() {
            return orderno;
        }

        public void setOrderno(String orderno) {
            this.orderno = orderno;
        }

        public double getActualprice() {
            return actualprice;
        }

        public void setActualprice(double actualprice) {
            this.actualprice = actualprice;
        }

        public double getTotalprice() {
            return totalprice;
        }

        public void setTotalprice(double totalprice) {
            this.totalprice = totalprice;
        }

        public String getPayorderno() {
            return payorderno;
        }

        public void setPayorderno(String payorderno) {
            this.payorderno = payorderno;
        }

        public long getCreatetime() {
            return createtime;
        }

        public void setCreatetime(long createtime) {
            this.createtime = createtime;
        }

        public int getPaystatus() {
            return paystatus;
        }

        public void setPaystatus(int paystatus) {
            this.paystatus = paystatus;
        }

        public String getExpressno() {
            return expressno;
        }

        public void setExpressno(String expressno) {
            this.expressno = expressno;
        }

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

    }
    /**
     * Null until set, so a missing list and an empty page are different states for callers.
     */
    private List<MyOrderBeanData.OrderBean> list;

    public List<MyOrderBeanData.OrderBean> getList() {
        return list;
    }

    public void setList(List<MyOrderBeanData.OrderBean> list) {
        this.list = list;
    }

    /**
     * Named more so that the accessor pair reads isMore and setMore.
     */
    private boolean more;

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    private int page_no;

    public int getPage_no() {
        return page_no;
    }

    public void setPage_no(int page_no) {
        this.page_no = page_no;
    }
}
