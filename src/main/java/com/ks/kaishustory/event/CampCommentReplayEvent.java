package com.ks.kaishustory.event;

import com.ks.kaishustory.bean.trainingcamp.CampCommentMsgItem;

public class CampCommentReplayEvent {
    public CampCommentMsgItem replyItem;
    public int position;
    public CampCommentMsgItem campCommentMsgItem;

    public CampCommentReplayEvent() {
    }

    public CampCommentReplayEvent(CampCommentMsgItem campCommentMsgItem, int position) {
        this.campCommentMsgItem = campCommentMsgItem;
        this.position = position;
    }
}
