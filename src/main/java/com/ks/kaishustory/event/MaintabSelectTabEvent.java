/*
 * Event with five int fields for selecting a tab; each constructor fills a different subset, and
 * the rest stay 0.
 */
package com.ks.kaishustory.event;

public class MaintabSelectTabEvent {
    public int index;
    public int channelId;
    public int selectTab;
    public int mainPage;
    public int systemCategory;

    public MaintabSelectTabEvent() {
    }

    public MaintabSelectTabEvent(int selectTab) {
        this.selectTab = selectTab;
    }

    /**
     * Sets mainPage and then systemCategory; index, channelId and selectTab stay 0.
     */
    public MaintabSelectTabEvent(int mainPage, int systemCategory) {
        this.mainPage = mainPage;
        this.systemCategory = systemCategory;
    }
}
