/*
 * Serializable holder for the promotion attached to a SKU: a numeric id, display tag text and a
 * type code, exposed only through getters and setters.
 */
package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;

public class ShoppingSKUPromotion implements Serializable {

	private int promotionId;
	private String promotionTag;//标签文字
	private int promotionType;
	
	public int getPromotionId() {
		return promotionId;
	}
	public void setPromotionId(int promotionId) {
		this.promotionId = promotionId;
	}
	public String getPromotionTag() {
		return promotionTag;
	}
	public void setPromotionTag(String promotionTag) {
		this.promotionTag = promotionTag;
	}
	public int getPromotionType() {
		return promotionType;
	}
	public void setPromotionType(int promotionType) {
		this.promotionType = promotionType;
	}
}
