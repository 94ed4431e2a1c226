package com.ks.kaishustory.coursepage.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.ks.kaishustory.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.bean.trainingcamp.CampCommentMsgItem;

/**
 * Click listener for a reply row that captures the row's image view, message, comment and
 * position, then forwards the click with the tapped view to the adapter.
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
        // The call passes arguments in the same order as the constructor, with the clicked view
        // last.
        this.adapter._lambda$setReplyLayout$9$CourseCommentWithReplayRecyclerAdapter(this.imageView, this.msgItem, this.itemData, this.position, view);
    }
}
