/*
 * One row of a multi-type course tab list. The com.chad.library multi-item adapter reads
 * getItemType to pick a layout. Each constructor sets that code from its argument type and fills
 * only the matching payload field, so the other payload fields stay null. Row codes run from 901
 * to 910 and are all distinct.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ks.kaishustory.bean.trainingcamp.CampCourseItemData;
import com.ks.kaishustory.bean.trainingcamp.MyCouseDeatailData;

/**
 * Des:
 */
public class MultiCourseTabItem implements MultiItemEntity {
    public static final int CLICK_CARD = 901;
    public static final int CLASS_DISCUSS = 902;
    /**
     * Not final, and neither are COURSELIST_ADVERTISE and ITEM_GAS_STATION, so their values can
     * change at run time and they cannot serve as switch case labels.
     */
    public static int COURSELIST_GRINDINGEARS = 910;
    // 广告位
    public static int COURSELIST_ADVERTISE = 909;
    public static final int ZHENGSHU = 903;
    public static final int KECHENG_TITLE = 904;

    public static final int KECHENG_ITEM = 905;
    public static final int KECHENG_MORE = 906;
    public static final int KEFU = 907;
    public static int ITEM_GAS_STATION = 908;
    public CampCourseItemData courseItemData;

    /**
     * Defaults to KEFU, but every constructor below assigns it again.
     */
    public int itemType = KEFU;
    public CampStageCourseInfoBean mCourseInfo;
    public boolean isEnd;//查看更多初始化标志
    //打卡
    public MyCouseDeatailData.SignInfoBean signInfoBean;
    //讨论
    public MyCouseDeatailData.DiscussionInfoBean discussionInfoBean;
    public MyCouseDeatailData.StageCremonyInfoBean stageCremonyInfoBean;
    public GasStationBean.GasStation mGasStation;

    public String message;
    public String title;

    public MultiCourseTabItem(boolean isEnd) {
        itemType = KECHENG_MORE;
        this.isEnd = isEnd;
    }

    public MultiCourseTabItem(String title) {
        itemType = KECHENG_TITLE;
        this.title = title;
    }

    public MultiCourseTabItem(GasStationBean.GasStation mGasStation) {
        itemType = ITEM_GAS_STATION;
        this.mGasStation = mGasStation;
    }

    public MultiCourseTabItem(CampCourseItemData courseItemData) {
        itemType = KECHENG_ITEM;
        this.courseItemData = courseItemData;
    }

    public MultiCourseTabItem(MyCouseDeatailData.StageCremonyInfoBean stageCremonyInfoBean) {
        itemType = ZHENGSHU;
        this.stageCremonyInfoBean = stageCremonyInfoBean;
    }


    public MultiCourseTabItem(MyCouseDeatailData.DiscussionInfoBean discussionInfoBean) {
        itemType = CLASS_DISCUSS;
        this.discussionInfoBean = discussionInfoBean;
    }

    public MultiCourseTabItem(MyCouseDeatailData.SignInfoBean signInfoBean) {
        itemType = CLICK_CARD;
        this.signInfoBean = signInfoBean;
    }

    /**
     * The caller supplies the row code as given; nothing checks that it is one of the constants
     * above.
     */
    public MultiCourseTabItem(int type, String message) {
        itemType = type;
        this.message = message;
    }

    /**
     * Pairs a caller-chosen code with stage course info; the code is stored unchecked.
     */
    public MultiCourseTabItem(int type, CampStageCourseInfoBean courseInfo) {
        itemType = type;
        mCourseInfo = courseInfo;
    }

    public MultiCourseTabItem() {
        itemType = KEFU;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
