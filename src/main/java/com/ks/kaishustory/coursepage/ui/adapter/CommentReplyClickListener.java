package com.ks.kaishustory.coursepage.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.ks.kaishustory.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.bean.trainingcamp.CampCommentMsgItem;

/**
 * Click listener for a reply row that captures the row's image view, message, comment and
 * position, then has the adapter play that reply's voice.
 */
public final class CommentReplyClickListener
        implements
        View.OnClickListener {
    private final CourseCommentWithReplayRecyclerAdapter adapter;
    private final ImageView imageView;
    private final CampCommentMsgItem msgItem;
    private final CampCommentItemData itemData;
    private final int position;

    public CommentReplyClickListener(CourseCommentWithReplayRecyclerAdapter courseCommentWithReplayRecyclerAdapter, ImageView imageView, CampCommentMsgItem campCommentMsgItem, CampCommentItemData campCommentItemData, int i) {
        this.adapter = courseCommentWithReplayRecyclerAdapter;
        this.imageView = imageView;
        this.msgItem = campCommentMsgItem;
        this.itemData = campCommentItemData;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        // The call passes arguments in the same order as the constructor.
        this.adapter.playReplyVoice(this.imageView, this.msgItem, this.itemData, this.position);
    }
}
