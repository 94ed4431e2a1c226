/*
 * Represents one row of a mixed list of camps, albums, titles and more-jump entries. Each
 * constructor picks the row type from its arguments, and getItemType hands that type to the
 * adapter.
 */
package com.ks.kaishustory.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ks.kaishustory.bean.trainingcamp.Camp;

public class StoryAblumCampMultiForQinzi implements MultiItemEntity {

    static public final int QINZI_CAMP = 901;
    static public final int QINZI_ABLUM = 902;
    static public final int QINZI_WEIKE = 903;
    static public final int QINZI_TITLE = 904;
    static public final int QINZI_MOREJUMP = 905;

    static public final int MORE_ABLUM = 1;
    static public final int MORE_COMP = 2;

    public int itemType = QINZI_ABLUM;
    public int spanSize = 6;
    public String titleLeft;
    public String titleRight;

    public int moreType = MORE_ABLUM;

    public AblumBean ablumvalue = null;
    public StoryBean storyvalue = null;
    public Camp campvalue = null;

    public StoryAblumCampMultiForQinzi(Camp campvalue) {
        // A null camp, or one with an id of 0 or below, leaves the default QINZI_ABLUM type and a
        // null campvalue.
        if (campvalue != null && campvalue.id > 0) {
            this.itemType = QINZI_CAMP;
            this.campvalue = campvalue;
        }
    }

    public StoryAblumCampMultiForQinzi(StoryBean storyvalue, AblumBean ablumvalue) {
        // An album with a positive id makes an album row, while a null album or an id of 0 or
        // below makes a QINZI_WEIKE row; both values are stored either way.
        if (ablumvalue != null && ablumvalue.getAblumid() > 0)
            this.itemType = QINZI_ABLUM;
        else
            this.itemType = QINZI_WEIKE;

        this.ablumvalue = ablumvalue;
        this.storyvalue = storyvalue;
    }

    public StoryAblumCampMultiForQinzi(String titleLeft, String titleRight) {
        this.itemType = QINZI_TITLE;
        this.titleLeft = titleLeft;
        this.titleRight = titleRight;
    }

    /**
     * The value is stored as given, without checking it against MORE_ABLUM or MORE_COMP.
     */
    public StoryAblumCampMultiForQinzi(int moreType) {
        this.itemType = QINZI_MOREJUMP;
        this.moreType = moreType;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    public static StoryAblumCampMultiForQinzi parse(String json){
        return BeanParseUtil.parse(json, StoryAblumCampMultiForQinzi.class);
    }

}
