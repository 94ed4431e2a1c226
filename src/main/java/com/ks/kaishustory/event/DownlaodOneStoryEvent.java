/*
 * An event with a url and two ids; each two-argument constructor sets the url plus one id, leaving
 * the other null or 0.
 */
package com.ks.kaishustory.event;

public class DownlaodOneStoryEvent {
    public String downloadId;
    public String url;
    public int id;

    public DownlaodOneStoryEvent() {
    }

    public DownlaodOneStoryEvent(String downloadId, String url) {
        this.downloadId = downloadId;
        this.url = url;
    }

    public DownlaodOneStoryEvent(int id, String url) {
        this.id = id;
        this.url = url;
    }
}
