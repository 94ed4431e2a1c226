/*
 * Holds one CampCommentMsgItem in the private reply field, exposed through a getter and setter.
 * parse passes the JSON string and this class token to BeanParseUtil and returns what it builds.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.trainingcamp.CampCommentMsgItem;

public class AddReplyBean extends PublicUseBean<AddReplyBean> {

    private CampCommentMsgItem reply;

    public CampCommentMsgItem getReply() {
        return reply;
    }

    public void setReply(CampCommentMsgItem reply) {
        this.reply = reply;
    }

    public static AddReplyBean parse(String json) {
        return BeanParseUtil.parse(json, AddReplyBean.class);
    }
}
