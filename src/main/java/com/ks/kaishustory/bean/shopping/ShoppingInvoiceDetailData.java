/*
 * Pairs a trade number and a creation-time string with the ShoppingInvoiceInfo for that trade, all
 * behind plain accessors.
 */
package com.ks.kaishustory.bean.shopping;

import com.ks.kaishustory.bean.PublicUseBean;

public class ShoppingInvoiceDetailData extends PublicUseBean<ShoppingInvoiceDetailData> {
    private String tradeNo;
    /**
     * Kept as text; nothing here parses or orders it.
     */
    private String createTime;
    private ShoppingInvoiceInfo invoiceInfo;

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public ShoppingInvoiceInfo getInvoiceInfo() {
        return invoiceInfo;
    }

    public void setInvoiceInfo(ShoppingInvoiceInfo invoiceInfo) {
        this.invoiceInfo = invoiceInfo;
    }

}
