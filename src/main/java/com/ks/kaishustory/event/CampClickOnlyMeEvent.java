/*
 * An event with four public fields; the two-argument constructor sets only mIsSelected and
 * mListType, leaving isSelected false and mContentType 0.
 */
package com.ks.kaishustory.event;

public class CampClickOnlyMeEvent {
    public boolean isSelected;
    public int mContentType;
    public boolean mIsSelected;
    public int mListType;

    public CampClickOnlyMeEvent() {
    }

    public CampClickOnlyMeEvent(boolean mIsSelected, int mListType) {
        this.mIsSelected = mIsSelected;
        this.mListType = mListType;
    }
}
