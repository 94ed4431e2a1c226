/*
 * Group-buying data for a scrolling display: bubbles with text and a head icon, groups with a
 * countdown, a remaining count and an owner icon, and a grouped product total. It uses the common
 * envelope with itself as the payload type. Each ShoppingScrollTuan keeps its own remaining time,
 * and minusOne lowers it by one step per call. A caller that ticks every group once a second
 * therefore keeps all countdowns in step without fresh data.
 */
package com.ks.kaishustory.bean;

import java.util.List;
import java.io.Serializable;

public class ShoppingScrollLoopTuanData extends PublicUseBean<ShoppingScrollLoopTuanData> {
    private List<ShoppingTuanBubble> bubbleList;
    private List<ShoppingScrollTuan> list;
    /**
     * An int total kept apart from the list, so it need not equal the number of groups listed.
     */
    private int groupedProductNumber;

    public List<ShoppingTuanBubble> getBubbleList() {
        return bubbleList;
    }

    public void setBubbleList(List<ShoppingTuanBubble> bubbleList) {
        this.bubbleList = bubbleList;
    }

    public List<ShoppingScrollTuan> getList() {
        return list;
    }

    public void setList(List<ShoppingScrollTuan> list) {
        this.list = list;
    }

    public int getGroupedProductNumber() {
        return groupedProductNumber;
    }

    public void setGroupedProductNumber(int groupedProductNumber) {
        this.groupedProductNumber = groupedProductNumber;
    }

    public static class ShoppingScrollTuan implements Serializable {
        private int groupId;
        /**
         * Remaining time, counted in the steps that minusOne takes off; besides the setter, only
         * minusOne changes it.
         */
        private int remainTime;
        private int remainCount;
        private String ownerIcon;


        public int getGroupId() {
            return groupId;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        public int getRemainTime() {
            return remainTime;
        }

        public void setRemainTime(int remainTime) {
            this.remainTime = remainTime;
        }

        public int getRemainCount() {
            return remainCount;
        }

        public void setRemainCount(int remainCount) {
            this.remainCount = remainCount;
        }

        public String getOwnerIcon() {
            return ownerIcon;
        }

        public void setOwnerIcon(String ownerIcon) {
            this.ownerIcon = ownerIcon;
        }

        /**
         * One second of the countdown has passed.
         */
        public void minusOne() {
            // Stops at zero: from 1, one call gives 0, and later calls leave it at 0, so the
            // countdown never goes negative. A negative value put in through the setter is left as
            // it is.
            if (remainTime > 0) {
                remainTime--;
            }
        }
    }

    public static class ShoppingTuanBubble implements Serializable {
        private String bubbleText;
        private String headIcon;


        public String getBubbleText() {
            return bubbleText;
        }

        public void setBubbleText(String bubbleText) {
            this.bubbleText = bubbleText;
        }

        public String getHeadIcon() {
            return headIcon;
        }

        public void setHeadIcon(String headIcon) {
            this.headIcon = headIcon;
        }

    }
}
