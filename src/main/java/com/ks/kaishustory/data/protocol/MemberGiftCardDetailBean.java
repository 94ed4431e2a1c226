/*
 * Holds member gift card detail data as plain mutable beans. The outer bean, typed as a
 * PublicUseBean of itself, carries a list of gift card index entries, and each entry carries
 * product data and a list of face entries. Nothing is computed here: every getter returns the
 * stored value and every setter replaces it, so fields stay null or zero until set.
 */
package com.ks.kaishustory.data.protocol;

import com.ks.kaishustory.bean.PublicUseBean;

import java.io.Serializable;
import java.util.List;

public class MemberGiftCardDetailBean extends PublicUseBean<MemberGiftCardDetailBean> {

    /**
     * Null until setGiftVipCardIndex is called. The getter hands back this same list, so changes a
     * caller makes to it show up in the bean.
     */
    private List<GiftVipCardIndexBean> giftVipCardIndex;

    public List<GiftVipCardIndexBean> getGiftVipCardIndex() {
        return giftVipCardIndex;
    }

    public void setGiftVipCardIndex(List<GiftVipCardIndexBean> giftVipCardIndex) {
        this.giftVipCardIndex = giftVipCardIndex;
    }

    /**
     * Implements Serializable, as does the nested face list type.
     */
    public static class GiftVipCardIndexBean implements Serializable {
        private int giftId;
        private int productId;
        private String productName;
        /**
         * Held as a double, so the price is binary floating point, and a value such as 0.1 is not
         * stored exactly.
         */
        private double realityPrice;
        private int days;
        /**
         * For Java serialization of an entry to succeed, the runtime List object holding the faces
         * must itself be serializable, not only its element type.
         */
        private List<GiftFaceListBean> giftFaceList;

        public int getGiftId() {
            return giftId;
        }

        public void setGiftId(int giftId) {
            this.giftId = giftId;
        }

        public int getProductid() {
            return productId;
        }

        public void setProductid(int productId) {
            this.productId = productId;
        }

        public String getProductname() {
            return productName;
        }

        public void setProductname(String productName) {
            this.productName = productName;
        }

        public double getRealityprice() {
            return realityPrice;
        }

        public void setRealityprice(double realityPrice) {
            this.realityPrice = realityPrice;
        }

        public int getDays() {
            return days;
        }

        public void setDays(int days) {
            this.days = days;
        }

        public List<GiftFaceListBean> getGiftFaceList() {
            return giftFaceList;
        }

        public void setGiftFaceList(List<GiftFaceListBean> giftFaceList) {
            this.giftFaceList = giftFaceList;
        }

        /**
         * Serializable, like its enclosing class.
         */
        public static class GiftFaceListBean implements Serializable {

            /**
             * Face fields are independent values with no checks: the URLs and the colour are kept
             * as the strings given, and faceId stays 0 until set.
             */
            private String message;
            private String faceListUrl;
            private int faceId;
            private String faceCoverUrl;
            private String mainColor;

            public String getMessage() {
                return message;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            public String getFaceListUrl() {
                return faceListUrl;
            }

            public void setFaceListUrl(String faceListUrl) {
                this.faceListUrl = faceListUrl;
            }

            public int getFaceId() {
                return faceId;
            }

            public void setFaceId(int faceId) {
                this.faceId = faceId;
            }

            public String getFaceCoverUrl() {
                return faceCoverUrl;
            }

            public void setFaceCoverUrl(String faceCoverUrl) {
                this.faceCoverUrl = faceCoverUrl;
            }

            public String getMainColor() {
                return mainColor;
            }

            public void setMainColor(String mainColor) {
                this.mainColor = mainColor;
            }
        }
    }
}
