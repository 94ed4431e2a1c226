/*
 * A plain bean for the bind-phone response: an int binding flag and an optional nested guide with
 * texts, a frame address and two reward ints. Both classes implement Serializable. Java
 * serialization also requires this of the type of every non-null field, so the guide must stay
 * Serializable for the outer bean to be written.
 */
package com.ks.kaishustory.login.data.bean;

import com.ks.kaishustory.bean.PublicUseBean;

import java.io.Serializable;

/**
 * Whether the user's phone is bound, and the guide (frame, title, button, reward) of the bind
 * dialog shown on the home page. Serializable so it travels in an Intent.
 */
public class BindPhoneInfo extends PublicUseBean<BindPhoneInfo> implements Serializable {
    /**
     * Stored as an int rather than a boolean, and it is 0 until set.
     */
    private int phoneBinded;
    private PhoneGuideBean phoneGuide;

    public int getPhoneBinded() {
        return phoneBinded;
    }

    public void setPhoneBinded(int phoneBinded) {
        this.phoneBinded = phoneBinded;
    }

    public PhoneGuideBean getPhoneGuide() {
        return phoneGuide;
    }

    public void setPhoneGuide(PhoneGuideBean phoneGuide) {
        this.phoneGuide = phoneGuide;
    }

    /**
     * Static, so it carries no hidden reference to a BindPhoneInfo and can be built and serialized
     * on its own.
     */
    public static class PhoneGuideBean implements Serializable {
        private String frameUrl;
        private String frameTitle;
        private String buttonTitle;
        private int rewardType;
        private int rewardId;

        public String getFrameUrl() {
            return frameUrl;
        }

        public void setFrameUrl(String frameUrl) {
            this.frameUrl = frameUrl;
        }

        public String getFrameTitle() {
            return frameTitle;
        }

        public void setFrameTitle(String frameTitle) {
            this.frameTitle = frameTitle;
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
    }
}
