// Stand-in for the OPPO game-center SDK (com.nearme.game.sdk), which no registry serves. A payment app and its
// sign-in: there is no OPPO game center here, so every call fails with "not available" and nothing is ever
// reported paid.
package com.nearme.game.sdk.common.model.biz;

/**
 * Holds the order, attach text and amount given to the constructor, plus optional product, channel
 * and renewal fields set later; in this stub the values are only stored, and no pay call reads
 * them, because every pay call fails.
 */
public class PayInfo {
    private String order;
    private String attach;
    private int amount;
    private String productName;
    private String productDesc;
    private String callbackUrl;
    private boolean showCpSmsChannel;
    private boolean useCachedChannel;
    private int mRenewCycle;
    private int mRenewPrice;
    private String mSignCallbackUrl;
    private String mWithholdProcudtId;

    public PayInfo(String order, String attach, int amount) {
        this.order = order;
        this.attach = attach;
        this.amount = amount;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getAttach() {
        return attach;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setShowCpSmsChannel(boolean showCpSmsChannel) {
        this.showCpSmsChannel = showCpSmsChannel;
    }

    public void setUseCachedChannel(boolean useCachedChannel) {
        this.useCachedChannel = useCachedChannel;
    }

    public void setmRenewCycle(int renewCycle) {
        this.mRenewCycle = renewCycle;
    }

    public void setmRenewPrice(int renewPrice) {
        this.mRenewPrice = renewPrice;
    }

    public void setmSignCallbackUrl(String signCallbackUrl) {
        this.mSignCallbackUrl = signCallbackUrl;
    }

    public void setmWithholdProcudtId(String withholdProductId) {
        this.mWithholdProcudtId = withholdProductId;
    }
}
