/*
 * Defines camp summary contracts around a shared BaseView with loading toggles. The generic
 * View<T, R> receives one item of type T, a list of R and a next-page failure. Two narrower views
 * receive stage course tasks and teacher area items. One Presenter declares all four queries, each
 * taking an activity and an int appRegion.
 */
package com.ks.kaishustory.coursepage.presenter.view;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampSummaryBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.StageCourseTaskBean;

import java.util.List;

public interface CampCommonContract {

    interface BaseView {
        void showLoading();
        void hiddeLoading();
    }

    interface View<T, R> extends BaseView {
        void refreshData(T data);
        void refreshListData(List<R> dataList);
        void loadNextPageFailed();
    }

    interface HomeSummaryView extends BaseView{
        void refreshStageCourseTaskData(StageCourseTaskBean stageCourseTaskBean);
    }

    interface CampSummaryView extends BaseView{
        void refreshTeacherAreData(List<CampSummaryBean.CampSummaryItem> serviceIntroList);
    }

    interface Presenter{
        void queryNoticeListData(KSAbstractActivity mActivity, int appRegion, int productType);

        //个人课程拉取
        void queryPersonalCourseData(KSAbstractActivity mActivity, String moduleId, int appRegion);

        void queryStageCourseTask(KSAbstractActivity mActivity, long classId, int appRegion);

        /**
         * classId is a String here but a long in queryStageCourseTask.
         */
        void queryTeacherArea(KSAbstractActivity mActivity,  String classId, int appRegion);
    }
}
