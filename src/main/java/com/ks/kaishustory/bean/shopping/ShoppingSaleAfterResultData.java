/*
 * Holds the after-sale detail of one refund: its number, int type and status codes, the refund
 * amount as a String, the creation time, a check remark, return shipping fields and the items
 * involved. Two helpers derive yes or no answers: isBackOnlyMoney reads refundType, and
 * isShowReply tests whether a check remark is present. Each SkuItemBean in skuList carries a name,
 * spec, image, price, quantity and two flags, first and last. All other fields are plain values
 * returned as set.
 */
package com.ks.kaishustory.bean.shopping;

import com.ks.kaishustory.bean.PublicUseBean;
import java.io.Serializable;
import java.util.List;

public class ShoppingSaleAfterResultData extends PublicUseBean<ShoppingSaleAfterResultData> {
    private String refundNo;
    private int refundType;
    /**
     * refundStatus is kept as a raw int, and no helper in this class interprets it.
     */
    private int refundStatus;
    /**
     * refundPrice is a String, so no sum or rounding happens here.
     */
    private String refundPrice;
    private String createTime;
    private String checkRemark;
    /**
     * The express company, tracking number, receiver name, mobile and address are independent
     * Strings; any of them can be null while the others are set.
     */
    private String expressCompanyName;
    private String expressNo;
    private String toName;
    private String mobile;
    private String toAddress;
    private List<SkuItemBean> skuList;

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

    public String getRefundPrice() {
        return refundPrice;
    }

    public void setRefundPrice(String refundPrice) {
        this.refundPrice = refundPrice;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCheckRemark() {
        return checkRemark;
    }

    public void setCheckRemark(String checkRemark) {
        this.checkRemark = checkRemark;
    }

    public String getExpressCompanyName() {
        return expressCompanyName;
    }

    public void setExpressCompanyName(String expressCompanyName) {
        this.expressCompanyName = expressCompanyName;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getToAddress() {
        return toAddress;
    }

    public void setToAddress(String toAddress) {
        this.toAddress = toAddress;
    }

    public List<SkuItemBean> getSkuList() {
        return skuList;
    }

    public void setSkuList(List<SkuItemBean> skuList) {
        this.skuList = skuList;
    }

    /** refundType 1: refund only, no goods sent back. */
    public boolean isBackOnlyMoney() {
        return refundType == 1;
    }

    /**
     * True only for a non-null remark of at least one character; null or "" give false, while a
     * remark of a single space gives true, because only the length is tested.
     */
    public boolean isShowReply() {
        return checkRemark != null && checkRemark.length() > 0;
    }

    public static class SkuItemBean implements Serializable {
        private String skuName;
        private String skuSpec;
        private String imageUrl;
        private String price;
        /**
         * num defaults to 0, and no bound is checked here.
         */
        private int num;
        /**
         * first and last default to false and change only through their setters; nothing here
         * derives them from the item's place in skuList.
         */
        private boolean first;
        private boolean last;

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public String getSkuSpec() {
            return skuSpec;
        }

        public void setSkuSpec(String skuSpec) {
            this.skuSpec = skuSpec;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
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

        public boolean isFirst() {
            return first;
        }

        public void setFirst(boolean first) {
            this.first = first;
        }

        public boolean isLast() {
            return last;
        }

        public void setLast(boolean last) {
            this.last = last;
        }

    }
}
