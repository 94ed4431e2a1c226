/*
 * Listen-history counts for albums, stories and courses, exposed through getters and setters.
 */
package com.ks.kaishustory.minepage.data.protocol;

import com.ks.kaishustory.bean.PublicUseBean;

public class MyListenHistoryCountBean extends PublicUseBean<MyListenHistoryCountBean> {

    /**
     * Primitive ints, so a count missing from the data reads as 0, not null.
     */
    private int albumCount;
    private int storyCount;
    private int courseCount;

    public int getAlbumCount() {
        return albumCount;
    }

    public void setAlbumCount(int albumCount) {
        this.albumCount = albumCount;
    }

    public int getStoryCount() {
        return storyCount;
    }

    public void setStoryCount(int storyCount) {
        this.storyCount = storyCount;
    }

    public int getCourseCount() {
        return courseCount;
    }

    public void setCourseCount(int courseCount) {
        this.courseCount = courseCount;
    }
}
