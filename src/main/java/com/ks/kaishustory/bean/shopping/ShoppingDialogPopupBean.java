/*
 * Holds the list of home-page popups returned by the server, each entry describing one popup's
 * image, delay, coupons and tap action. ShoppingDialogPopupManager reads these fields: delayTime
 * gives the seconds before the first popup shows, loginFlag 1 requires login before acting,
 * couponFlag 1 claims the listed coupons, and jumpFlag 1 navigates according to jumpType. The
 * manager checks the outer bean's isOK result, inherited from PublicUseBean.
 */
package com.ks.kaishustory.bean.shopping;

import com.ks.kaishustory.bean.PublicUseBean;

import java.util.List;

public class ShoppingDialogPopupBean extends PublicUseBean<ShoppingDialogPopupBean> {

    /**
     * Null or empty means there is nothing to show; when the response is also OK, the manager
     * closes any popups already queued.
     */
    private List<ShoppingDialogOne> popupList;

    public List<ShoppingDialogOne> getPopupList() {
        return popupList;
    }

    public void setPopupList(List<ShoppingDialogOne> popupList) {
        this.popupList = popupList;
    }

    public static class ShoppingDialogOne {
        private long couponFlag;
        /**
         * Passed unchanged, as one string, to the batch coupon request.
         */
        private String couponIdList;
        private String couponNameList;
        /**
         * Seconds; only the first entry's value delays the chain, and later popups show as soon as
         * the previous one closes.
         */
        private long delayTime;
        private String gmtCreate;
        private String imageUrl;
        /**
         * For plain popups, 1 navigates by jumpType and 0 leaves the popup open when tapped; for
         * coupon popups, both 0 and 1 start the claim, and 1 also opens jumpUrl in a web view
         * after a successful claim.
         */
        private long jumpFlag;
        /**
         * Product id used when jumpType is 3; a value of 0 or below opens nothing.
         */
        private long jumpId;
        private int jumpType;//1-有赞 2-h5页面 3-商品详情
        private String jumpUrl;
        private int loginFlag;
        /**
         * Logged as text in the show and click events and sent with the batch coupon request.
         */
        private long popupId;
        private String popupName;
        private int sort;

        public long getCouponFlag() {
            return couponFlag;
        }

        public void setCouponFlag(int couponFlag) {
            this.couponFlag = couponFlag;
        }

        public String getCouponIdList() {
            return couponIdList;
        }

        public void setCouponIdList(String couponIdList) {
            this.couponIdList = couponIdList;
        }

        public String getCouponNameList() {
            return couponNameList;
        }

        public void setCouponNameList(String couponNameList) {
            this.couponNameList = couponNameList;
        }

        public long getDelayTime() {
            return delayTime;
        }

        public void setDelayTime(int delayTime) {
            this.delayTime = delayTime;
        }

        public String getGmtCreate() {
            return gmtCreate;
        }

        public void setGmtCreate(String gmtCreate) {
            this.gmtCreate = gmtCreate;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public long getJumpFlag() {
            return jumpFlag;
        }

        public void setJumpFlag(int jumpFlag) {
            this.jumpFlag = jumpFlag;
        }

        public long getJumpId() {
            return jumpId;
        }

        public void setJumpId(int jumpId) {
            this.jumpId = jumpId;
        }

        public int getJumpType() {
            return jumpType;
        }

        public void setJumpType(int jumpType) {
            this.jumpType = jumpType;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public int getLoginFlag() {
            return loginFlag;
        }

        public void setLoginFlag(int loginFlag) {
            this.loginFlag = loginFlag;
        }

        public long getPopupId() {
            return popupId;
        }

        public void setPopupId(int popupId) {
            this.popupId = popupId;
        }

        public String getPopupName() {
            return popupName;
        }

        public void setPopupName(String popupName) {
            this.popupName = popupName;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }
}
