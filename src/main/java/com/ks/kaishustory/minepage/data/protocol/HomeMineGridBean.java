/*
 * Plain holder for one entry of the mine-page grid: its id, icon resource and label.
 */
package com.ks.kaishustory.minepage.data.protocol;

public class HomeMineGridBean {
    public HomeMineGridBean(int viewId,int drawableId,String name){
        this.viewId = viewId;
        this.drawableId = drawableId;
        this.name = name;
    }
    public int viewId;
    public int drawableId;
    public String name;
}
