/*
 * Groups the view and presenter contracts for training camp comment lists, clock-in headers and
 * school-enter detail. The views form a hierarchy. BaseView carries the loading toggles.
 * TempBaseView adds comment add and delete results and an error hook. OldView and View both extend
 * TempBaseView but receive list data differently: OldView gets it as one CampCommonListBean, and
 * View gets page info and a list of CampCommentItemData. A single Presenter declares every query,
 * so an implementation must provide all of them even when its screen uses only some.
 */
package com.ks.kaishustory.coursepage.presenter.view;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.CommentAddnfo;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.bean.trainingcamp.CampCommentMsgItem;
import com.ks.kaishustory.bean.trainingcamp.CourseDetail;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.AddCommentBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommonListBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.ClockInHeaderBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.SchoolEnterData;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.SignOrDicussHeaderBean;

import java.util.List;

public interface BaseTrainingCampListContract {

    interface BaseView{
        void showLoading();
        void hiddeLoading();
    }

    interface TempBaseView extends BaseView{
        void onResponseError();
        void refreshAddCommentResult(CommentAddnfo commentAddnfo);
        void refreshDeleteCommentResult(PublicUseBean publicUseBean);
    }

    interface HeaderView extends BaseView{
        void refreshCourseHeader(CourseDetail courseDetail);
        void refreshClockInResult();
    }


    interface SchoolOpenView extends BaseView{
        void refreshSchoolEnterDetail(SchoolEnterData schoolEnterData);
    }

    //老的
    interface OldView extends TempBaseView {
        void refreshCommentListData(CampCommonListBean campCommonListBean);
        void refreshTodayClockInInfo(ClockInHeaderBean clockInHeaderBean);
        void refreshSignordiscussHeader(SignOrDicussHeaderBean signOrDicussHeaderBean);
        void refreshClockinData(AddCommentBean bean);
    }

    /**
     * Receives in two separate callbacks, page info and an item list, what OldView receives as one
     * CampCommonListBean.
     */
    interface View extends TempBaseView {
        void updatePageInfo(CampCommonListBean.PageInfo pageInfo);
        void refreshListData(List<CampCommentItemData> commentItemDataList);
    }

    interface Presenter{

        /**
         * Takes only a long productId, with no camp id, unlike the other header queries.
         */
        void queryVideoHeaderData(KSAbstractActivity activity,long productId);

        //拉动评论列表数据
        void queryCommentList(KSAbstractActivity mActivity, int campId, long productId, int page, int classType, int operateType, String showTeacherGroup,String queryType);

        //添加评论或者回复
        void addCampCommentReplay(KSAbstractActivity activity, CampCommentMsgItem campCommentMsgItem);


        /**
         * campId is a long here, while queryCommentList takes it as an int, so callers passing it
         * between them must convert.
         */
        void queryTodayClockInInfo(KSAbstractActivity mActivity, long campId ,long productId);


        void deleteCampCommentReply(KSAbstractActivity activity, long campId , long moduleId);


        void querySignordiscussHeader(KSAbstractActivity mActivity, long campId ,long productId,int nodeType);


        void toClockIn(KSAbstractActivity activity, long campId , long productId);

        void toAddCommentClockin(KSAbstractActivity activity, String showTeacherGroup ,String content);

        /**
         * Sets presenter-side state instead of requesting data, so it takes no activity.
         */
        void setShowEmptyView(boolean isShowEmptyView);

        /**
         * Takes campId as a String, unlike the numeric campId of the other queries.
         */
        void querySchoolEnterDetail(KSAbstractActivity mActivity, String campId, String openId);
    }


}
