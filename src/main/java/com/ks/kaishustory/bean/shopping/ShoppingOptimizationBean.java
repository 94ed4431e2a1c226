/*
 * Serializable data holder for one product entry in a list: ids, titles, prices as strings, an
 * image link, tags and promotion data. It does no computation; each method reads or writes a
 * single field. Some accessors use names that differ from their field: getTitle and setTitle use
 * skuTitle, setSubtitle writes subTitle, and two accessor pairs share isCancelShowPrice. labels is
 * a public field while tags has accessors, so the two lists are filled in different ways.
 */
package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;
import java.util.List;

public class ShoppingOptimizationBean implements Serializable {
    private int productFlag;
    private String relTitle;
    /**
     * skuId is an int while productId is a String; the two ids are stored independently and
     * nothing here relates them.
     */
    private int skuId;

    private int status;
    /**
     * 商品副标题
     */
    private String subTitle;
    /**
     * 商品有在售价格
     */
    private String salePrice;
    /**
     * 商品标题
     */
    private String skuTitle;
    /**
     * 商品主图连接
     */
    private String imgUrl;
    /**
     * 商品的原价
     */
    private String showPrice;
    /**
     * vip会员会显示的代金券
     */
    private String vipDiscountTag;

    /**
     * Promotion details are held next to the showPromation flag, but the two are set separately,
     * so nothing here keeps them consistent.
     */
    private ShoppingSKUPromotion skuPromotion;
    private boolean showPromation;//显示促销价格 true为显示，false为不显示


    private String productId;

    /**
     * 分类的idlist
     */
    private List<Integer> mIds;
    /**
     * 是否取消暂时价格
     */
    private boolean isCancelShowPrice;

    /** 商品类型 */
    private int source;
    /** 列表上面标签 */
    public List<String> labels;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProductFlag() {
        return productFlag;
    }

    public void setProductFlag(int productFlag) {
        this.productFlag = productFlag;
    }

    public ShoppingSKUPromotion getSkuPromotion() {
        return skuPromotion;
    }

    public void setSkuPromotion(ShoppingSKUPromotion skuPromotion) {
        this.skuPromotion = skuPromotion;
    }

    public boolean isShowPromation() {
        return showPromation;
    }

    public void setShowPromation(boolean showPromation) {
        this.showPromation = showPromation;
    }

    public String getRelTitle() {
        return relTitle;
    }

    public void setRelTitle(String relTitle) {
        this.relTitle = relTitle;
    }

    /**
     * Declared among the accessors, yet it is part of the serialized state like every other field,
     * and it is separate from the public labels list.
     */
    private List<String> tags;

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<Integer> getmIds() {
        return mIds;
    }

    public void setmIds(List<Integer> mIds) {
        this.mIds = mIds;
    }

    /**
     * 是否取消暂时价格
     * @return
     */
    public boolean isCancelShowPrice() {
        // isCancelShowPrice() and isIsCancelShowPrice() return this same field, and
        // setCancelShowPrice and setIsCancelShowPrice both write it, so either pair reaches one
        // flag.
        return isCancelShowPrice;
    }

    public void setCancelShowPrice(boolean cancelShowPrice) {
        isCancelShowPrice = cancelShowPrice;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * 商品主图连接
     * @return
     */
    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * 是否取消暂时价格
     * @return
     */
    public boolean isIsCancelShowPrice() {
        return isCancelShowPrice;
    }

    /**
     * Writes the same flag as setCancelShowPrice.
     */
    public void setIsCancelShowPrice(boolean isCancelShowPrice) {
        this.isCancelShowPrice = isCancelShowPrice;
    }

    /**
     * 商品有在售价格
     * @return
     */
    public String getSalePrice() {
        // Prices are kept as strings, so any parsing or formatting is left to the caller.
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    /**
     * 商品的原价
     * @return
     */
    public String getShowPrice() {
        return showPrice;
    }

    public void setShowPrice(String showPrice) {
        this.showPrice = showPrice;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    /**
     * 商品副标题
     * @return
     */
    public String getSubTitle() {
        return subTitle;
    }

    /**
     * The parameter name differs from the field only in case; this writes subTitle, which
     * getSubTitle returns.
     */
    public void setSubtitle(String subtitle) {
        this.subTitle = subtitle;
    }

    /**
     * 商品标题
     * @return
     */
    public String getTitle() {
        // Reads skuTitle; no getter carries that name, so this is its only reader.
        return skuTitle;
    }

    public void setTitle(String title) {
        this.skuTitle = title;
    }

    /**
     * vip会员会显示的代金券
     * @return
     */
    public String getVipDiscountTag() {
        return vipDiscountTag;
    }

    public void setVipDiscountTag(String vipDiscountTag) {
        this.vipDiscountTag = vipDiscountTag;
    }
}
