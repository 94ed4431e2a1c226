/*
 * Event carrying the groupId of a back-to-top request.
 */
package com.ks.kaishustory.bean;

public class HomeStoryRecyclerViewBackToTop {
    public int groupId;
    public HomeStoryRecyclerViewBackToTop(int groupId){
        this.groupId = groupId;
    }
}
