/*
 * Concrete comment holder: newViewHolder creates the builder it is constructed from, the
 * constructor adds a video option builder, and refreshViewData looks up views before initData
 * runs.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp.comment;

import android.content.Context;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;

public class TrainingCampCommentHolder extends CommentClickEventHolder {

    public static ViewHolderBuilder newViewHolder(Context context) {
        return new ViewHolderBuilder(context);
    }

    public TrainingCampCommentHolder(ViewHolderBuilder builder) {
        super(builder);
        mGsyBuilder = new GSYVideoOptionBuilder();
    }

    /**
     * 刷新View和数据
     */
    public void refreshViewData() {
        initView();
        initData();
    }

}
