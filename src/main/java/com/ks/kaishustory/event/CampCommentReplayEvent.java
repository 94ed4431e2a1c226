/*
 * An event pairing a CampCommentMsgItem with an int position; the empty constructor leaves them
 * null and 0 for setting by hand.
 */
package com.ks.kaishustory.event;

import com.ks.kaishustory.bean.trainingcamp.CampCommentMsgItem;

public class CampCommentReplayEvent {
    public CampCommentMsgItem replyItem;
    public int position;

    public CampCommentReplayEvent() {
    }

    public CampCommentReplayEvent(CampCommentMsgItem replyItem, int position) {
        this.replyItem = replyItem;
        this.position = position;
    }
}
