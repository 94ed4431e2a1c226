/*
 * An event with a public position and a private showMore int read through getShowMore; the only
 * constructor sets both.
 */
package com.ks.kaishustory.event;

public class HomePageHopeListenAndListeningTitleResultEvent {
    public int position;
    private int showMore;

    public HomePageHopeListenAndListeningTitleResultEvent(int position, int showMore) {
        this.position = position;
        this.showMore = showMore;
    }

    public int getShowMore() {
        return showMore;
    }
}
