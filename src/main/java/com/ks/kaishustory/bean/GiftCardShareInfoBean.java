/*
 * Response wrapper holding one GiftFaceDetailBean, reached through its getter and setter. The
 * nested bean keeps all its fields private behind plain accessors: a card face's id, name, cover
 * and list image URLs and message, followed by the share title, icon and two share descriptions.
 * Nothing is derived or checked; each setter only stores its value.
 */
package com.ks.kaishustory.bean;

public class GiftCardShareInfoBean extends PublicUseBean<GiftCardShareInfoBean> {

    private GiftFaceDetailBean giftFaceDetail;

    public GiftFaceDetailBean getGiftFaceDetail() {
        return giftFaceDetail;
    }

    public void setGiftFaceDetail(GiftFaceDetailBean giftFaceDetail) {
        this.giftFaceDetail = giftFaceDetail;
    }

    /**
     * Card face details, with its display data first and its share data after.
     */
    public static class GiftFaceDetailBean {
        /**
         * The id is held as a string, not a number.
         */
        private String faceId;
        private String faceName;
        private String faceCoverUrl;
        private String faceListUrl;
        private String message;
        private String shareTitle;
        private String shareIconUrl;
        /**
         * Two separate share descriptions are stored side by side. Each is read and written on its
         * own.
         */
        private String shareSpaceDesc;
        private String shareFriendDesc;

        public String getFaceId() {
            return faceId;
        }

        public void setFaceId(String faceId) {
            this.faceId = faceId;
        }

        public String getFaceName() {
            return faceName;
        }

        public void setFaceName(String faceName) {
            this.faceName = faceName;
        }

        public String getFaceCoverUrl() {
            return faceCoverUrl;
        }

        public void setFaceCoverUrl(String faceCoverUrl) {
            this.faceCoverUrl = faceCoverUrl;
        }

        public String getFaceListUrl() {
            return faceListUrl;
        }

        public void setFaceListUrl(String faceListUrl) {
            this.faceListUrl = faceListUrl;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public String getShareIconUrl() {
            return shareIconUrl;
        }

        public void setShareIconUrl(String shareIconUrl) {
            this.shareIconUrl = shareIconUrl;
        }

        public String getShareSpaceDesc() {
            return shareSpaceDesc;
        }

        public void setShareSpaceDesc(String shareSpaceDesc) {
            this.shareSpaceDesc = shareSpaceDesc;
        }

        public String getShareFriendDesc() {
            return shareFriendDesc;
        }

        public void setShareFriendDesc(String shareFriendDesc) {
            this.shareFriendDesc = shareFriendDesc;
        }
    }
}
