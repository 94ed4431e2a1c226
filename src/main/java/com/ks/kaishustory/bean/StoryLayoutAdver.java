/*
 * Plain serializable advert data for one layout slot: where it sits (layoutIndex, layoutId,
 * layout, title, show number), what it refers to (adverid, contentid, link), its image with width
 * and height, and several int and string flags, all as public fields with no behaviour.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class StoryLayoutAdver implements Serializable {
    public int layoutIndex;
    public int layoutId;
    public int layout;
    public String layoutTitle;
    public String contenttype;
    public int adverid;
    public int contentid;
    public int layoutShowNumber;
    public int autoImage;
    public GroupUpCenterLayout babyPlanStudyImage;
    public int disposable;
    public String status;
    public String state;
    public String drawstate;
    public String link;
    public String coverurl;
    public int allowclose;
    public int allowclick;
    public String name;
    public int line;
    public String imgurl;
    public int packtype;
    public String title;
    public String desc;
    public int surplusday;
    public int imgwidth;
    public int imgheight;
}
