/*
 * Serializable holder for a promotion activity: an activity id, a reduction type code, a countdown
 * end value and a list of discount tiers held as DiscountStep objects. It only stores and returns
 * values; no tier is chosen or applied here.
 */
package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;
import java.util.List;

public class ShoppingPromotionActivityReturnInfo implements Serializable {

	    private long activityId; 
	    private int reductionType;
	    private long countDownEndTime;  
	    /**
	     * Stays null until setDiscountStepList is called, so readers must check it before
	     * iterating.
	     */
	    private List<DiscountStep> discountStepList;
	    
		public long getActivityId() {
			return activityId;
		}
		public void setActivityId(long activityId) {
			this.activityId = activityId;
		}
		public int getReductionType() {
			return reductionType;
		}
		public void setReductionType(int reductionType) {
			this.reductionType = reductionType;
		}
		public long getCountDownEndTime() {
			return countDownEndTime;
		}
		public void setCountDownEndTime(long countDownEndTime) {
			this.countDownEndTime = countDownEndTime;
		}
		public List<DiscountStep> getDiscountStepList() {
			return discountStepList;
		}
		public void setDiscountStepList(List<DiscountStep> discountStepList) {
			this.discountStepList = discountStepList;
		}
		/**
		 * Static nested, so it can be created and serialized without an outer instance; each step
		 * pairs a level and threshold with a discount value and a text description.
		 */
		public static class DiscountStep implements Serializable{

			private int level;
			private float threshold;
			private float discountValue;
			private String discountDescription;
			
			public int getLevel() {
				return level;
			}
			public void setLevel(int level) {
				this.level = level;
			}
			public float getThreshold() {
				return threshold;
			}
			public void setThreshold(float threshold) {
				this.threshold = threshold;
			}
			public float getDiscountValue() {
				return discountValue;
			}
			public void setDiscountValue(float discountValue) {
				this.discountValue = discountValue;
			}
			public String getDiscountDescription() {
				return discountDescription;
			}
			public void setDiscountDescription(String discountDescription) {
				this.discountDescription = discountDescription;
			}
			
		}
}
