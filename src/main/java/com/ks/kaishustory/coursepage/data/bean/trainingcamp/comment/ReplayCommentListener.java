package com.ks.kaishustory.coursepage.data.bean.trainingcamp.comment;

import android.view.View;

import com.ks.kaishustory.bean.trainingcamp.CampCommentMsgItem;

/**
 * 多级回复回调
 */
public interface ReplayCommentListener {

    /**
     * 多级评论
     * @param replyItem
     */
    void onReplyComment(CampCommentMsgItem replyItem, int position, View itemView);
}
