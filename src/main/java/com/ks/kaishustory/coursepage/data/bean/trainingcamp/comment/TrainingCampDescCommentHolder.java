/*
 * A comment holder that takes its setup from the CommentDataHolder base through the constructor
 * and overrides the boutique, reply, like, sound, reply-layout and delete hooks with empty bodies,
 * so none of those interactions does anything for items shown through it.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp.comment;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ks.kaishustory.bean.trainingcamp.CampCommentItemData;

import java.util.List;

/**
 * 训练营评论 Holder，各交互事件均不处理
 */
public class TrainingCampDescCommentHolder extends CommentDataHolder{

    /**
     * Returns a builder with only the context set; the caller fills in the rest through its
     * setters before handing it to the constructor.
     */
    public static ViewHolderBuilder newViewHolder(Context context) {
        ViewHolderBuilder builder = new ViewHolderBuilder(context);
        return builder;
    }


    public TrainingCampDescCommentHolder(ViewHolderBuilder builder) {
        super(builder);
    }


    @Override
    protected void handleBoutiqueEvent(CampCommentItemData itemData, int type, int isDigest) {

    }

    @Override
    protected void handleCommentReplay(CampCommentItemData listData, int position, View view) {

    }

    @Override
    protected void handleDianZanEvent(View mTvLike, FrameLayout flLike, int position) {

    }


    @Override
    protected void handleSoundEvent(View view, int mListType) {

    }



    /**
     * Leaves the reply layout untouched, so reply rows are not filled in by this holder.
     */
    @Override
    protected void setReplyLayout(LinearLayout layoutReplay, List<CampCommentItemData> repliesItems, CampCommentItemData item, View viewMore) {

    }


    @Override
    protected void showDelelteDialog(CampCommentItemData mItemData, int position) {

    }
}
