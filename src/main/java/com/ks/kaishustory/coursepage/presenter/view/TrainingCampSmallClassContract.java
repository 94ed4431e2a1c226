/*
 * Contracts for a small-class training camp product page and its course detail page. View and
 * CourseView share BaseView's loading toggles, and ActivityView serves the product detail host.
 * The work is split between two presenters. ProductDetailPresenter loads product detail and a
 * paged course list and edits a desire list. CourseDetailPresenter loads course detail and
 * comments and adds or deletes comments.
 */
package com.ks.kaishustory.coursepage.presenter.view;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.bean.CommentAddnfo;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.trainingcamp.CampCommentMsgItem;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommonListBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.TrainingCampSmallClassCourseDetailBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.TrainingCampSmallClassProductDetailBean;

public interface TrainingCampSmallClassContract {
    interface BaseView{
        void showLoading();
        void hiddeLoading();
    }


    interface View extends BaseView{
        /**
         * Object arguments here and in refreshPageData leave type checks to the implementer.
         */
        void refreshListData(Object dataList);

        //刷新页面的数据
        void refreshPageData(Object pageData);

        void onResponseError();
    }

    interface ActivityView{
        void refreshCampSmallClassDetailData(TrainingCampSmallClassProductDetailBean trainingCampSmallClassProductDetailBean);
        void showGetDataErrorPage();
        void endRefreshView();
    }

    interface ProductDetailPresenter{
        void queryTrainingCampSmallClassDetail(KSAbstractActivity mActivity, String productId);
        /**
         * Pages by pageIndex and pageSize, keyed by a long sellableItemId rather than the product
         * id.
         */
        void queryCourseListData(AbstractFatherFragment fragment,long sellableItemId, int pageIndex, int pageSize);

        /**
         * Takes productId as an int, while queryTrainingCampSmallClassDetail takes it as a String.
         */
        void addDesirToList(int productId);
        void removDesirFromList(int productId);
    }

    interface CourseDetailPresenter{
        //拉取评论列表
        void queryCommentList(KSAbstractActivity activity, int campId, long moduleId, int page, int classType, int operateType, String showTeacherGroup, String queryType);
        //获取详情
        void queryCourseDetailData(KSAbstractActivity activity,String moduleId);
        //添加评论或者回复
        void addCampCommentReplay(KSAbstractActivity activity, CampCommentMsgItem campCommentMsgItem);
        /**
         * Identifies the target by commentId and commentType, both longs.
         */
        void deleteCampCommentReply(KSAbstractActivity activity, long commentId, long commentType);
    }

    interface CourseView extends BaseView{
        //刷新界面
        void refreshCourseDetailData(TrainingCampSmallClassCourseDetailBean trainingCampSmallClassCourseDetailBean);

        /**
         * Comment list data and its page info arrive through separate callbacks.
         */
        void refreshCommentListData(CampCommonListBean campCommonListBean);
        void updatePageInfo(CampCommonListBean.PageInfo pageInfo);
        void onResponseError();
        void refreshAddCommentResult(CommentAddnfo commentAddnfo);
        void refreshDeleteCommentResult(PublicUseBean publicUseBean);
    }
}
