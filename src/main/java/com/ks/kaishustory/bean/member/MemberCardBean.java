/*
 * Models a member card: VIP and discount flags, a button text, the user's VIP record, a list of
 * rights and a noVipIcon string. The outer class exposes these through getters and setters, with
 * the boolean getters named isIsVip and isIsDiscount. VipUserBean stores vipStatus as a string and
 * answers each status check by comparing it to a fixed code from "1" to "4". RightsBean is a plain
 * holder of four strings. MemberCenterShowItem.header reads isIsVip to choose which header item
 * type to build.
 */
package com.ks.kaishustory.bean.member;

import com.ks.kaishustory.bean.PublicUseBean;

import java.util.List;

public class MemberCardBean extends PublicUseBean<MemberCardBean> {

    private boolean isVip;
    private boolean isDiscount;
    private String btnText;
    private VipUserBean vipUser;
    private List<RightsBean> rights;
    private String noVipIcon;

    /**
     * Named isIsVip rather than isVip; MemberCenterShowItem.header calls it under this name, so
     * renaming it means changing that caller too.
     */
    public boolean isIsVip() {
        return isVip;
    }

    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }

    public boolean isIsDiscount() {
        return isDiscount;
    }

    public void setIsDiscount(boolean isDiscount) {
        this.isDiscount = isDiscount;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public VipUserBean getVipUser() {
        return vipUser;
    }

    public void setVipUser(VipUserBean vipUser) {
        this.vipUser = vipUser;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it are seen by this bean.
     */
    public List<RightsBean> getRights() {
        return rights;
    }

    public void setRights(List<RightsBean> rights) {
        this.rights = rights;
    }

    public String getNoVipIcon() {
        return noVipIcon;
    }

    public void setNoVipIcon(String noVipIcon) {
        this.noVipIcon = noVipIcon;
    }

    /**
     * VIP record of one user; every field is a string, including the status and the expiry time.
     */
    public static class VipUserBean {

        // 未显示自动续费
        public static final String NOT_SHOW_AUTO_CHARGE = "1";

        private String userId;
        private String nickName;
        private String headimgurl;
        private String vipType;
        private String expireTime;
        private String vipStatus;// status” : ” 1 有效;2 到期，3 冻结 ，4 退费
        private String cardTextIcon;
        private String cardBgIcon;
        private String cardDetailsText;
        private String monthlyCardStatus;




        /**
         * The status codes are per-instance string fields, not static constants. Each isVip* check
         * calls equals on the code with vipStatus as the argument, so a null vipStatus gives false
         * in every check instead of throwing.
         */
        private String VIP_VALID = "1";
        private String VIP_EXPIRED = "2";
        private String VIP_FROZEN = "3";
        private String VIP_REFUND = "4";

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public void setHeadimgurl(String headimgurl) {
            this.headimgurl = headimgurl;
        }

        public String getVipType() {
            return vipType;
        }

        public void setVipType(String vipType) {
            this.vipType = vipType;
        }

        public String getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(String expireTime) {
            this.expireTime = expireTime;
        }

        public String getVipStatus() {
            return vipStatus;
        }

        public void setVipStatus(String vipStatus) {
            this.vipStatus = vipStatus;
        }

        /**
         * Exact string match: "1" gives true, while null, "", "01" or " 1" all give false. An
         * unknown code makes all four checks false at once.
         */
        public boolean isVipValid() {
            return VIP_VALID.equals(vipStatus);
        }
        public boolean isVipExpired() {
            return VIP_EXPIRED.equals(vipStatus);
        }

        public boolean isVipRefund() {
            return VIP_REFUND.equals(vipStatus);
        }

        public boolean isVipFrozen() {
            return VIP_FROZEN.equals(vipStatus);
        }

        public String getCardTextIcon() {
            return cardTextIcon;
        }

        public void setCardTextIcon(String cardTextIcon) {
            this.cardTextIcon = cardTextIcon;
        }

        public String getCardBgIcon() {
            return cardBgIcon;
        }

        public void setCardBgIcon(String cardBgIcon) {
            this.cardBgIcon = cardBgIcon;
        }

        public String getCardDetailsText() {
            return cardDetailsText;
        }

        public void setCardDetailsText(String cardDetailsText) {
            this.cardDetailsText = cardDetailsText;
        }

        public String getMonthlyCardStatus() {
            return monthlyCardStatus;
        }

        public void setMonthlyCardStatus(String monthlyCardStatus) {
            this.monthlyCardStatus = monthlyCardStatus;
        }
    }

    /**
     * Plain holder for one right; MemberCenterShowItem keeps a list of these for the rights cell
     * and can hold a single one in rightsBean.
     */
    public static class RightsBean {

        private String rightsName;
        private String rightsTitle;
        private String iconUrl;
        private String id;

        public String getRightsName() {
            return rightsName;
        }

        public void setRightsName(String rightsName) {
            this.rightsName = rightsName;
        }

        public String getRightsTitle() {
            return rightsTitle;
        }

        public void setRightsTitle(String rightsTitle) {
            this.rightsTitle = rightsTitle;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
