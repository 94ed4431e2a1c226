package com.ks.kaishustory.event;

public class RemoveListStoryEvent {

    public int arg0;

    public RemoveListStoryEvent() {
    }

    public RemoveListStoryEvent(int arg0) {
        this.arg0 = arg0;
    }
}
