/*
 * Declares, on top of BaseView, the outcomes of publishing: a course comment result as
 * CommentAddBean, a failure message string, and a published camp comment item.
 */
package com.ks.kaishustory.coursepage.presenter.view;

import com.ks.kaishustory.bean.CommentAddBean;
import com.ks.kaishustory.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.presenter.view.BaseView;

public interface PublishView extends BaseView {
    void onKsCommitCourseCommentRequestFailSuccess(CommentAddBean commentAddBean);
    void onKsCommitCourseCommentRequestFail(String error);
    void requestAddPublishResultSuccess(CampCommentItemData publishResult);
}
