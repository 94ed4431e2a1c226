/*
 * An event with a hasData flag plus either a story list or a position: the list constructor leaves
 * position 0, and the position constructor leaves fiveStory null.
 */
package com.ks.kaishustory.event;

import com.ks.kaishustory.bean.StoryCustomShowItem;

import java.util.List;

public class HomePageGussYouLikeHaveResultEvent {
    public boolean hasData;
    public List<StoryCustomShowItem> fiveStory;
    public int position;

    public HomePageGussYouLikeHaveResultEvent(List<StoryCustomShowItem> fiveStory, boolean hasData) {
        this.fiveStory = fiveStory;
        this.hasData = hasData;
    }

    public HomePageGussYouLikeHaveResultEvent(int position, boolean hasData) {
        this.position = position;
        this.hasData = hasData;
    }
}
