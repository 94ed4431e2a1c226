package com.ks.kaishustory.event;

public class HomePageHopeListenAndListeningTitleResultEvent {
    private boolean showMore;

    public boolean getShowMore() {
        return showMore;
    }
}
