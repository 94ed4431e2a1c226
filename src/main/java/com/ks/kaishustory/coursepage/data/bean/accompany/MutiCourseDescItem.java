/*
 * Describes one row of a multi-type course page list. The int layout, usually one of the ITEM_
 * byte codes 1 to 8, serves three roles: it is the view type handed to the multi-type adapter
 * through getItemType, it is the only field equals compares, and it is the hash code. All other
 * fields are plain public state that callers fill in and read.
 */
package com.ks.kaishustory.coursepage.data.bean.accompany;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ks.kaishustory.bean.CommentPageInfo;

public class MutiCourseDescItem implements MultiItemEntity {

    /**
     * 课程介绍
     */
    public static final byte ITEM_COURSE_INTRODUCE = 1;
    /**
     * 课程筛选功能区
     */
    public static final byte ITEM_COURSE_SELECT = 2;
    /**
     * 课程配图
     */
    public static final byte ITEM_COURSE_IMAGE = 3;
    /**
     * 解读文字
     */
    public static final byte ITEM_COURSE_PSYCHOLOGICAL = 4;
    /**
     * 课程评论
     */
    public static final byte ITEM_COURSE_COMMENT = 5;
    /**
     * 课程章节标题
     */
    public static final byte ITEM_COURSE_TITLE = 6;
    /**
     * 课程解读分割区高度
     */
    public static final byte ITEM_EMPTY_VIEW = 7;
    /**
     * 课程评论标题
     */
    public static final byte ITEM_COURSE_COMMENT_TITLE = 8;

    public MutiCourseDescItem() {
    }

    /**
     * Sets only these five fields. commentTotal, more and hasSelect keep their defaults 0 and
     * false, and contentInfo stays null until assigned.
     */
    public MutiCourseDescItem(int layout, String title, int contentId, String content, String contentImg) {
        this.layout = layout;
        this.title = title;
        this.contentId = contentId;
        this.content = content;
        this.contentImg = contentImg;
    }

    public int layout;
    public String title;

    public String content;
    public String contentImg;
    public int contentId;

    public int commentTotal;
    public boolean more;

    /**
     * 是否选择了
     */
    public boolean hasSelect;

    public CommentPageInfo contentInfo;


    @Override
    public int getItemType() {
        return layout;
    }

    /**
     * Equality looks only at layout. Two ITEM_COURSE_IMAGE rows (layout 3) with different
     * contentImg are therefore equal, and indexOf or remove on a list matches the first row with
     * that layout.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        MutiCourseDescItem that = (MutiCourseDescItem) obj;
        if (layout != that.layout) return false;
        return true;
    }

    /**
     * Returns layout so that hashing agrees with equals: equal rows share a layout, and so share a
     * hash.
     */
    @Override
    public int hashCode() {
        return layout;
    }
}
