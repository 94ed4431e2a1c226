/*
 * An event carrying an ArrayList of VideoName; the constructor keeps the caller's list itself, so
 * later changes to that list show here.
 */
package com.ks.kaishustory.event;

import java.util.ArrayList;
import com.ks.kaishustory.bean.accompany.VideoName;

public class DownloadCourseEvent {

    public ArrayList<VideoName> videoList;

    public DownloadCourseEvent() {
    }

    public DownloadCourseEvent(ArrayList<VideoName> videoList) {
        this.videoList = videoList;
    }
}
