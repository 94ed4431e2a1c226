/*
 * One feedback tier for a score: a numeric range with a voice clip URL, an animation URL and a
 * feedback name.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import java.io.Serializable;

/**
 * Des:
 */
public class ScoreTemplate implements Serializable {

    private float rangeFrom;
    private float rangeTo;
    private String voiceUrl;
    private String cartoonUrl;
    private String feedBackName;

    public float getRangeFrom() {
        return rangeFrom;
    }

    /**
     * Takes an int that is widened to float on store, so bounds set through this setter are always
     * whole numbers even though the getter returns float.
     */
    public void setRangeFrom(int rangeFrom) {
        this.rangeFrom = rangeFrom;
    }

    public float getRangeTo() {
        return rangeTo;
    }

    /**
     * Same int-to-float widening as setRangeFrom.
     */
    public void setRangeTo(int rangeTo) {
        this.rangeTo = rangeTo;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getCartoonUrl() {
        return cartoonUrl;
    }

    public void setCartoonUrl(String cartoonUrl) {
        this.cartoonUrl = cartoonUrl;
    }

    public String getFeedBackName() {
        return feedBackName;
    }

    public void setFeedBackName(String feedBackName) {
        this.feedBackName = feedBackName;
    }
}
