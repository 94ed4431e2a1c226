/*
 * Serializable data holder for one SKU's price figures, VIP savings and tag, attached promotion,
 * and display fields such as title, image and status; it only stores values through getters and
 * setters and computes nothing.
 */
package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;
import java.util.List;

// 代表当前sku的不同营销价格
public class ShoppingProductPromotionPrice implements Serializable {

	private long skuId;
	private double salePrice;
	private double showPrice;
	private boolean isCancelShowPrice;
	private float vipCardSavePrice;
	private String vipDiscountTag;
	private ShoppingSKUPromotion skuPromotion;
	private long productId;
	private int source;
	private String title;
	private String subtitle;
	private String imgUrl;
	private int productFlag;
	private int status;
	/**
	 * Public and without accessors, so it is read and written directly rather than through the
	 * bean methods.
	 */
	public List<String> labels;
	
	public long getSkuId() {
		return skuId;
	}
	public void setSkuId(long skuId) {
		this.skuId = skuId;
	}
	public double getSalePrice() {
		return salePrice;
	}
	/**
	 * The float argument is widened into the double field, so the stored value has only float
	 * precision: 19.9f reads back from getSalePrice as about 19.899999618530273, not 19.9.
	 */
	public void setSalePrice(float salePrice) {
		this.salePrice = salePrice;
	}
	public double getShowPrice() {
		return showPrice;
	}
	/**
	 * Widens float to double like setSalePrice, so getShowPrice returns values that carry float
	 * rounding.
	 */
	public void setShowPrice(float showPrice) {
		this.showPrice = showPrice;
	}
	public boolean isCancelShowPrice() {
		return isCancelShowPrice;
	}
	/**
	 * The field keeps the is prefix while the accessors drop it, giving the isCancelShowPrice and
	 * setCancelShowPrice pair.
	 */
	public void setCancelShowPrice(boolean cancelShowPrice) {
		isCancelShowPrice = cancelShowPrice;
	}
	public float getVipCardSavePrice() {
		return vipCardSavePrice;
	}
	public void setVipCardSavePrice(float vipCardSavePrice) {
		this.vipCardSavePrice = vipCardSavePrice;
	}
	public String getVipDiscountTag() {
		return vipDiscountTag;
	}
	public void setVipDiscountTag(String vipDiscountTag) {
		this.vipDiscountTag = vipDiscountTag;
	}
	public ShoppingSKUPromotion getSkuPromotion() {
		return skuPromotion;
	}
	public void setSkuPromotion(ShoppingSKUPromotion skuPromotion) {
		this.skuPromotion = skuPromotion;
	}
	public long getProductId() {
		return productId;
	}
	public void setProductId(long productId) {
		this.productId = productId;
	}
	public int getSource() {
		return source;
	}
	public void setSource(int source) {
		this.source = source;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSubtitle() {
		return subtitle;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public int getProductFlag() {
		return productFlag;
	}
	public void setProductFlag(int productFlag) {
		this.productFlag = productFlag;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
}
