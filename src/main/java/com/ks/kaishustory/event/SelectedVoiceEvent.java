/*
 * Event carrying one MediaFile, given at construction.
 */
package com.ks.kaishustory.event;

import com.calvetix.app.libmedia.entity.MediaFile;

public class SelectedVoiceEvent {
    public MediaFile voiceFile;

    public SelectedVoiceEvent(MediaFile voiceFile) {
        this.voiceFile = voiceFile;
    }
}
