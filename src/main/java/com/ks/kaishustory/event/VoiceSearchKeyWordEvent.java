/*
 * Event with keyWord, result and startType; the constructor fills result and startType, leaving
 * keyWord null.
 */
package com.ks.kaishustory.event;

public class VoiceSearchKeyWordEvent {
    public String keyWord;
    public int startType;
    public String result;

    public VoiceSearchKeyWordEvent() {
    }

    public VoiceSearchKeyWordEvent(String result, int startType) {
        this.result = result;
        this.startType = startType;
    }
}
