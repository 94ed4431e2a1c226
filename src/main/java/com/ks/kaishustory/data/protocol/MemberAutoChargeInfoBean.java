/*
 * Holds member auto-charge info as a status number and one monthly record, set and read through
 * plain getters and setters with no checks. Both classes are Serializable, so a whole instance,
 * record included, can go through Java serialization.
 */
package com.ks.kaishustory.data.protocol;

import java.io.Serializable;

public class MemberAutoChargeInfoBean implements Serializable {

    /**
     * An int with no named values in this code; it reads 0 when never set.
     */
    private int openStatus;
    /**
     * Null until set; callers must check it before reading the record's fields.
     */
    private UserMonthlyRecordBean userMonthlyRecord;

    public int getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(int openStatus) {
        this.openStatus = openStatus;
    }

    public UserMonthlyRecordBean getUserMonthlyRecord() {
        return userMonthlyRecord;
    }

    public void setUserMonthlyRecord(UserMonthlyRecordBean userMonthlyRecord) {
        this.userMonthlyRecord = userMonthlyRecord;
    }

    /**
     * Static, so it can be built without an outer instance; it must be Serializable because the
     * outer bean holds it in a field that Java serialization writes.
     */
    public static class UserMonthlyRecordBean implements Serializable {

        private int productId;
        private int basicCardId;
        private String channel;
        private String contractId;
        /**
         * price and marketPrice are separate ints; nothing here relates one to the other or fixes
         * their unit.
         */
        private int price;
        private int marketPrice;
        /**
         * A long, unlike the other numbers; its unit is not fixed by this code.
         */
        private long nextPayTime;
        /**
         * payType and channel are free strings, not checked against any set of values.
         */
        private String payType;

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public int getBasicCardId() {
            return basicCardId;
        }

        public void setBasicCardId(int basicCardId) {
            this.basicCardId = basicCardId;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getContractId() {
            return contractId;
        }

        public void setContractId(String contractId) {
            this.contractId = contractId;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getMarketPrice() {
            return marketPrice;
        }

        public void setMarketPrice(int marketPrice) {
            this.marketPrice = marketPrice;
        }

        public long getNextPayTime() {
            return nextPayTime;
        }

        public void setNextPayTime(long nextPayTime) {
            this.nextPayTime = nextPayTime;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

    }
}
