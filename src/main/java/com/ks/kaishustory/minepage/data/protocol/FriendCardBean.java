/*
 * The outer bean only wraps a list of ListItem. Each item holds the card's number, name and date
 * as strings, an int gift id, and the draw user's name and head image. Both classes are
 * Serializable, so a whole bean can be written with Java serialization as long as the list
 * implementation is serializable too.
 */
package com.ks.kaishustory.minepage.data.protocol;

import java.io.Serializable;
import java.util.List;

/**
 * The member friend cards of the user for one card status (0 giftable, 1 claimed, 2 expired).
 */
public class FriendCardBean implements Serializable {

    /**
     * Null until set, so code that iterates over it must handle a missing list.
     */
    private List<ListItem> list;

    public List<ListItem> getList() {
        return list;
    }

    public void setList(List<ListItem> list) {
        this.list = list;
    }

    /**
     * Static nested, so items can exist without an outer bean.
     */
    public static class ListItem implements Serializable {
        private String cardNo;
        private String cardName;
        /**
         * A primitive int, so an item whose gift id was never set reads as 0.
         */
        private int giftId;
        /** Date shown with the card: gift deadline, claim date or expiry date by status. */
        private String cardDateTime;
        private String drawUserName;
        private String drawUserHeadImage;

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public String getCardName() {
            return cardName;
        }

        public void setCardName(String cardName) {
            this.cardName = cardName;
        }

        public int getGiftId() {
            return giftId;
        }

        public void setGiftId(int giftId) {
            this.giftId = giftId;
        }

        public String getCardDateTime() {
            return cardDateTime;
        }

        public void setCardDateTime(String cardDateTime) {
            this.cardDateTime = cardDateTime;
        }

        public String getDrawUserName() {
            return drawUserName;
        }

        public void setDrawUserName(String drawUserName) {
            this.drawUserName = drawUserName;
        }

        public String getDrawUserHeadImage() {
            return drawUserHeadImage;
        }

        public void setDrawUserHeadImage(String drawUserHeadImage) {
            this.drawUserHeadImage = drawUserHeadImage;
        }
    }
}
