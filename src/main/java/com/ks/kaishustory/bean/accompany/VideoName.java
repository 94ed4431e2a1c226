/*
 * Describes one video entry: name, duration, selection id, id type and two flags, selected and
 * cast-screen, each private with a getter and setter.
 */
package com.ks.kaishustory.bean.accompany;

import java.io.Serializable;

public class VideoName implements Serializable {
    private boolean castScreen;
    /**
     * selectionId is a long while duration is an int; both read 0 until set.
     */
    private long selectionId;
    private int duration;
    private String videoname;
    private boolean selected;
    private String idType;

    public boolean isCastScreen() {
        return castScreen;
    }

    public void setCastScreen(boolean castScreen) {
        this.castScreen = castScreen;
    }

    public long getSelectionId() {
        return selectionId;
    }

    public void setSelectionId(long selectionId) {
        this.selectionId = selectionId;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getVideoname() {
        return videoname;
    }

    public void setVideoname(String videoname) {
        this.videoname = videoname;
    }

    /**
     * selected lives on the bean itself, so one instance shared by two lists shows the same
     * selection in both.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }
}
