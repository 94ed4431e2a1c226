/*
 * Loads camp summary data and passes it to one of three views: the personal course and notice
 * lists, the stage course task block and the teacher area. Each constructor sets one view field
 * plus the service, and every callback checks the field it uses, so a call reaches only the view
 * type the instance was built with. List queries rebuild a shared item list from the response and
 * hand that same list object to the view, so each response replaces the contents of the list the
 * view was given before.
 */
package com.ks.kaishustory.coursepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommonTabItem;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.NoticeListBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.PersonalCourseBean;
import com.ks.kaishustory.coursepage.presenter.view.CampCommonContract;
import com.ks.kaishustory.coursepage.service.HomeWeikeService;
import com.ks.kaishustory.coursepage.service.impl.HomeWeikeServiceImpl;
import com.ks.kaishustory.request.HttpRequestHelper;

import java.util.ArrayList;
import java.util.List;

public class CampCommonPresenter  implements CampCommonContract.Presenter {

    private HomeWeikeService mService;

    private CampCommonContract.View mView;
    private CampCommonContract.CampSummaryView mCampSummaryView;
    private CampCommonContract.HomeSummaryView  mHomeSummaryView;

    private final int PAGE_SIZE = 10;
    /**
     * Reused across responses: convertPersonalCourseBean clears and refills it, and then it is
     * passed to the view by reference.
     */
    private List<CampCommonTabItem> mPersonalCourseItems = new ArrayList<>();
    /**
     * Same reuse pattern for notices, refilled by convertNoticeListBean.
     */
    private List<CampCommonTabItem> mNoticeItems = new ArrayList<>();


    public CampCommonPresenter(CampCommonContract.CampSummaryView view){
        this.mCampSummaryView = view;
        mService = new HomeWeikeServiceImpl();
    }

    public CampCommonPresenter(CampCommonContract.HomeSummaryView view){
        this.mHomeSummaryView = view;
        mService = new HomeWeikeServiceImpl();
    }

    public CampCommonPresenter(CampCommonContract.View view){
        this.mView = view;
        mService = new HomeWeikeServiceImpl();
    }



    @SuppressLint("CheckResult")
    @Override
    public void queryPersonalCourseData(KSAbstractActivity activity, String uid, int position) {
        if (!HttpRequestHelper.isCanRequestWithJump()) return;

        // Loading is shown only for the first page (position 1); every response hides it
        // regardless.
        if(mView != null && position == 1){
            mView.showLoading();
        }
        mService.queryPersonalCourseData(uid, position)
                .compose(activity.bindToLifecycle())
                .filter(baseBean -> !(baseBean == null))
                .subscribe(bean -> {
                    if(mView != null){
                        mView.hiddeLoading();
                        // The items are rebuilt before refreshListData so the view gets this
                        // page's rows, and refreshData then receives the whole bean.
                        convertPersonalCourseBean(position, bean.getPageInfo());
                        mView.refreshListData(mPersonalCourseItems);
                        mView.refreshData(bean);
                    }

                }, throwable -> {
                    if(mView != null){
                        mView.hiddeLoading();
                    }
                });
    }


    /**
     * A null page info or an empty list leaves the shared list empty. For example, a page with
     * three courses yields three CampCommonTabItem entries, and earlier pages' items are gone.
     */
    private void convertPersonalCourseBean(int position, PersonalCourseBean.CoursePageInfo pageInfo) {
        mPersonalCourseItems.clear();

        if (pageInfo != null){
            List<PersonalCourseBean.PersonalCourse> list = pageInfo.getList();

            if (list != null && list.size() > 0){
                for (PersonalCourseBean.PersonalCourse course : list) {
                    CampCommonTabItem homework = new CampCommonTabItem(course);
                    mPersonalCourseItems.add(homework);
                }
            }
        }
    }


    @SuppressLint("CheckResult")
    @Override
    public void queryNoticeListData(KSAbstractActivity activity, int campId, int position) {
        if(mView != null && position == 1){
            mView.showLoading();
        }
        mService.queryNoticeListData(campId, position)
                .compose(activity.bindToLifecycle())
                .filter(bean -> !(bean == null))
                .subscribe(bean -> {
                    if(mView != null){
                        mView.hiddeLoading();
                        convertNoticeListBean(bean.getList());
                        mView.refreshListData(mNoticeItems);
                        mView.refreshData(bean);
                    }

                }, throwable -> {
                    if(mView != null){
                        mView.hiddeLoading();
                        // Failures here also call loadNextPageFailed, which failures in the
                        // personal course query do not.
                        mView.loadNextPageFailed();
                    }
                });
    }

    /**
     * Wraps each notice in a CampCommonTabItem; null or empty input leaves mNoticeItems empty.
     */
    private void convertNoticeListBean(List<NoticeListBean.NoticeItemBean> list) {
        mNoticeItems.clear();

        if (list != null && list.size() > 0){
            for (NoticeListBean.NoticeItemBean course : list) {
                CampCommonTabItem notice = new CampCommonTabItem(course);
                mNoticeItems.add(notice);
            }
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void queryStageCourseTask(KSAbstractActivity activity, long campId, int stageId) {
        // A gate refusal still hides the home summary view's loading, although this method never
        // shows loading itself.
        if (!HttpRequestHelper.isCanRequestWithJump()){
            if (mHomeSummaryView != null) mHomeSummaryView.hiddeLoading();
            return;
        }
        // The result goes to the home summary view without a filter; an error hides loading and
        // prints the stack trace.
        mService.queryStageCourseTask(campId, stageId)
                .compose(activity.bindToLifecycle())
                .subscribe(courseHomeworkItemBean -> {
                    if (mHomeSummaryView != null) {
                        mHomeSummaryView.hiddeLoading();
                        mHomeSummaryView.refreshStageCourseTaskData(courseHomeworkItemBean);
                    }
                }, throwable -> {
                    if (mHomeSummaryView != null) {
                        mHomeSummaryView.hiddeLoading();
                    }
                    throwable.printStackTrace();
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void queryTeacherArea(KSAbstractActivity activity, String campId, int stageId) {
        if (!HttpRequestHelper.isCanRequestWithJump()){
            if (mHomeSummaryView != null) mHomeSummaryView.hiddeLoading();
            return;
        }
        mService.queryTeacherArea(campId, stageId)
                .compose(activity.bindToLifecycle())
                .subscribe(bean -> {
                    // A success result goes to the camp summary view, while the gate path hides the
                    // home summary view's loading and failure hides either one. Each case acts only on the view
                    // that was constructed.
                    if (mCampSummaryView != null) {
                        mCampSummaryView.hiddeLoading();
                        // Only the result field of the response is handed to the view.
                        mCampSummaryView.refreshTeacherAreData(bean.result);
                    }
                }, throwable -> {
                    if (mCampSummaryView != null) {
                        mCampSummaryView.hiddeLoading();
                    }
                    if (mHomeSummaryView != null) {
                        mHomeSummaryView.hiddeLoading();
                    }
                });
    }
}
