/*
 * Holds a title and a start and end time; the bean does not check that endTime comes after
 * startTime.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

/**
 * A lesson reminder to put in the calendar; times in ms since 1970.
 */
public class CalendarRemindInfo implements java.io.Serializable {
    private String title;
    /**
     * Needs a long: an int tops out at 2,147,483,647 ms, less than 25 days.
     */
    private long startTime;
    private long endTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
