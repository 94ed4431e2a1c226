/*
 * Refresh callbacks; CommentReplyHolder calls onNotifyDataSetChanged after reply voice playback
 * ends.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp.comment;

/**
 * 刷新数据
 */
public interface NotificatyChangedListener {

    void onNotifyDataSetChanged();

    void onNotifyItemChanged(int position);

}
