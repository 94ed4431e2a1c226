package com.ks.kaishustory.event;

public class DownlaodOneStoryEvent {
    public String downloadId;
    public String url;
    public int id;

    public DownlaodOneStoryEvent() {
    }

    public DownlaodOneStoryEvent(int id, String url) {
        this.id = id;
        this.url = url;
    }
}
