/*
 * Loads combined story and course listening history in two chained steps. The first step zips the
 * story count and the course count into one total for the view. Only after that succeeds does the
 * second step request a page of stories together with all course details, joined stories first.
 * Loading more fetches only the story page.
 */
package com.ks.kaishustory.minepage.presenter;

import android.annotation.SuppressLint;

import com.ks.kaishustory.minepage.presenter.view.MyListenQinziHistoryView;
import com.ks.kaishustory.minepage.service.impl.MyLastPlayServiceImpl;
import com.ks.kaishustory.minepage.ui.fragment.MyListenQinziHistoryFragmentBak;
import com.ks.kaishustory.presenter.BasePresenter;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class MyListenQinziHistoryPresenter extends BasePresenter<MyListenQinziHistoryView> {
    private final MyLastPlayServiceImpl mService;

    public MyListenQinziHistoryPresenter(MyListenQinziHistoryFragmentBak MyListenQinziHistoryFragment, MyListenQinziHistoryView view) {
        super(MyListenQinziHistoryFragment, view);
        mService = new MyLastPlayServiceImpl();
    }

    @SuppressLint("CheckResult")
    public void refreshCourseData(int page, boolean isMemberType) {
        // zip waits for both counts and emits their sum: 12 stories and 3 courses give 15. If
        // either source fails, the error is only printed and the page request is never made.
        bindLifecycleSchedulers(Observable.zip(mService.getListnedStorysCount(isMemberType), mService.getAllListnedCoursesCount(), (storyCount, courseCount) -> storyCount + courseCount)
        ).subscribe(
                resultInteger -> {
                    mView.onLoadAllStoryCount(resultInteger);
                    // The page load starts only after the total arrives, so the view has its count
                    // before the list.
                    refreshCourseData2(page, isMemberType);
                },
                error -> {
                    error.printStackTrace();
                }
        );
    }

    @SuppressLint("CheckResult")
    private void refreshCourseData2(int page, boolean isMemberType) {
        // The combiner builds a raw List with stories before courses. Both kinds reach
        // onLoadCourseDataSuccess as one list for the given page.
        bindLifecycleSchedulers(Observable.zip(mService.getPageListnedStorys(page, isMemberType), mService.getAllCourseDetailBeans(),
                (storyList, courseList) -> {
                    List result = new ArrayList<>();
                    result.addAll(storyList);
                    result.addAll(courseList);
                    return result;
                })
        ).subscribe(
                dataList -> {
                    mView.onLoadCourseDataSuccess(page, dataList);
                },
                error -> {
                    error.printStackTrace();
                }
        );
    }

    /**
     * Later pages request only getPageListnedStorys for the page and report through the same
     * success callback.
     */
    public void loadMorerefreshCourseData(int page, boolean isMemberType) {
        bindLifecycleSchedulers(mService.getPageListnedStorys(page, isMemberType)).subscribe(
                dataList -> {
                    mView.onLoadCourseDataSuccess(page, dataList);
                },
                error -> {
                    error.printStackTrace();
                }
        );
    }

}
