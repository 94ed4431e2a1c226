/*
 * An event with three public fields; the two-argument constructor sets contentId and mCourseId,
 * leaving isSubmitTask 0.
 */
package com.ks.kaishustory.event;

public class DeleteCommentEvent {
    public int mCourseId;
    public int isSubmitTask;
    public long contentId;

    public DeleteCommentEvent() {
    }

    public DeleteCommentEvent(long contentId, int mCourseId) {
        this.contentId = contentId;
        this.mCourseId = mCourseId;
    }
}
