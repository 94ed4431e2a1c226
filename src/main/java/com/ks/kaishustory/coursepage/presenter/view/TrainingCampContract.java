/*
 * Contracts for a training camp page and its tabs. BaseView supplies loading toggles to View,
 * MaterialView and CampDescView. ActivityView stands apart and serves the hosting activity's camp
 * detail, error page and refresh end. One Presenter declares every query, mixing fragment-scoped
 * and activity-scoped calls, plus setCampType, which sets state instead of requesting data.
 */
package com.ks.kaishustory.coursepage.presenter.view;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.ChoiceCommentBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CourseEnglishBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MaterialListBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MultiXLYDescTabItem;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.TrainingCampDetailBean;

import java.util.List;

public interface TrainingCampContract {
    interface BaseView{
        void showLoading();
        void hiddeLoading();
    }


    interface View extends BaseView{
        /**
         * Takes a plain Object, as refreshPageData does, so the implementer must check the runtime
         * type before use.
         */
        void refreshListData(Object dataList);
        /**
         * Passes moduleGroupId with the CourseEnglishBean so the view can place the result under
         * that group.
         */
        void refreshGroupListData(int moduleGroupId,CourseEnglishBean courseEnglishBean);

        //刷新页面的数据
        void refreshPageData(Object pageData);
    }


    interface MaterialView extends BaseView{
        void refreshData(List<MultiXLYDescTabItem> descTabList);
        void refreshLoadListData(MaterialListBean materialListBean);
        void loadNextPageFailed();

    }

    interface CampDescView extends BaseView{
        /**
         * Also receives a choice comment count with the tab list, which MaterialView.refreshData
         * does not.
         */
        void refreshData(List<MultiXLYDescTabItem> descTabList,int choiceCommentSize);
        void refreshLoadListData(ChoiceCommentBean choiceCommentBean);
        void loadNextPageFailed();
    }

    interface ActivityView{
        void refreshCampDetailData(TrainingCampDetailBean trainingCampDetailBean);
        void showGetDataErrorPage();
        void endRefreshView();
    }

    interface Presenter{
        void queryGasStationData(AbstractFatherFragment fragment, int nodeState);

        /**
         * campId is a String here but an int in the other camp queries.
         */
        void queryTrainingCampDetail(KSAbstractActivity mActivity,String campId,int classType);
        //顺序播放拉取
        void queryCourseListData(AbstractFatherFragment fragment, int nodeState, int appRegion);

        //教务介绍拉取
        void queryDeansOfficeData(AbstractFatherFragment fragment,int campId, int classType);

        //关闭侧边栏小红点
        void toHideRedPoint(KSAbstractActivity activity, int campId, int showMsgID);

        //精选评论列表
        void queryChoiceCommentList(AbstractFatherFragment fragment, int productId, int pageIndex);

        void queryEnglishCourseData(AbstractFatherFragment fragment,int campId,int appRegion);

        void querySystemCourseData(AbstractFatherFragment fragment,int campId,int appRegion);

        /**
         * Unlike the other tab queries, takes an activity rather than a fragment.
         */
        void queryMaterialListData(KSAbstractActivity activity, int campId, int pageIndex);

        void setCampType(int campType);
    }

}
