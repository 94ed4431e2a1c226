/*
 * Event carrying a MediaFile and a position; the constructor sets only the file, so position stays
 * 0 unless assigned.
 */
package com.ks.kaishustory.event;

import com.calvetix.app.libmedia.entity.MediaFile;

public class VideoPreviewDeleteEvent {
    public MediaFile mediaFile;
    public int position;

    public VideoPreviewDeleteEvent(MediaFile mediaFile) {
        this.mediaFile = mediaFile;
    }
}
