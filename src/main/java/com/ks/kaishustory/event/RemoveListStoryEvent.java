/*
 * Event carrying one list size, given at construction.
 */
package com.ks.kaishustory.event;

public class RemoveListStoryEvent {
    public int mListSize;

    public RemoveListStoryEvent(int mListSize) {
        this.mListSize = mListSize;
    }
}
