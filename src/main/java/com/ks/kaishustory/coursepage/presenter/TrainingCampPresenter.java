/*
 * Loads training-camp data through HomeWeikeService and turns it into list items for one of four
 * kinds of view: the camp detail activity, fragment tabs, a material list and a comment list. Each
 * constructor stores exactly one view plus a new service, so an instance reports only to that
 * view, and queries aimed at the other view kinds skip their callbacks. Each query binds its
 * stream to the caller's lifecycle. On success it rebuilds a shared item list, clearing it first,
 * and hands that same list instance to the view. Most fragment queries return early when
 * HttpRequestHelper.isCanRequestWithJump() is false. setCampType must be called before
 * queryCourseListData for the first-page advertise rule to see the right type.
 */
package com.ks.kaishustory.coursepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.bean.trainingcamp.CampCourseItemData;
import com.ks.kaishustory.bean.trainingcamp.TeacherInfo;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampStageCourseInfoBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.ChoiceCommentBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CourseEnglishBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CourseListBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.DeansOfficeBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.GasStationBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MaterialListBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MultiCourseTabItem;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MultiXLYDescTabItem;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.OfficeItemBean;
import com.ks.kaishustory.coursepage.presenter.view.TrainingCampContract;
import com.ks.kaishustory.coursepage.service.HomeWeikeService;
import com.ks.kaishustory.coursepage.service.impl.HomeWeikeServiceImpl;
import com.ks.kaishustory.request.HttpRequestHelper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

public class TrainingCampPresenter implements TrainingCampContract.Presenter {

    /**
     * Target for the fragment tab queries; it stays null unless the View constructor was used.
     */
    private TrainingCampContract.View mView = null;
    /**
     * Set only by the CampDescView constructor; it receives the choice comment results.
     */
    private TrainingCampContract.CampDescView mDescView;
    /**
     * Set only by the ActivityView constructor; it receives the camp detail result and its refresh
     * state.
     */
    private TrainingCampContract.ActivityView mActivityView;
    private HomeWeikeService mService;
    /**
     * Stays 0 until setCampType is called; convertCourseListBean adds the advertise item only when
     * this is 2.
     */
    private int mCampType;

    /**
     * Page size for the course list request only; the English list passes its own size, and the
     * other queries pass none.
     */
    private final int PAGE_SIZE = 10;

    /**
     * Each constructor binds one view interface and is chosen at compile time by the argument's
     * static type. A class implementing several of these contracts therefore needs a cast to pick
     * one.
     */
    public TrainingCampPresenter(TrainingCampContract.View view) {
        this.mView = view;
        mService = new HomeWeikeServiceImpl();
    }

    public TrainingCampPresenter(TrainingCampContract.ActivityView view) {
        this.mActivityView = view;
        mService = new HomeWeikeServiceImpl();
    }


    public TrainingCampPresenter(TrainingCampContract.CampDescView view) {
        this.mDescView = view;
        mService = new HomeWeikeServiceImpl();
    }

    @Override
    public void setCampType(int campType) {
        this.mCampType = campType;
    }

    @Override
    @SuppressLint("CheckResult")
    public void queryTrainingCampDetail(KSAbstractActivity activity, final String campId, final int stageId) {
        // The filter drops a null bean or one without product info, but still ends the refresh so
        // the spinner stops. Only complete beans reach refreshCampDetailData.
        mService.queryTrainingCampDetail(campId, stageId)
                .compose(activity.bindToLifecycle())
                .filter(trainingCampDetailBean -> {
                    boolean filterFlag = trainingCampDetailBean == null || trainingCampDetailBean.getCampProductInfo() == null;
                    if (filterFlag && mActivityView != null) {
                        mActivityView.endRefreshView();
                    }
                    return !filterFlag;
                })
                .subscribe(trainingCampDetailBean -> {
                    if (mActivityView != null) {
                        mActivityView.endRefreshView();
                        mActivityView.refreshCampDetailData(trainingCampDetailBean);
                    }
                }, throwable -> {
                    if (mActivityView != null) {
                        mActivityView.endRefreshView();
                        mActivityView.showGetDataErrorPage();
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void queryDeansOfficeData(AbstractFatherFragment fragment, int campId, int stageId) {
        // When this check fails, nothing is requested and no loading indicator is shown.
        if (!HttpRequestHelper.isCanRequestWithJump()) {
            return;
        }
        if (mView != null) {
            mView.showLoading();
        }
        mService.queryDeansOfficeData(campId, stageId)
                .compose(fragment.bindToLifecycle())
                .filter(deansOfficeBean -> {
                    boolean filterFlag = deansOfficeBean == null;
                    if (filterFlag && mView != null) {
                        mView.hiddeLoading();
                    }
                    return !filterFlag;
                })
                .subscribe(deansOfficeBean -> {
                    if (mView != null) {
                        mView.hiddeLoading();
                        // mDeansOfficeItems is rebuilt in place, and the same list object is
                        // passed to refreshListData on every response.
                        convertToRecyclerBean(deansOfficeBean);
                        mView.refreshListData(mDeansOfficeItems);
                    }
                }, throwable -> {
                    if (mView != null) {
                        mView.hiddeLoading();
                    }
                });
    }

    /**
     * Backing lists reused across responses. Each one is cleared and refilled before it is passed
     * to the view, so any holder of the reference sees the contents change on the next response.
     */
    private List<MultiXLYDescTabItem> mDeansOfficeItems = new ArrayList<>();
    private List<MultiCourseTabItem> mCourseListItems = new ArrayList<>();
    private List<MultiCourseTabItem> mGasStationItems = new ArrayList<>();

    // Item types: 107 notice, 108 material, 109 teacher
    private void convertToRecyclerBean(DeansOfficeBean deansOfficeBean) {
        // Builds the list in a fixed order: notice header, notices, an optional material header
        // with its materials, teacher header, then one item holding the whole teacher list.
        // Example: 2 notices, no materials and any number of teachers give 1 + 2 + 1 + 1 = 5
        // items.
        mDeansOfficeItems.clear();

        List<OfficeItemBean> dataList = deansOfficeBean.getDataList();
        List<OfficeItemBean> noticeList = deansOfficeBean.getNoticeList();
        List<TeacherInfo> teacherList = deansOfficeBean.getTeacherList();

        MultiXLYDescTabItem noticeTabItem = new MultiXLYDescTabItem(KaishuApplication.getContext().getString(R.string.str_training_camp_notice), 107);
        mDeansOfficeItems.add(noticeTabItem);

        if (noticeList != null && noticeList.size() > 0) {
            for (OfficeItemBean item : noticeList) {
                MultiXLYDescTabItem tabItem = new MultiXLYDescTabItem(107, item);
                mDeansOfficeItems.add(tabItem);
            }
        } else {
            // With no notices, a placeholder item wrapping an empty OfficeItemBean keeps the
            // notice section under its header.
            MultiXLYDescTabItem tabItem = new MultiXLYDescTabItem(107, new OfficeItemBean());
            mDeansOfficeItems.add(tabItem);
        }

        // The material section, header included, is left out entirely when there are no materials.
        if (dataList != null && dataList.size() > 0) {
            MultiXLYDescTabItem dataTabItem = new MultiXLYDescTabItem(KaishuApplication.getContext().getString(R.string.str_training_camp_material), 108);
            mDeansOfficeItems.add(dataTabItem);

            for (OfficeItemBean item : dataList) {
                MultiXLYDescTabItem tabItem = new MultiXLYDescTabItem(108, item);
                mDeansOfficeItems.add(tabItem);
            }
        }

        MultiXLYDescTabItem teacherTabItem = new MultiXLYDescTabItem(KaishuApplication.getContext().getString(R.string.str_training_camp_teacher), 109);
        mDeansOfficeItems.add(teacherTabItem);

        // All teachers go into a single item rather than one item per teacher, and teacherList is
        // passed even when it is null.
        MultiXLYDescTabItem teacherTab = new MultiXLYDescTabItem(109, teacherList);
        mDeansOfficeItems.add(teacherTab);
    }

    @SuppressLint("CheckResult")
    @Override
    public void queryEnglishCourseData(AbstractFatherFragment fragment, int stageId, final int pageNum) {
        if (!HttpRequestHelper.isCanRequestWithJump()) {
            return;
        }
        // Loading is shown only for page 1, so later pages load without covering the list.
        if (mView != null && pageNum == 1) {
            mView.showLoading();
        }
        // Requests with a page size of 999 instead of PAGE_SIZE; pageNum is handed back to the
        // view together with the bean.
        mService.queryEnglishListData(stageId, pageNum, 999)
                .compose(fragment.bindToLifecycle())
                .subscribe(new Consumer<CourseEnglishBean>() {
                    @Override
                    public void accept(CourseEnglishBean courseEnglishBean) throws Exception {
                        if (mView != null) {
                            mView.hiddeLoading();
                            mView.refreshGroupListData(pageNum, courseEnglishBean);
                            mView.refreshPageData(courseEnglishBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mView != null) {
                            mView.hiddeLoading();
                        }
                        // An error only hides loading and prints the trace; the view gets no error
                        // state.
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void querySystemCourseData(AbstractFatherFragment fragment, int stageId, int pageNum) {
        if (!HttpRequestHelper.isCanRequestWithJump()) {
            return;
        }
        if (mView != null && pageNum == 1) {
            mView.showLoading();
        }
        // Follows the same service call, page size and callback sequence as
        // queryEnglishCourseData.
        mService.queryEnglishListData(stageId, pageNum, 999)
                .compose(fragment.bindToLifecycle())
                .subscribe(new Consumer<CourseEnglishBean>() {
                    @Override
                    public void accept(CourseEnglishBean courseEnglishBean) throws Exception {
                        if (mView != null) {
                            mView.hiddeLoading();
                            mView.refreshGroupListData(pageNum, courseEnglishBean);
                            mView.refreshPageData(courseEnglishBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mView != null) {
                            mView.hiddeLoading();
                        }
                        throwable.printStackTrace();
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void queryCourseListData(AbstractFatherFragment fragment, int stageId, final int pageNum) {
        if (!HttpRequestHelper.isCanRequestWithJump()) {
            return;
        }
        if (mView != null && pageNum == 1) {
            mView.showLoading();
        }
        // This list pages by PAGE_SIZE, so each response holds at most 10 courses.
        mService.queryCourseListData(stageId, pageNum, PAGE_SIZE)
                .compose(fragment.bindToLifecycle())
                .subscribe(new Consumer<CourseListBean>() {
                    @Override
                    public void accept(CourseListBean courseListBean) throws Exception {
                        if (mView != null) {
                            mView.hiddeLoading();
                            // The list is rebuilt from this response's page before
                            // refreshListData; refreshPageData then gets the raw bean for its
                            // paging info.
                            convertCourseListBean(pageNum, courseListBean.getPageInfo(), courseListBean.getCampStageCourseInfo());
                            mView.refreshListData(mCourseListItems);
                            mView.refreshPageData(courseListBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mView != null) {
                            mView.hiddeLoading();
                        }
                        throwable.printStackTrace();
                    }
                });
    }

    private void convertCourseListBean(int pageNum, CourseListBean.PageInfoBean pageInfo, CampStageCourseInfoBean campStageCourseInfo) {
        // Cleared on every call, so the list holds only the current page's items and never earlier
        // pages.
        mCourseListItems.clear();

        // Example: camp type 2, page 1, a non-empty course list and getHasArithmetic() of 1 put
        // the advertise item first. On page 2, or with an empty list, it is never added.
        if (pageNum == 1 && pageInfo != null && pageInfo.getList() != null && pageInfo.getList().size() > 0) {
            // The advertise item is only shown on the first page for camp type 2
            if (mCampType == 2) {
                if (campStageCourseInfo.getHasArithmetic() != 0) {
                    MultiCourseTabItem tabItem = new MultiCourseTabItem(MultiCourseTabItem.COURSELIST_ADVERTISE, campStageCourseInfo);
                    mCourseListItems.add(tabItem);
                }
            }
        }

        // Each course becomes one item, placed after the optional advertise item.
        if (pageInfo != null) {
            List<CampCourseItemData> list = pageInfo.getList();
            if (list != null && list.size() > 0) {
                for (CampCourseItemData courseItemBean : list) {
                    MultiCourseTabItem tabItem = new MultiCourseTabItem(courseItemBean);
                    mCourseListItems.add(tabItem);
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void queryGasStationData(AbstractFatherFragment fragment, int stageId) {
        if (!HttpRequestHelper.isCanRequestWithJump()) {
            return;
        }
        // Gas station data has no page number, so loading is shown on every call.
        if (mView != null) {
            mView.showLoading();
        }
        mService.queryGasStationData(stageId)
                .compose(fragment.bindToLifecycle())
                .subscribe(new Consumer<GasStationBean>() {
                    @Override
                    public void accept(GasStationBean gasStationBean) throws Exception {
                        if (mView != null) {
                            mView.hiddeLoading();
                            convertGasStationBean(gasStationBean);
                            mView.refreshListData(mGasStationItems);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mView != null) {
                            mView.hiddeLoading();
                        }
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Clears mGasStationItems first, so each call holds only the stations from the latest response.
     */
    private void convertGasStationBean(GasStationBean gasStationBean) {
        mGasStationItems.clear();
        List<GasStationBean.GasStation> list = gasStationBean.getGasStationList();
        if (list != null && list.size() > 0) {
            for (GasStationBean.GasStation station : list) {
                MultiCourseTabItem tabItem = new MultiCourseTabItem(station);
                mGasStationItems.add(tabItem);
            }
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void queryMaterialListData(KSAbstractActivity activity, int pageNum, int stageId) {
        if (!HttpRequestHelper.isCanRequestWithJump()) {
            return;
        }
        // Loading is shown only for page 1, as in the other paged queries.
        if (mMaterialView != null && pageNum == 1) {
            mMaterialView.showLoading();
        }
        mService.queryMaterialListData(stageId, pageNum)
                .compose(activity.bindToLifecycle())
                .subscribe(new Consumer<MaterialListBean>() {
                    @Override
                    public void accept(MaterialListBean materialListBean) throws Exception {
                        if (mMaterialView != null) {
                            mMaterialView.hiddeLoading();

                            // The material list is cleared here rather than in the converter, so
                            // convertMaterialListBean only appends.
                            mMateriaItems.clear();
                            convertMaterialListBean(materialListBean.getList());
                            // refreshData receives only this page's materials, while
                            // refreshLoadListData gets the whole bean for its paging state.
                            mMaterialView.refreshData(mMateriaItems);
                            mMaterialView.refreshLoadListData(materialListBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any error is reported as a failed next-page load, including on page 1.
                        if (mMaterialView != null) {
                            mMaterialView.hiddeLoading();
                            mMaterialView.loadNextPageFailed();
                        }
                    }
                });
    }

    /**
     * Each material becomes a type-108 item, the same type as the material rows in the deans
     * office list.
     */
    private void convertMaterialListBean(List<OfficeItemBean> list) {
        if (list != null && list.size() > 0) {
            for (OfficeItemBean officeItemBean : list) {
                MultiXLYDescTabItem descTabItem = new MultiXLYDescTabItem(108, officeItemBean);
                mMateriaItems.add(descTabItem);
            }
        }
    }

    /**
     * Set only by the MaterialView constructor below.
     */
    private TrainingCampContract.MaterialView mMaterialView = null;
    private List<MultiXLYDescTabItem> mMateriaItems = new ArrayList<>();

    /**
     * Works like the other constructors: only mMaterialView is set, so this instance reports
     * nothing to the other views.
     */
    public TrainingCampPresenter(TrainingCampContract.MaterialView materialView) {
        mMaterialView = materialView;
        mService = new HomeWeikeServiceImpl();
    }

    @SuppressLint("CheckResult")
    @Override
    public void queryChoiceCommentList(AbstractFatherFragment fragment, int stageId, int pageNum) {
        mService.queryChoiceCommentList(stageId, pageNum)
                .compose(fragment.bindToLifecycle())
                .filter(choiceCommentBean -> {
                    // A null bean or a null list is dropped; loading is hidden here because the
                    // subscriber will not run for it.
                    boolean filterFlag = choiceCommentBean == null || choiceCommentBean.getList() == null;
                    if (filterFlag && mDescView != null) {
                        mDescView.hiddeLoading();
                    }
                    return !filterFlag;
                })
                .subscribe(new Consumer<ChoiceCommentBean>() {
                    @Override
                    public void accept(ChoiceCommentBean choiceCommentBean) throws Exception {
                        if (mDescView != null) {
                            mDescView.hiddeLoading();

                            // The comment list is cleared here because
                            // convertChoiceCommentListBean only appends.
                            mChoiceCommentItems.clear();
                            convertChoiceCommentListBean(choiceCommentBean.getList());
                            // Passes only this page's comment items, together with pageNum.
                            mDescView.refreshData(mChoiceCommentItems, pageNum);
                            mDescView.refreshLoadListData(choiceCommentBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mDescView != null) {
                            // An error reports only a failed page load and does not touch the
                            // loading state.
                            mDescView.loadNextPageFailed();
                        }
                    }
                });
    }

    // Item type 110: comment content
    private void convertChoiceCommentListBean(List<CampCommentItemData> list) {
        if (list != null && list.size() > 0) {
            for (CampCommentItemData officeItemBean : list) {
                MultiXLYDescTabItem descTabItem = new MultiXLYDescTabItem(110, officeItemBean);
                mChoiceCommentItems.add(descTabItem);
            }
        }
    }

    /**
     * Reused across comment responses; queryChoiceCommentList clears it before each conversion.
     */
    private List<MultiXLYDescTabItem> mChoiceCommentItems = new ArrayList<>();

    @SuppressLint("CheckResult")
    @Override
    public void toHideRedPoint(KSAbstractActivity context, int stageId, int productId) {
        if (!HttpRequestHelper.isCanRequestWithJump()) {
            return;
        }
        // The successful result is ignored, and errors are only printed.
        mService.toHideRedPoint(stageId, productId)
                .compose(context.bindToLifecycle())
                .subscribe(resultModel -> {

                }, throwable -> {
                    throwable.printStackTrace();
                });
    }
}
