/*
 * Holds one deserialized page of orders with a flag for further pages. toViewModules flattens the
 * page into list rows. Each OrderDataViewModule reads order-level values through its order and
 * product values through its detail. Title rows have no detail, so their product getters return
 * null or 0.
 */
package com.sobot.chat.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of the user's orders from the order list endpoint.
 */
public class SobotChatOrderBean implements Serializable {

    /** Row types of the order list: an order's title row, one product row. */
    public static final int ITEM_TYPE_TITLE = 1;
    /**
     * The row type stored in each OrderDataViewModule; the list compares getItemType against these
     * two values.
     */
    public static final int ITEM_TYPE_PRODUCT = 2;

    /**
     * Whether the server has another page after this one.
     */
    private boolean hasMore;
    private List<Order> list;

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public List<Order> getList() {
        return list;
    }

    public void setList(List<Order> list) {
        this.list = list;
    }

    /**
     * The rows of this page: each order's title row followed by one row per product; the last
     * product row of an order carries the summary.
     */
    public List<OrderDataViewModule> toViewModules() {
        // A new list on each call; it stays empty when the page has no order list.
        List<OrderDataViewModule> rows = new ArrayList<>();
        if (list == null) {
            return rows;
        }
        for (Order order : list) {
            // Null orders are skipped and produce no title row.
            if (order == null) {
                continue;
            }
            // The title row is added before the details are checked, so an order with no products
            // still shows its title.
            rows.add(new OrderDataViewModule(ITEM_TYPE_TITLE, order, null, false));
            List<OrderDetail> details = order.getOrderDetails();
            if (details == null || details.isEmpty()) {
                continue;
            }
            // Order A with 3 details gives: title, product 0 (not last), product 1 (not last),
            // product 2 (last). Order B with none gives its title only, making 5 rows in all.
            for (int i = 0; i < details.size(); i++) {
                rows.add(new OrderDataViewModule(ITEM_TYPE_PRODUCT, order, details.get(i), i == details.size() - 1));
            }
        }
        return rows;
    }

    /**
     * Order-level values shared by the title row and every product row built from this order.
     */
    public static class Order implements Serializable {
        private String orderNo;
        private String payStatus;
        private String displayOrderTime;
        /** true for story/course orders, false for physical goods */
        private boolean virtualOrder;
        /**
         * Both prices are kept as received; nothing here computes or checks them.
         */
        private double summaryPrice;
        private double couponPrice;
        private List<OrderDetail> orderDetails;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getPayStatus() {
            return payStatus;
        }

        public void setPayStatus(String payStatus) {
            this.payStatus = payStatus;
        }

        public String getDisplayOrderTime() {
            return displayOrderTime;
        }

        public void setDisplayOrderTime(String displayOrderTime) {
            this.displayOrderTime = displayOrderTime;
        }

        public boolean isVirtualOrder() {
            return virtualOrder;
        }

        public void setVirtualOrder(boolean virtualOrder) {
            this.virtualOrder = virtualOrder;
        }

        public double getSummaryPrice() {
            return summaryPrice;
        }

        public void setSummaryPrice(double summaryPrice) {
            this.summaryPrice = summaryPrice;
        }

        public double getCouponPrice() {
            return couponPrice;
        }

        public void setCouponPrice(double couponPrice) {
            this.couponPrice = couponPrice;
        }

        public List<OrderDetail> getOrderDetails() {
            return orderDetails;
        }

        public void setOrderDetails(List<OrderDetail> orderDetails) {
            this.orderDetails = orderDetails;
        }
    }

    /**
     * One product of an order. price and payment are separate values, and the row's actual price
     * reads payment.
     */
    public static class OrderDetail implements Serializable {
        private String title;
        private String desc;
        private String iconUrl;
        private int count;
        private double price;
        private double payment;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getPayment() {
            return payment;
        }

        public void setPayment(double payment) {
            this.payment = payment;
        }
    }

    /**
     * One row of the order list: an order's title row, or one of its products.
     */
    public static class OrderDataViewModule implements Serializable {
        /**
         * Either ITEM_TYPE_TITLE or ITEM_TYPE_PRODUCT when built by toViewModules.
         */
        private final int itemType;
        private final Order order;
        /**
         * Null on title rows, which is why the product getters check it.
         */
        private final OrderDetail detail;
        private final boolean lastProduct;

        public OrderDataViewModule(int itemType, Order order, OrderDetail detail, boolean lastProduct) {
            this.itemType = itemType;
            this.order = order;
            this.detail = detail;
            this.lastProduct = lastProduct;
        }

        public int getItemType() {
            return itemType;
        }

        /**
         * The order getters read the order directly; toViewModules never passes a null order
         * because it skips null orders first.
         */
        public String getOrderNo() {
            return order.getOrderNo();
        }

        public String getPayStatus() {
            return order.getPayStatus();
        }

        public String getDisplayOrderTime() {
            return order.getDisplayOrderTime();
        }

        public boolean isVirtualOrder() {
            return order.isVirtualOrder();
        }

        public double getSummaryPrice() {
            return order.getSummaryPrice();
        }

        public double getCouponPrice() {
            return order.getCouponPrice();
        }

        /**
         * Returns the order's own list as a raw List, not a copy.
         */
        public List getOrderDetails() {
            return order.getOrderDetails();
        }

        /**
         * True only on the final product row of an order, and false on title rows.
         */
        public boolean isLastProduct() {
            return lastProduct;
        }

        public String getIconUrl() {
            return detail == null ? null : detail.getIconUrl();
        }

        public String getProductName() {
            return detail == null ? null : detail.getTitle();
        }

        public String getProductDesc() {
            return detail == null ? null : detail.getDesc();
        }

        public int getProductCount() {
            // 0 on title rows.
            return detail == null ? 0 : detail.getCount();
        }

        /** What was paid for this product. */
        public double getActualPrice() {
            // Reads payment, not price; 0 on title rows.
            return detail == null ? 0 : detail.getPayment();
        }
    }
}
