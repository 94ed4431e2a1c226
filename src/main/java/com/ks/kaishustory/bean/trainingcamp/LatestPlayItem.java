package com.ks.kaishustory.bean.trainingcamp;

import com.ks.kaishustory.bean.StoryBean;

/**
 * One entry of the listening history: a story (st) or a camp lesson (cd), with when it was last
 * played and whether it is selected for deleting.
 */
public class LatestPlayItem {
    private StoryBean st;
    private CourseDetail cd;
    private long timestamp;
    private boolean select;

    public LatestPlayItem(StoryBean story, long timestamp) {
        this.st = story;
        this.timestamp = timestamp;
    }

    public LatestPlayItem(CourseDetail course, long timestamp) {
        this.cd = course;
        this.timestamp = timestamp;
    }

    public StoryBean getSt() {
        return st;
    }

    public CourseDetail getCd() {
        return cd;
    }


    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    private int getVoiceType() {
        if (cd != null) {
            return cd.voiceType;
        }
        return st != null ? st.getVoicetype() : -1;
    }

    /** a camp video lesson */
    public boolean isVoicetype_video() {
        return getVoiceType() == StoryBean.VOICETYPE_VIDEO;
    }

    /** a lesson of a small class */
    public boolean isVoiceTypeSmallClass() {
        return getVoiceType() == StoryBean.VOICETYPE_VIDEO_SMALL_CLASS;
    }
}
