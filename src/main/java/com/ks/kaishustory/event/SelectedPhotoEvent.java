/*
 * Event carrying a list of MediaFile items; the constructor stores the reference it is given, not
 * a copy.
 */
package com.ks.kaishustory.event;

import com.calvetix.app.libmedia.entity.MediaFile;

import java.util.List;

public class SelectedPhotoEvent {
    public List<MediaFile> photoList;

    public SelectedPhotoEvent(List<MediaFile> photoList) {
        this.photoList = photoList;
    }
}
