/*
 * An event pairing a CommentMsgItem with a View, with both public fields set by the only
 * constructor.
 */
package com.ks.kaishustory.event;

import android.view.View;

import com.ks.kaishustory.bean.CommentMsgItem;

public class CommentReplyEvent {
    public CommentMsgItem replyItem;
    public View itemView;

    public CommentReplyEvent(CommentMsgItem replyItem, View itemView) {
        this.replyItem = replyItem;
        this.itemView = itemView;
    }
}
