/*
 * Same shape as the photo event: a MediaFile list stored as given, though the field is named
 * photoList.
 */
package com.ks.kaishustory.event;

import com.calvetix.app.libmedia.entity.MediaFile;

import java.util.List;

public class SelectedVideoEvent {
    public List<MediaFile> photoList;

    public SelectedVideoEvent(List<MediaFile> photoList) {
        this.photoList = photoList;
    }
}
