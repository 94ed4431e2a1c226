/*
 * Holds one page of the user's orders: a list of MyOrderBean rows and a flag telling whether more
 * pages follow. Each row carries status, type, refund and invoice codes as raw integers, and
 * boolean helpers turn them into named checks by exact equality. toCommonOrder builds a small
 * ShoppingCommonOrder from a row. Any code not listed in the helpers makes all of them false.
 */
package com.ks.kaishustory.bean.shopping;

import com.ks.kaishustory.bean.PublicUseBean;
import java.io.Serializable;
import java.util.List;

public class ShoppingMyOrderListData extends PublicUseBean<ShoppingMyOrderListData> {
    private List<MyOrderBean> dataList;
    /**
     * Exposed as isIsMore and setIsMore, so property-name matching sees the property as isMore.
     */
    private boolean isMore;

    public List<MyOrderBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<MyOrderBean> dataList) {
        this.dataList = dataList;
    }

    public boolean isIsMore() {
        return isMore;
    }

    public void setIsMore(boolean isMore) {
        this.isMore = isMore;
    }

    /**
     * A row of the order list, Serializable so a row can be passed whole; skuList holds the line
     * items of a multi-item order.
     */
    public static class MyOrderBean implements Serializable {
        private String tradeNo;
        /**
         * Order status code; the helpers below compare it with fixed values.
         */
        private int status;
        private String statusStr;
        /**
         * Order type code read by isCycle and isTuanOrder.
         */
        private int orderType;
        private String price;
        private int num;
        private String imageUrl;
        private String skuSpec;
        private String promotionMemberTag;
        private int groupId;
        private String refundNo;
        private int refundType;
        /**
         * After-sale code read by the isSaleAfter helpers; 0 when unset, so all three return
         * false.
         */
        private int refundStatus;
        /**
         * Invoice code read by isInvoiceOpenOk and isInvoiceChonghong.
         */
        private int invoiceStatus;
        /**
         * A server-given display flag, kept apart from invoiceStatus and not derived from it.
         */
        private boolean showApplyInvoice;
        private boolean showAfterSale;
        private ShoppingInvoiceInfo invoiceInfo;
        private List<ShoppingOrderDetailSku> skuList;

        public String getTradeNo() {
            return tradeNo;
        }

        public void setTradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStatusStr() {
            return statusStr;
        }

        public void setStatusStr(String statusStr) {
            this.statusStr = statusStr;
        }

        public int getOrderType() {
            return orderType;
        }

        public void setOrderType(int orderType) {
            this.orderType = orderType;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getSkuSpec() {
            return skuSpec;
        }

        public void setSkuSpec(String skuSpec) {
            this.skuSpec = skuSpec;
        }

        public String getPromotionMemberTag() {
            return promotionMemberTag;
        }

        public void setPromotionMemberTag(String promotionMemberTag) {
            this.promotionMemberTag = promotionMemberTag;
        }

        public int getGroupId() {
            return groupId;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        public String getRefundNo() {
            return refundNo;
        }

        public void setRefundNo(String refundNo) {
            this.refundNo = refundNo;
        }

        public int getRefundType() {
            return refundType;
        }

        public void setRefundType(int refundType) {
            this.refundType = refundType;
        }

        public int getRefundStatus() {
            return refundStatus;
        }

        public void setRefundStatus(int refundStatus) {
            this.refundStatus = refundStatus;
        }

        public int getInvoiceStatus() {
            return invoiceStatus;
        }

        public void setInvoiceStatus(int invoiceStatus) {
            this.invoiceStatus = invoiceStatus;
        }

        public boolean isShowApplyInvoice() {
            return showApplyInvoice;
        }

        public void setShowApplyInvoice(boolean showApplyInvoice) {
            this.showApplyInvoice = showApplyInvoice;
        }

        public boolean isShowAfterSale() {
            return showAfterSale;
        }

        public void setShowAfterSale(boolean showAfterSale) {
            this.showAfterSale = showAfterSale;
        }

        public ShoppingInvoiceInfo getInvoiceInfo() {
            return invoiceInfo;
        }

        public void setInvoiceInfo(ShoppingInvoiceInfo invoiceInfo) {
            this.invoiceInfo = invoiceInfo;
        }

        public List<ShoppingOrderDetailSku> getSkuList() {
            return skuList;
        }

        public void setSkuList(List<ShoppingOrderDetailSku> skuList) {
            this.skuList = skuList;
        }

        /** Order status codes as ShoppingOrderDetailBean: 10 unpaid, 50 to be shipped, 70 shipped, 100 finished. */
        public boolean isUnPay() {
            return status == 10;
        }

        /** The order as the order detail adapter's refund and after-sale buttons read it. */
        public ShoppingCommonOrder toCommonOrder() {
            // Builds a new ShoppingCommonOrder on each call and copies only tradeNo, status and
            // orderType; refund, invoice and sku data are left out. For example, a row with status
            // 50 and orderType 3 yields a common order with status 50 and orderType 3.
            ShoppingCommonOrder shoppingCommonOrder = new ShoppingCommonOrder();
            shoppingCommonOrder.tradeNo = tradeNo;
            shoppingCommonOrder.status = status;
            shoppingCommonOrder.orderType = orderType;
            return shoppingCommonOrder;
        }

        /**
         * An exact match only: a status outside 10, 50, 70 and 100 makes all four status checks
         * false.
         */
        public boolean isUnSend() {
            return status == 50;
        }

        public boolean isUnReceiveGoods() {
            return status == 70;
        }

        public boolean isFinished() {
            return status == 100;
        }

        /** Order type 2 is a cycle purchase, 3 a group buy. */
        public boolean isCycle() {
            // Both type checks test one field for different values, so at most one of them is
            // true.
            return orderType == 2;
        }

        public boolean isTuanOrder() {
            return orderType == 3;
        }

        /** After-sale status: 110 in progress, 120 done, 130 closed. */
        public boolean isSaleAfterIng() {
            // Exact matches on refundStatus; at most one of these three is true.
            return refundStatus == 110;
        }

        public boolean isSaleAfterOK() {
            return refundStatus == 120;
        }

        public boolean isSaleAfterClosed() {
            return refundStatus == 130;
        }

        /** Invoice status as ShoppingInvoiceInfo: 100 issued, 40 reversed (red-letter). */
        public boolean isInvoiceOpenOk() {
            // Reads invoiceStatus alone, whatever showApplyInvoice says.
            return invoiceStatus == 100;
        }

        public boolean isInvoiceChonghong() {
            return invoiceStatus == 40;
        }
    }
}
