/*
 * Same shape as AddCommentBean: a private CampCommentItemData named campComment with accessors.
 * The static parse passes the JSON and this class to BeanParseUtil, so code reading either result
 * calls getCampComment alike.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.trainingcamp.CampCommentItemData;

public class AddHomeworkBean extends PublicUseBean<AddHomeworkBean> {

    private CampCommentItemData campComment;

    public CampCommentItemData getCampComment() {
        return campComment;
    }

    public void setCampComment(CampCommentItemData campComment) {
        this.campComment = campComment;
    }

    public static AddHomeworkBean parse(String json) {
        return BeanParseUtil.parse(json, AddHomeworkBean.class);
    }
}
