/*
 * Describes one song through accessors only: a title, singer, display name and file extension, a
 * duration, a play progress, an int type and a kscUrl address. It also holds two audio sources, a
 * background file and an original file, each with a file path and an int file id. Nothing here
 * checks that a path and its id belong together, so set them as pairs.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class SongInfo implements Serializable {
    /**
     * A long, while playProgress is an int, and this class fixes the unit of neither. Bring them
     * to the same unit before comparing them.
     */
    private long duration;
    private String bgFilePath;
    private String displayName;
    private String fileExt;
    private int playProgress;
    private int type;
    private String title;
    private String singer;
    private String kscUrl;
    /**
     * Pairs with origalVoiceFileId, in the same way that bgFilePath pairs with bgVoiceFileId.
     */
    private String origalFilePath;
    private int origalVoiceFileId;
    private int bgVoiceFileId;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getBgFilePath() {
        return bgFilePath;
    }

    public void setBgFilePath(String bgFilePath) {
        this.bgFilePath = bgFilePath;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getFileExt() {
        return fileExt;
    }

    public void setFileExt(String fileExt) {
        this.fileExt = fileExt;
    }

    public int getPlayProgress() {
        return playProgress;
    }

    public void setPlayProgress(int playProgress) {
        this.playProgress = playProgress;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getKscUrl() {
        return kscUrl;
    }

    public void setKscUrl(String kscUrl) {
        this.kscUrl = kscUrl;
    }

    public String getOrigalFilePath() {
        return origalFilePath;
    }

    public void setOrigalFilePath(String origalFilePath) {
        this.origalFilePath = origalFilePath;
    }

    public int getOrigalVoiceFileId() {
        return origalVoiceFileId;
    }

    public void setOrigalVoiceFileId(int origalVoiceFileId) {
        this.origalVoiceFileId = origalVoiceFileId;
    }

    public int getBgVoiceFileId() {
        return bgVoiceFileId;
    }

    public void setBgVoiceFileId(int bgVoiceFileId) {
        this.bgVoiceFileId = bgVoiceFileId;
    }
}
