/*
 * An event holding one Comment in two public fields; the one-argument constructor puts the same
 * object in both, and the empty constructor sets neither.
 */
package com.ks.kaishustory.event;

import com.ks.kaishustory.bean.Comment;

public class CommentCommitSuccessEvent {
    public Comment mStoryComment;
    public Comment storycomment;

    public CommentCommitSuccessEvent() {
    }

    public CommentCommitSuccessEvent(Comment storycomment) {
        this.storycomment = storycomment;
        this.mStoryComment = storycomment;
    }
}
