/*
 * Describes a first-gift offer as a set of plain fields: the products in the gift, a seven-day
 * list of daily items, popup artwork, a jump target and many state flags. Boolean states are
 * private behind is/set pairs, while most other values are public fields read directly. The nested
 * types only carry data and are referenced from the outer class's lists and popupInfo field. No
 * method here computes anything from them.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

public class KaishuFirstGiftBean implements Serializable {
    private boolean sevenNewGift;
    /**
     * Products of the gift; each entry also carries its own story count and a long time limit,
     * separate from the outer limitTime string.
     */
    public List<KaishuFirstGiftBean.GiftProductBean> list;
    /**
     * One entry per day of the seven-day gift, in list order; each entry keeps its own draw state
     * and product id.
     */
    public List<KaishuFirstGiftBean.SevenGiftItem> sevenList;
    public String packType;
    /**
     * Kept as text here, while GiftProductBean.limitTime is a long, so the two cannot be swapped
     * without converting.
     */
    public String limitTime;
    private boolean memberCard;
    private boolean alreadyReceived;
    private boolean alreadyJoinGrowPlan;
    public String link;
    public String hintMsg;
    private boolean freeListen;
    public String cost;
    public String getedCount;
    public String validityTime;
    /**
     * Background and size of the popup; width and height are plain ints, and no unit is set here.
     */
    public KaishuFirstGiftBean.PopupInfo popupInfo;
    /**
     * contentId is an int while contentType is a string, so the two must be read together to build
     * a jump.
     */
    public int contentId;
    public String contentType;
    private boolean receiveVipCard;
    private boolean limitedTime;
    /**
     * Draw state for the current day as a raw int; its values are not defined in this class.
     */
    public int currentDayDrawState;
    private String vipDays;

    public String getVipDays() {
        return vipDays;
    }

    public void setVipDays(String vipDays) {
        this.vipDays = vipDays;
    }

    public boolean isSevenNewGift() {
        return sevenNewGift;
    }

    public void setSevenNewGift(boolean sevenNewGift) {
        this.sevenNewGift = sevenNewGift;
    }

    public boolean isMemberCard() {
        return memberCard;
    }

    public void setMemberCard(boolean memberCard) {
        this.memberCard = memberCard;
    }

    public boolean isAlreadyReceived() {
        return alreadyReceived;
    }

    public void setAlreadyReceived(boolean alreadyReceived) {
        this.alreadyReceived = alreadyReceived;
    }

    public boolean isAlreadyJoinGrowPlan() {
        return alreadyJoinGrowPlan;
    }

    public void setAlreadyJoinGrowPlan(boolean alreadyJoinGrowPlan) {
        this.alreadyJoinGrowPlan = alreadyJoinGrowPlan;
    }

    public boolean isFreeListen() {
        return freeListen;
    }

    public void setFreeListen(boolean freeListen) {
        this.freeListen = freeListen;
    }

    public boolean isReceiveVipCard() {
        return receiveVipCard;
    }

    public void setReceiveVipCard(boolean receiveVipCard) {
        this.receiveVipCard = receiveVipCard;
    }

    public boolean isLimitedTime() {
        return limitedTime;
    }

    public void setLimitedTime(boolean limitedTime) {
        this.limitedTime = limitedTime;
    }

    /**
     * A product of the gift: the common product fields plus the gift's own story count, time
     * limit and first story.
     */
    public static class GiftProductBean extends CommonProductsBean {
        public int storyNum;
        /**
         * A long, unlike the outer class's String limitTime.
         */
        public long limitTime;
        public int storyId;
    }

    public static class PopupInfo implements Serializable {
        public String backgroundUrl;
        public int height;
        public int width;



    }

    public static class SevenGiftItem implements Serializable {
        private String dayStr;
        /**
         * Per-day draw state as a raw int, kept apart from the outer currentDayDrawState.
         */
        private int drawState;
        private int productId;
        private String packIcon;
        private String packTitle;
        private String backgroundColor;


        public String getDayStr() {
            return dayStr;
        }

        public void setDayStr(String dayStr) {
            this.dayStr = dayStr;
        }

        public int getDrawState() {
            return drawState;
        }

        public void setDrawState(int drawState) {
            this.drawState = drawState;
        }

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public String getPackIcon() {
            return packIcon;
        }

        public void setPackIcon(String packIcon) {
            this.packIcon = packIcon;
        }

        public String getPackTitle() {
            return packTitle;
        }

        public void setPackTitle(String packTitle) {
            this.packTitle = packTitle;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

    }
    /**
     * These fields come after the nested classes but still belong to KaishuFirstGiftBean, not to
     * SevenGiftItem.
     */
    public String markedWord;
    public int drawResult;
    public String windowTitle;
    public String windowIcon;
    public String windowHint;
    /**
     * Private like the other boolean flags, so it is reached only through isCanReceiveGift and
     * setCanReceiveGift.
     */
    private boolean canReceiveGift;

    public boolean isCanReceiveGift() {
        return canReceiveGift;
    }

    public void setCanReceiveGift(boolean canReceiveGift) {
        this.canReceiveGift = canReceiveGift;
    }
}
