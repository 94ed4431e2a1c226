/*
 * Carries one shop order's detail: identifiers, status and type codes, prices kept as strings,
 * receiver details, SKU and per-period delivery lists, group-buy progress and invoice state. Most
 * accessors return fields as stored. The time getters turn a stored numeric string into formatted
 * text through DateTimeUtil, and boolean helpers test status or orderType against fixed codes.
 * toCommonOrder extracts the fields a ShoppingCommonOrder needs, and ShoppingOrderDetailShowItem
 * wraps this bean as list rows. Two nested types hold per-period delivery entries and group-buy
 * progress.
 */
package com.ks.kaishustory.bean.shopping;

import android.text.TextUtils;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.utils.DateTimeUtil;

import java.util.List;

/**
 * Most time values are kept as Strings of digits and converted only on read, so a setter takes the
 * raw value while its getter returns formatted text; limitTime, latestDeliveryDate and currentTime
 * are longs and come back unchanged.
 */
public class ShoppingOrderDetailBean extends PublicUseBean<ShoppingOrderDetailBean> {
    private String tradeNo; //订单号
    private String price; //总价
    private long limitTime;
    private long latestDeliveryDate;//最晚发货时间
    /**
     * Compared against fixed codes by isUnPay through isFinished; any value outside 10, 45, 50,
     * 70, 98, 99 and 100, including the default 0, makes all seven helpers return false.
     */
    private int status;
    private int sort;//订单排序用的字段
    /**
     * Tested by isNormalOrder (1), isCycleOrder (2), isTuanOrder (3) and isZutaoOrder (4); any
     * other value, including 0, matches none of them.
     */
    private int orderType; //订单类型
    private String remark;
    private String finishTime;
    private String firstDeliveryDate;
    private String createTime;
    /**
     * getPayTypeStr maps this code to a label; any value other than 1 or 2 gives an empty string.
     */
    private int payType; //1-微信支付,2-支付宝支付
    private String payTime;
    private String sendTime;
    private String confirmTime;
    private String closeTime;
    private int groupId;

    private boolean isHideReceiverAddress;//是否隐藏收货地址
    private String name;
    private String mobile;
    private String activityDiscountAmount;
    private String address;
    private String totalPrice;
    private String freightPrice;
    private List<ShoppingOrderDetailSku> skuList;//sku列表
    private String expressNo;
    private int refundStatus; //退款状态，1-全额退款，2-部分退款

    private List<CycleInfoListBean> cycleInfoList;
    private String deliveryPlan;
    private String couponPrice;

    private boolean isShowApplyInvoice; //是否显示发票申请
    /**
     * Starts true, so invoice actions stay enabled unless false is set.
     */
    private boolean isCanOperationApplyInvoice = true;//是否可操作发票申请
    private ShoppingInvoiceInfo invoiceInfo; //发票信息

    /**
     * These four discount fields are public and have no accessors, so callers read and write them
     * directly.
     */
    public double suitDiscountAmount;//组合购优惠
    public double fullReduceDiscountAmount;//满减优惠
    public double vipDiscountAmount;//vip优惠
    public String vipDiscountAmountDesc;//vip文案
    private int addressId;//地址
    private GroupInfo groupInfo;//拼团信息
    private long currentTime;// 服务器当前时间

    private String deliveryDate; //配送日期
    /**
     * Starts true, like isCanOperationApplyInvoice, until a setter changes it.
     */
    private boolean isCanUpdateDeliveryDate = true; //是否可更新配送日期

    /**
     * Builds a new ShoppingCommonOrder that holds only tradeNo, status and orderType; its other
     * fields keep their defaults. Values are copied at call time, so later changes to this bean do
     * not reach the returned object.
     */
    public ShoppingCommonOrder toCommonOrder(){
        ShoppingCommonOrder shoppingCommonOrder = new ShoppingCommonOrder();
        shoppingCommonOrder.tradeNo = tradeNo;
        shoppingCommonOrder.status = status;
        shoppingCommonOrder.orderType = orderType;
        return shoppingCommonOrder;
    }

    public boolean isCanOperationApplyInvoice() {
        return isCanOperationApplyInvoice;
    }

    public void setCanOperationApplyInvoice(boolean canOperationApplyInvoice) {
        isCanOperationApplyInvoice = canOperationApplyInvoice;
    }

    public boolean isHideReceiverAddress() {
        return isHideReceiverAddress;
    }

    public void setHideReceiverAddress(boolean hideReceiverAddress) {
        isHideReceiverAddress = hideReceiverAddress;
    }

    /**
     * Never returns null. When nothing is set, it creates an empty ShoppingInvoiceInfo and stores
     * it, so repeated calls return the same instance and edits to it persist. After
     * setInvoiceInfo(null), the next read creates a fresh empty instance.
     */
    public ShoppingInvoiceInfo getInvoiceInfo() {
        if (invoiceInfo == null){
            invoiceInfo = new ShoppingInvoiceInfo();
        }
        return invoiceInfo;
    }

    public void setInvoiceInfo(ShoppingInvoiceInfo invoiceInfo) {
        this.invoiceInfo = invoiceInfo;
    }

    public boolean isShowApplyInvoice() {
        return isShowApplyInvoice;
    }

    public void setShowApplyInvoice(boolean showApplyInvoice) {
        isShowApplyInvoice = showApplyInvoice;
    }

    public boolean isUnPay() {
        return status == 10;
    }
    /**
     * Status 45 has no entry in the code table used by CycleInfoListBean.getStatusStr, which would
     * give 未知 for it.
     */
    public boolean isWaitGroup() {
        return status == 45;
    }
    public boolean isUnSend() {
        return status == 50;
    }
    public boolean isUnReceiveGoods() {
        return status == 70;
    }
    public boolean isServiceing() {
        return status == 98;
    }
    public boolean isClosed() {
        return status == 99;
    }
    public boolean isFinished() {
        return status == 100;
    }

    public boolean isCycleOrder(){
        return orderType == 2;
    }
    public boolean isNormalOrder(){
        return orderType == 1;
    }
    public boolean isTuanOrder(){
        return orderType == 3;
    }
    public boolean isZutaoOrder(){
        return orderType == 4;
    }
    public boolean isCanUpdateDeliveryDate() {
        return isCanUpdateDeliveryDate;
    }

    public void setCanUpdateDeliveryDate(boolean canUpdateDeliveryDate) {
        isCanUpdateDeliveryDate = canUpdateDeliveryDate;
    }

    public int getAddressId() {
        return addressId;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public long getLatestDeliveryDate() {
        return latestDeliveryDate;
    }

    public void setLatestDeliveryDate(long latestDeliveryDate) {
        this.latestDeliveryDate = latestDeliveryDate;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * A non-empty finishTime is parsed with Long.parseLong and formatted to date plus hours and
     * minutes; null or an empty string is returned unchanged. A non-numeric value throws
     * NumberFormatException, and the same holds for every formatted time getter in this class.
     */
    public String getFinishTime() {
        if (!TextUtils.isEmpty(finishTime)) {
            return DateTimeUtil.getDateStringByPattern(Long.parseLong(finishTime), "yyyy-MM-dd HH:mm");
        }
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    /**
     * Formats to a date only, without the time of day.
     */
    public String getFirstDeliveryDate() {
        if (!TextUtils.isEmpty(firstDeliveryDate)) {
            return DateTimeUtil.getDateStringByPattern(Long.parseLong(firstDeliveryDate), "yyyy-MM-dd");
        }
        return firstDeliveryDate;
    }

    public void setFirstDeliveryDate(String firstDeliveryDate) {
        this.firstDeliveryDate = firstDeliveryDate;
    }

    /**
     * Parses the raw string with no emptiness check, so it throws NumberFormatException when
     * firstDeliveryDate is null or empty. Callers need a set, numeric value here, unlike
     * getFirstDeliveryDate, which tolerates an unset field.
     */
    public long getFirstDeliveryDateTimeStamp(){
        return Long .parseLong(firstDeliveryDate);
    }

    public String getCreateTime() {
        if (!TextUtils.isEmpty(createTime)) {
            return DateTimeUtil.getDateStringByPattern(Long.parseLong(createTime), "yyyy-MM-dd HH:mm");
        }
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Starts from an empty label. payType 1 yields 微信支付, 2 yields 支付宝支付, and any other value, such
     * as an unset 0, leaves the empty string.
     */
    public String getPayTypeStr() {
        String payTypeStr = "";
        switch (payType) {
            case 1:
                payTypeStr = "微信支付";
                break;
            case 2:
                payTypeStr = "支付宝支付";
                break;
            default:
                break;
        }
        return payTypeStr;
    }

    public String getPayTime() {
        if (!TextUtils.isEmpty(payTime)) {
            return DateTimeUtil.getDateStringByPattern(Long.parseLong(payTime), "yyyy-MM-dd HH:mm");
        }
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getSendTime() {
        if (!TextUtils.isEmpty(sendTime)) {
            return DateTimeUtil.getDateStringByPattern(Long.parseLong(sendTime), "yyyy-MM-dd HH:mm");
        }
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    /**
     * Only confirmTime among the order times is shortened to a date; pay, send, close, create and
     * finish times keep hours and minutes.
     */
    public String getConfirmTime() {
        if (!TextUtils.isEmpty(confirmTime)) {
            return DateTimeUtil.getDateStringByPattern(Long.parseLong(confirmTime), "yyyy-MM-dd");
        }
        return confirmTime;
    }

    public void setConfirmTime(String confirmTime) {
        this.confirmTime = confirmTime;
    }

    public String getCloseTime() {
        if (!TextUtils.isEmpty(closeTime)) {
            return DateTimeUtil.getDateStringByPattern(Long.parseLong(closeTime), "yyyy-MM-dd HH:mm");
        }
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public long getLimitTime() {
        return limitTime;
    }

    public void setLimitTime(long limitTime) {
        this.limitTime = limitTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getActivityDiscountAmount() {
        return activityDiscountAmount;
    }

    public void setActivityDiscountAmount(String activityDiscountAmount) {
        this.activityDiscountAmount = activityDiscountAmount;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getFreightPrice() {
        return freightPrice;
    }

    public void setFreightPrice(String freightPrice) {
        this.freightPrice = freightPrice;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }

    public String getDeliveryPlan() {
        return deliveryPlan;
    }

    public void setDeliveryPlan(String deliveryPlan) {
        this.deliveryPlan = deliveryPlan;
    }

    /**
     * Unlike the other time getters, this one appends 发货 after the formatted date, so the result
     * is display text rather than a bare date; an unset value comes back null or empty with no
     * suffix.
     */
    public String getDeliveryDate() {
        if (!TextUtils.isEmpty(deliveryDate)) {
            return DateTimeUtil.getDateStringByPattern(Long.parseLong(deliveryDate), "yyyy-MM-dd") + "发货";
        }
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    /**
     * Returns the stored list itself, possibly null, so edits to it change this bean.
     */
    public List<CycleInfoListBean> getCycleInfoList() {
        return cycleInfoList;
    }

    public void setCycleInfoList(List<CycleInfoListBean> cycleInfoList) {
        this.cycleInfoList = cycleInfoList;
    }

    public List<ShoppingOrderDetailSku> getSkuList() {
        return skuList;
    }

    public void setSkuList(List<ShoppingOrderDetailSku> skuList) {
        this.skuList = skuList;
    }

    public GroupInfo getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    /**
     * One period's delivery entry of a cycle order, with its own status, period label, delivery
     * date, trade number, receiver and SKU fields, separate from the outer order's fields.
     */
    public static class CycleInfoListBean {

        private int status; //10-待付款,50-待发货,70-待收货,98-服务中,99-已关闭,100-已完成
        private String indexStr;//期数
        private String deliveryDate;//发货时间
        private String tradeNo;//订单号
        private String receiverAddress;//地址
        private String receiverName;//收件人
        private String receiverMobile;//手机号
        private String skuName;//商品名称
        private String skuSpec;//商品规格

        public String getIndexStr() {
            return indexStr;
        }

        public void setIndexStr(String indexStr) {
            this.indexStr = indexStr;
        }

        /**
         * Maps status through the codes listed on the status field; any other code, including the
         * default 0 of an unset field, leaves 未知.
         */
        public String getStatusStr() {
            String statusStr = "未知";

            switch (status) {

                case 10:
                    statusStr = "待付款";
                    break;

                case 50:
                    statusStr = "待发货";
                    break;

                case 70:
                    statusStr = "待收货";
                    break;

                case 98:
                    statusStr = "服务中";
                    break;

                case 99:
                    statusStr = "已关闭";
                    break;

                case 100:
                    statusStr = "已完成";
                    break;

                default:
                    break;
            }

            return statusStr;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Same rule as the outer getters: a non-empty value is parsed as a long and shown as a
         * date only, and null or empty is returned as is.
         */
        public String getDeliveryDate() {
            if (!TextUtils.isEmpty(deliveryDate)) {
                return DateTimeUtil.getDateStringByPattern(Long.parseLong(deliveryDate), "yyyy-MM-dd");
            }
            return deliveryDate;
        }

        public void setDeliveryDate(String deliveryDate) {
            this.deliveryDate = deliveryDate;
        }

        public String getTradeNo() {
            return tradeNo;
        }

        public void setTradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
        }

        public String getReceiverAddress() {
            return receiverAddress;
        }

        public void setReceiverAddress(String receiverAddress) {
            this.receiverAddress = receiverAddress;
        }

        public String getReceiverName() {
            return receiverName;
        }

        public void setReceiverName(String receiverName) {
            this.receiverName = receiverName;
        }

        public String getReceiverMobile() {
            return receiverMobile;
        }

        public void setReceiverMobile(String receiverMobile) {
            this.receiverMobile = receiverMobile;
        }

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
    }

    /**
     * Group-buy progress attached to an order; a plain holder whose values are returned exactly as
     * set.
     */
    public static class GroupInfo {
        private List<String> userHeadIcons;
        private int remainCount;
        private int remainTime;
        /**
         * Only the values in the inline comment are documented; the getter returns whatever was
         * set without checking.
         */
        private int groupStatus; //0-进行中 1-拼团成功 2-拼团失败

        public int getGroupStatus() {
            return groupStatus;
        }

        public void setGroupStatus(int groupStatus) {
            this.groupStatus = groupStatus;
        }

        public int getRemainCount() {
            return remainCount;
        }

        public void setRemainCount(int remainCount) {
            this.remainCount = remainCount;
        }

        public int getRemainTime() {
            return remainTime;
        }

        public void setRemainTime(int remainTime) {
            this.remainTime = remainTime;
        }

        public List<String> getUserHeadIcons() {
            return userHeadIcons;
        }

        public void setUserHeadIcons(List<String> userHeadIcons) {
            this.userHeadIcons = userHeadIcons;
        }
    }
}
