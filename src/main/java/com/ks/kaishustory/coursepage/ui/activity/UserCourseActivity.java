/*
 * Shows a paged list of the user's courses on a pull-to-refresh recycler screen. A
 * UserCoursePresenter, created before the content view, fetches pages: onRefresh asks for page 1,
 * onLoadMore asks for the current page, and the presenter reports back through onGetUserCourse,
 * onHideLoading and onNetError. The inherited page field is the shared state and holds the next
 * page number to fetch. It moves forward only when a non-empty page arrives. The lifecycle
 * overrides wrap their super calls with NBS tracing calls.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.base.activity.impl.RecycleViewActivityTwinklingRefresh;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.UserCourseItem;
import com.ks.kaishustory.coursepage.presenter.UserCoursePresenter;
import com.ks.kaishustory.coursepage.presenter.view.UserCourseContract;
import com.ks.kaishustory.coursepage.ui.adapter.UserCourseAdapter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的课程
 */
@Route(path = "/ks_course_center/user_course")
@NBSInstrumented
public class UserCourseActivity extends RecycleViewActivityTwinklingRefresh implements UserCourseContract.View{

    public NBSTraceUnit _nbs_trace;
    private UserCourseContract.Presenter mPresenter;
    private UserCourseAdapter mCourseAdapter;
    /**
     * Backing list handed to the adapter when getAdapter creates it, so it must exist by then.
     */
    private List<UserCourseItem> mUserCourseItems;

    @Override
    protected String getTitleName() {
        return "我的课程";
    }

    @Override
    protected String getUmPageName() {
        return "我的课程页";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_course;
    }

    @Override
    protected int marginBottom(String value) {
        return -1;
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        // Presenter, list and page are set here, ahead of the content view, so getAdapter and the
        // first refresh find them ready.
        mPresenter = new UserCoursePresenter(this);
        mUserCourseItems = new ArrayList<>();
        page = 1;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Starts the refresh layout's refresh as soon as the view is built, so the screen opens in
        // its refreshing state.
        refreshLayout.startRefresh();
    }

    @Override
    public void onRefresh() {
        if(mPresenter != null){
            // A refresh restarts at page 1; onGetUserCourse then clears the old rows before adding
            // the new ones.
            page = 1;
            mPresenter.getUserCourses(this, page);
        }
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Created once; the load-more listener is bound to this recycler, so scrolling to the end
        // calls onLoadMore.
        if(mCourseAdapter == null) {
            mCourseAdapter = new UserCourseAdapter(this, mUserCourseItems);
            mCourseAdapter.setOnLoadMoreListener(this, getRecyclerView());
        }
        return mCourseAdapter;
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        if(mPresenter != null){
            // Page is not reset here, because onGetUserCourse already advanced it to the next
            // unfetched page.
            mPresenter.getUserCourses(this, page);
        }
    }

    @Override
    public void onGetUserCourse(List<UserCourseItem> courseItems) {
        // An empty first page shows the placeholder; the check below then also ends load-more, so
        // paging stops too.
        if(page == 1 && (courseItems == null || courseItems.size() == 0)){
            adapterEmpty(R.drawable.ic_my_message, "暂时没有课程哦~",false);
        }
        // Any null or empty page, first or later, ends loading more and leaves page unchanged.
        if(courseItems == null || courseItems.size() == 0){
            mCourseAdapter.loadMoreEnd();
            return;
        }
        // Only a first-page result replaces the rows; later pages append. Example: page 1 returns
        // 10 items, so the rows are cleared, 10 are added and page becomes 2, and the next
        // load-more asks for page 2.
        if(page == 1){
            mCourseAdapter.getData().clear();
        }
        mCourseAdapter.addData(courseItems);
        page ++;
    }

    @Override
    public void onHideLoading() {
        // Runs after either kind of request, so it stops both the load-more footer and the refresh
        // spinner.
        mCourseAdapter.loadMoreComplete();
        refreshLayout.finishRefreshing();
    }

    @Override
    public void onNetError() {
        // Retry on the error view goes through onRefresh, so it reloads from page 1.
        adapterNetworkError(v -> {
            VdsAgent.lambdaOnClick(v);
            onRefresh();
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so the whole creation is timed.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
