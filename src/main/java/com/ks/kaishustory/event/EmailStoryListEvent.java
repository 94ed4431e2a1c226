/*
 * An event with two StoryBean lists; the one-argument constructor fills only weikeFinishedList, so
 * beanList stays null unless set directly.
 */
package com.ks.kaishustory.event;

import com.ks.kaishustory.bean.StoryBean;
import java.util.List;

public class EmailStoryListEvent {
    public List<StoryBean> beanList;
    public List<StoryBean> weikeFinishedList;

    public EmailStoryListEvent() {
    }

    public EmailStoryListEvent(List<StoryBean> weikeFinishedList) {
        this.weikeFinishedList = weikeFinishedList;
    }
}
