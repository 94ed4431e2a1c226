/*
 * Holds one response of VIP purchase records: a more flag and a list of VipOrderRecordsBean
 * entries, each with a purchase time, pay type, price, VIP type and status. It has only getters
 * and setters, and nothing here checks or converts the values.
 */
package com.ks.kaishustory.data.protocol;

import java.io.Serializable;
import java.util.List;

public class MemberPurchaseRecordBean implements Serializable {

    private boolean more;
    /**
     * Stays null until set, and the getter returns this list itself.
     */
    private List<VipOrderRecordsBean> vipOrderRecords;

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public List<VipOrderRecordsBean> getVipOrderRecords() {
        return vipOrderRecords;
    }

    public void setVipOrderRecords(List<VipOrderRecordsBean> vipOrderRecords) {
        this.vipOrderRecords = vipOrderRecords;
    }

    public static class VipOrderRecordsBean implements Serializable {

        private long buyTime;
        private String payType;
        /**
         * This is a double, so prices that are summed or compared may show binary rounding and
         * should be formatted before they are shown.
         */
        private double buyPrice;
        private String vipType;
        /**
         * A plain int, and this class defines no constants for its values.
         */
        private int status;

        public long getBuyTime() {
            return buyTime;
        }

        public void setBuyTime(long buyTime) {
            this.buyTime = buyTime;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public double getBuyPrice() {
            return buyPrice;
        }

        public void setBuyPrice(double buyPrice) {
            this.buyPrice = buyPrice;
        }

        public String getVipType() {
            return vipType;
        }

        public void setVipType(String vipType) {
            this.vipType = vipType;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

    }
}
