/*
 * Event carrying a selected tab index, which is 0 from the empty constructor.
 */
package com.ks.kaishustory.event;

public class SelectedCourseTabEvent {
    public int mTabSelectedIndex;

    public SelectedCourseTabEvent() {
    }

    public SelectedCourseTabEvent(int mTabSelectedIndex) {
        this.mTabSelectedIndex = mTabSelectedIndex;
    }
}
