/*
 * Loads a small-class training-camp product detail for an activity and pages of that camp's course
 * list for a fragment, both through HomeWeikeService streams bound to the caller's lifecycle. Each
 * constructor sets one of the two view fields and leaves the other null, so a presenter serves
 * either the detail screen or the list screen. The null checks mean that results meant for the
 * absent view are dropped without effect. Every outcome ends the view's refresh or loading state
 * before anything else is shown, whether it is data, a filtered-out empty response or an error.
 */
package com.ks.kaishustory.coursepage.presenter;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MultiCourseTabItem;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MultiXLYDescTabItem;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.TrainingCampSmallClassCourseListBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.TrainingCampSmallClassProductDetailBean;
import com.ks.kaishustory.coursepage.presenter.view.TrainingCampSmallClassContract;
import com.ks.kaishustory.coursepage.service.HomeWeikeService;
import com.ks.kaishustory.coursepage.service.impl.HomeWeikeServiceImpl;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 小班制产品详情
 * */
public class TrainingCampSmallClassProductDetailPresenter implements TrainingCampSmallClassContract.ProductDetailPresenter {

    /**
     * Receives detail results; it stays null when the View constructor is used, and then every
     * detail callback does nothing.
     */
    private TrainingCampSmallClassContract.ActivityView mActivityView;
    /**
     * Receives course-list results; it stays null when the ActivityView constructor is used.
     */
    private TrainingCampSmallClassContract.View mView = null;
    private HomeWeikeService mService;
    private int mCampType;
    private final int PAGE_SIZE = 10;

    public TrainingCampSmallClassProductDetailPresenter(TrainingCampSmallClassContract.ActivityView view) {
        this.mActivityView = view;
        mService = new HomeWeikeServiceImpl();
    }

    public TrainingCampSmallClassProductDetailPresenter(TrainingCampSmallClassContract.View view) {
        this.mView = view;
        mService = new HomeWeikeServiceImpl();
    }

    @Override
    public void queryTrainingCampSmallClassDetail(KSAbstractActivity activity, String productId) {
        // bindToLifecycle ties the request to the activity, so results stop arriving once the
        // activity ends. The filter drops a null response, or one with no product info, after
        // ending the refresh, so neither the data callback nor the error callback runs for it.
        mService.queryTrainingCampSmallClassDetail(productId)
                .compose(activity.bindToLifecycle())
                .filter(data -> {
                    boolean isErr = data ==null || data.getProductInfo() ==null;
                    if(isErr && mActivityView !=null){
                        mActivityView.endRefreshView();
                    }
                    return !isErr;
                })
                .subscribe(new Consumer<TrainingCampSmallClassProductDetailBean>() {
                    @Override
                    public void accept(TrainingCampSmallClassProductDetailBean trainingCampBeanBase) throws Exception {
                        // The refresh is ended before the new detail is handed over, so the view
                        // is out of its refreshing state when it redraws.
                        if(mActivityView!=null){
                            mActivityView.endRefreshView();
                            mActivityView.refreshCampSmallClassDetailData(trainingCampBeanBase);
                        }
                    }
                }, e -> {
                    if(mActivityView!=null){
                        mActivityView.endRefreshView();
                        mActivityView.showGetDataErrorPage();
                    }
                });
    }

    @Override
    public void addDesirToList(int id) {

    }

    @Override
    public void removDesirFromList(int id) {

    }

    private List<MultiXLYDescTabItem> mDeansOfficeItems = new ArrayList<>();
    private List<MultiCourseTabItem> mCourseListItems = new ArrayList<>();
    private List<MultiCourseTabItem> mGasStationItems = new ArrayList<>();
    private List<MultiXLYDescTabItem> mMateriaItems = new ArrayList<>();
    private List<MultiXLYDescTabItem> mChoiceCommentItems = new ArrayList<>();

    @Override
    public void queryCourseListData(AbstractFatherFragment fragment, long campId, int pageIndex, int totalClasses) {
        // The loading indicator appears only for the first page: pageIndex 1 shows it, while
        // pageIndex 2 or later does not. Both callbacks still call hiddeLoading, so an indicator
        // shown for page 1 is always cleared.
        if (mView != null && pageIndex == 1)
            mView.showLoading();
        // campId, pageIndex and totalClasses are passed to the service unchanged, and the stream
        // is tied to the fragment's lifecycle rather than an activity's.
        mService.querySmallClassCourseListData(campId,pageIndex, totalClasses)
                .compose(fragment.bindToLifecycle())
                .subscribe(new Consumer<TrainingCampSmallClassCourseListBean>() {
                    @Override
                    public void accept(TrainingCampSmallClassCourseListBean trainingCampBeanBase) throws Exception {
                        if (mView != null) {
                            mView.hiddeLoading();
                            mView.refreshListData(trainingCampBeanBase);

                        }

                    }
                },new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        if(mView!=null){
                            mView.hiddeLoading();
                            // On failure the loading indicator is also hidden first, so an
                            // indicator shown for page 1 does not remain on screen next to the
                            // error.
                            mView.onResponseError();
                        }
                        e.printStackTrace();
                    }
                });

    }

}
