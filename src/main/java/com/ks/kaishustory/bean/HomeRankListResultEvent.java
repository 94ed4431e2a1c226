/*
 * Event holding a ranking position and whether it has data.
 */
package com.ks.kaishustory.bean;

public class HomeRankListResultEvent {
    public boolean hasData;
    public int position;

    public HomeRankListResultEvent(int position, boolean hasData){
        this.position = position;
        this.hasData = hasData;
    }
}
