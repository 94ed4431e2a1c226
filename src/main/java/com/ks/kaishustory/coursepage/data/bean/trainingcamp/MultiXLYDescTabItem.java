/*
 * One row of the course description list, built for the com.chad.library multi-type adapter, which
 * reads getItemType. Codes 100 to 110 name the row kinds, and a row fills only the payload field
 * that matches the constructor used, leaving the others null. Only the title constructors fix the
 * code to ITEM_TITLE; the rest take the code from the caller, so one payload type can back several
 * row kinds.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ks.kaishustory.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.bean.trainingcamp.CampProductInfoData;
import com.ks.kaishustory.bean.trainingcamp.TeacherInfo;

import java.util.List;

public class MultiXLYDescTabItem implements MultiItemEntity {

    // 多类型列表的item类型
    public static final int ITEM_HEADER = 100;
    public static final int ITEM_TEACHER = 101;
    public static final int ITEM_WEB = 102;
    public static final int ITEM_FREELOOK = 103;
    public static final int ITEM_PREVIEW = 104;
    public static final int ITEM_OLD_COMMENT = 105;
    public static final int ITEM_TITLE = 106;
    public static final int ITEM_NOTICE = 107;
    public static final int ITEM_MATERIAL = 108;
    public static final int ITEM_TEACHER_DESC = 109;
    public static final int ITEM_CHOICE_COMMENT = 110;
    /**
     * Starts as ITEM_TITLE, but every constructor assigns it.
     */
    public int mItemType = ITEM_TITLE;
    public List<TeacherInfo> mTeacherData;

    public CampProductInfoData mInfoData;
    public CampCommentItemData mCommentItem;
    public TrainingCampDetailBean.CampLayoutListBean mNormalLayoutItem;

    //公告
    public OfficeItemBean mOfficeData;
    public String mTitle;
    /**
     * Extra style code for a title row; it stays 0 when the one-argument constructor is used.
     */
    public int mTitleType;

    public MultiXLYDescTabItem(String title) {
        mItemType = ITEM_TITLE;
        mTitle = title;
    }

    public MultiXLYDescTabItem(String title, int mTitleType) {
        mItemType = ITEM_TITLE;
        mTitle = title;
        this.mTitleType = mTitleType;
    }

    /**
     * The same comment payload can be shown, for example, as ITEM_OLD_COMMENT (105) or
     * ITEM_CHOICE_COMMENT (110), depending on the code passed.
     */
    public MultiXLYDescTabItem(int type, CampCommentItemData item) {
        mItemType = type;
        mCommentItem = item;
    }

    public MultiXLYDescTabItem(int type, CampProductInfoData item) {
        mItemType = type;
        mInfoData = item;
    }

    public MultiXLYDescTabItem(int type, List<TeacherInfo> desc) {
        mItemType = type;
        mTeacherData = desc;
    }

    public MultiXLYDescTabItem(int type, OfficeItemBean item) {
        mItemType = type;
        mOfficeData = item;
    }

    public MultiXLYDescTabItem(int type, TrainingCampDetailBean.CampLayoutListBean item) {
        mItemType = type;
        mNormalLayoutItem = item;
    }


    @Override
    public int getItemType() {
        return mItemType;
    }
}
