/*
 * A flat bean of six string fields with getters, setters and no checks. Every field is null until
 * set, and values such as duration and play time must be turned into text before they are stored.
 */
package com.ks.kaishustory.minepage.data.protocol;

import java.io.Serializable;

/**
 * One local listen record as it is uploaded to the server's listen history.
 */
public class MyListenHistoryRequest implements Serializable {
    private String storyId;
    private String ablumId;
    private String productId;
    /**
     * Held as text like the other fields, and this class fixes neither a unit nor a format.
     */
    private String duration;
    private String playTime;
    private String userId;

    public String getStoryId() {
        return storyId;
    }

    public void setStoryId(String storyId) {
        this.storyId = storyId;
    }

    public String getAblumId() {
        return ablumId;
    }

    public void setAblumId(String ablumId) {
        this.ablumId = ablumId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
