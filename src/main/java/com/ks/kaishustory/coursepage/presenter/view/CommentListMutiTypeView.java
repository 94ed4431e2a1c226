/*
 * Declares, on top of BaseView, the callbacks for a comment list with mixed item types: loaded
 * data, comment and reply outcomes, deletion outcome, fetch failure and end of refresh.
 */
package com.ks.kaishustory.coursepage.presenter.view;

import com.ks.kaishustory.bean.CommentsCompatible;
import com.ks.kaishustory.bean.CommentsCompatibleViewModule;
import com.ks.kaishustory.presenter.view.BaseView;

public interface CommentListMutiTypeView extends BaseView {
    void refreshCommentData(CommentsCompatibleViewModule commentData);

    void doCommentStatus(CommentsCompatible commentsCompatible);

    void doReplyMsgStatus(boolean isSuccess);

    void endRefreshView();

    void getCommentFailed();

    void deleteReplyStatus(boolean isSuccess);
}
