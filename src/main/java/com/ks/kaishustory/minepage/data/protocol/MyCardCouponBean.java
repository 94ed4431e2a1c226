package com.ks.kaishustory.minepage.data.protocol;

import java.io.Serializable;

/**
 * The card and coupon summary of the user: friend (vip) cards, story/course coupons, mall coupons.
 */
public class MyCardCouponBean implements Serializable {

    public static final int CARD_VIP = 1;
    public static final int CARD_STORY = 2;
    public static final int CARD_MALL = 3;

    public CardData vipCard;
    public CardData storyCoupon;
    public CardData mallCoupon;

    public static class CardData implements Serializable {
        /** Set by the page (CARD_VIP, CARD_STORY or CARD_MALL), not by the server. */
        public int cardType;
        private int count;
        private int redDot;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getRedDot() {
            return redDot;
        }

        public void setRedDot(int redDot) {
            this.redDot = redDot;
        }
    }
}
