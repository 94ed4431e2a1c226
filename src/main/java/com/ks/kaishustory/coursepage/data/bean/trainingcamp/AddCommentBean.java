/*
 * Carries one CampCommentItemData in the private campComment field, reached through a getter and
 * setter. parse builds an instance from JSON through BeanParseUtil. The class has the same shape
 * as AddHomeworkBean.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.trainingcamp.CampCommentItemData;

public class AddCommentBean extends PublicUseBean<AddCommentBean> {

    private CampCommentItemData campComment;

    public CampCommentItemData getCampComment() {
        return campComment;
    }

    public void setCampComment(CampCommentItemData campComment) {
        this.campComment = campComment;
    }

    public static AddCommentBean parse(String json) {
        return BeanParseUtil.parse(json, AddCommentBean.class);
    }
}
