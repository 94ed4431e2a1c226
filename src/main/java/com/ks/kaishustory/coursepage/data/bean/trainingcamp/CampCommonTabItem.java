/*
 * Wraps either a personal course or a notice as one row of a multi-type list, and mItemType tells
 * the adapter which. The course constructor sets ITEM_COURSE (301) and the notice constructor sets
 * ITEM_NOTICE (303); the unused payload field stays null.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CampCommonTabItem  implements MultiItemEntity {

    public static int ITEM_COURSE = 301 ;
    public static int ITEM_ACHIEVEMENT = 302 ;
    public static int ITEM_NOTICE = 303;

    /**
     * Public and mutable, so a caller may change it after construction, for example to
     * ITEM_ACHIEVEMENT (302), which neither constructor sets.
     */
    public int mItemType = ITEM_COURSE;
    public PersonalCourseBean.PersonalCourse mPersonalCourse;
    public NoticeListBean.NoticeItemBean mNoticeItem;


    public CampCommonTabItem(PersonalCourseBean.PersonalCourse mPersonalCourse) {
        mItemType = this.mItemType = ITEM_COURSE;
        this.mPersonalCourse = mPersonalCourse;
    }

    public CampCommonTabItem(NoticeListBean.NoticeItemBean mNoticeItem) {
        mItemType = ITEM_NOTICE;
        this.mNoticeItem = mNoticeItem;
    }

    @Override
    public int getItemType() {
        return mItemType;
    }
}
