/*
 * Holds the server's bind-status response: two int binding markers plus an optional guide model
 * that describes a page, a button and a reward. It extends PublicUseBean parameterised with
 * itself, so the inherited errcode, errmsg and result fields sit beside these values.
 * MainLoginNetRepository.getBindObtainInfo emits it. Plain getters and setters carry every field
 * with no validation or defaulting, so an absent guide model stays null.
 */
package com.ks.kaishustory.login.data.bean;

import com.ks.kaishustory.bean.PublicUseBean;

import java.io.Serializable;

public class BindInfo extends PublicUseBean<BindInfo> {

    private RegisteGuideModelBean registeGuideModel;
    /**
     * Binding markers are kept as raw ints. Unless a deserializer or setter assigns them, they
     * stay at Java's default of 0, so 0 cannot be told apart from a value that was never sent.
     */
    private int wechatBinded;
    private int phoneBinded;

    public RegisteGuideModelBean getRegisteGuideModel() {
        return registeGuideModel;
    }

    public void setRegisteGuideModel(RegisteGuideModelBean registeGuideModel) {
        this.registeGuideModel = registeGuideModel;
    }

    public int getWechatBinded() {
        return wechatBinded;
    }

    public void setWechatBinded(int wechatBinded) {
        this.wechatBinded = wechatBinded;
    }

    public int getPhoneBinded() {
        return phoneBinded;
    }

    public void setPhoneBinded(int phoneBinded) {
        this.phoneBinded = phoneBinded;
    }

    @Override
    public String toString() {
        // Appends the inherited errcode, errmsg and result after this class's own fields. A null
        // guide model prints as null; a non-null one prints through its own toString below.
        return "BindInfo{" +
                "registeGuideModel=" + registeGuideModel +
                ", wechatBinded=" + wechatBinded +
                ", phoneBinded=" + phoneBinded +
                ", errcode=" + errcode +
                ", errmsg='" + errmsg + '\'' +
                ", result=" + result +
                '}';
    }

    /**
     * Nested guide description. It implements Serializable and all its fields are ints or Strings,
     * so Java serialization can write it without extra work and independently of the enclosing
     * BindInfo.
     */
    public static class RegisteGuideModelBean implements Serializable{

        /**
         * The int fields (id, rewardType, rewardId, status, guideType) keep the default 0 when
         * never set; the String fields stay null.
         */
        private int id;
        private String pageUrl;
        private String pageName;
        private String pageTitle;
        private String buttonTitle;
        private int rewardType;
        private int rewardId;
        private int status;
        private String rewardName;
        private int guideType;

        @Override
        public String toString() {
            // Each String field is wrapped in single quotes, so a null prints as 'null' and an
            // empty value prints as ''.
            return "RegisteGuideModelBean{" +
                    "id=" + id +
                    ", pageUrl='" + pageUrl + '\'' +
                    ", pageName='" + pageName + '\'' +
                    ", pageTitle='" + pageTitle + '\'' +
                    ", buttonTitle='" + buttonTitle + '\'' +
                    ", rewardType=" + rewardType +
                    ", rewardId=" + rewardId +
                    ", status=" + status +
                    ", rewardName='" + rewardName + '\'' +
                    ", guideType=" + guideType +
                    '}';
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPageUrl() {
            return pageUrl;
        }

        public void setPageUrl(String pageUrl) {
            this.pageUrl = pageUrl;
        }

        public String getPageName() {
            return pageName;
        }

        public void setPageName(String pageName) {
            this.pageName = pageName;
        }

        public String getPageTitle() {
            return pageTitle;
        }

        public void setPageTitle(String pageTitle) {
            this.pageTitle = pageTitle;
        }

        public String getButtonTitle() {
            return buttonTitle;
        }

        public void setButtonTitle(String buttonTitle) {
            this.buttonTitle = buttonTitle;
        }

        public int getRewardType() {
            return rewardType;
        }

        public void setRewardType(int rewardType) {
            this.rewardType = rewardType;
        }

        public int getRewardId() {
            return rewardId;
        }

        public void setRewardId(int rewardId) {
            this.rewardId = rewardId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getRewardName() {
            return rewardName;
        }

        public void setRewardName(String rewardName) {
            this.rewardName = rewardName;
        }

        public int getGuideType() {
            return guideType;
        }

        public void setGuideType(int guideType) {
            this.guideType = guideType;
        }
    }
}
