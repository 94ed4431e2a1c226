/*
 * Callbacks for comments on a story or special. They cover story info, first and later comment
 * pages, replies, and voice comments. They also cover deletion, which returns the updated
 * CommentMsgItem list. Most actions have separate success and failure calls.
 */
package com.ks.kaishustory.homepage.presenter.view;

import com.ks.kaishustory.bean.CommentAddBean;
import com.ks.kaishustory.bean.CommentAddnfo;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.CommentMsgItem;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.presenter.view.BaseView;

import java.util.List;

public interface StoryOrSpecialCommentView extends BaseView {

    /**
     * Success and failure both carry the id string.
     */
    void onDeCommentSuccess(CommentAddBean data, String id);

    void onDeCommentFai(String id);

    /**
     * 回复评论成功
     */
    void onReplyCommentSuccess(CommentAddnfo data);

    /**
     * 回复评论失败
     */
    void onReplyCommentFail();

    /**
     * 获取剧集基础信息
     */
    void onLoadStoryInfoSuccess(StoryBean storySrtoryBean);

    /**
     * 加载第一页评论成功
     */
    void onLoadFirstStoryCommentListSuccess(CommentData commentData);

    /**
     * 加载第一页失败
     */
    void onLoadFirstStoryCommemtListFail();

    /**
     * 加载更多评论失败
     */
    void onLoadMoreStoryCommentListFail();

    /**
     * 加载更多评论成功
     */
    void onLoadMoreStroyCommentListSuccess(CommentData commentData);

    /**
     * 语音评论成功
     */
    void onDoCommentVoiceSuccess(CommentAddBean commentAddBeanBaseBackEntity ,String url ,int timeSeconds , boolean isTice);

    /**
     * Failure gets back the same url, timeSeconds and isTice as the success call, but no
     * CommentAddBean.
     */
    void onDoCommentVoiceFail(String url ,int timeSeconds , boolean isTice);

    /**
     * 删除成功
     */
    void onDeleteCommentSuccess(List<CommentMsgItem> result, PublicUseBean commentDeleteEntityBaseBackEntity);

    /**
     * 删除失败
     */
    void onDeleteCommentFail();
}
