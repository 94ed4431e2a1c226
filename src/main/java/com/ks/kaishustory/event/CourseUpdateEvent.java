/*
 * An event with a percent and a clock-in flag; the one-argument constructor leaves mClockinSuccess
 * false, and the two-argument one sets both.
 */
package com.ks.kaishustory.event;

public class CourseUpdateEvent {
    public int mProcessPercent;
    public boolean mClockinSuccess;

    public CourseUpdateEvent(int mProcessPercent) {
        this.mProcessPercent = mProcessPercent;
    }

    public CourseUpdateEvent(int mProcessPercent, boolean mClockinSuccess) {
        this.mProcessPercent = mProcessPercent;
        this.mClockinSuccess = mClockinSuccess;
    }
}
