/*
 * Shows a training camp's teacher area as a list, loaded in one request from the presenter by camp
 * id and user role. startActivity puts the camp id, user role and product id into the intent;
 * initContentView reads them, shows an error toast and stops when the camp id is empty, and
 * otherwise shows a loading dialog. onResume calls onRefresh, so the list is fetched again every
 * time the screen returns to the front. refreshTeacherAreData sorts the reply by id, largest
 * first, replaces the list and turns off paging, since the whole list comes in one reply.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampSummaryBean;
import com.ks.kaishustory.coursepage.presenter.CampCommonPresenter;
import com.ks.kaishustory.coursepage.presenter.view.CampCommonContract;
import com.ks.kaishustory.coursepage.ui.adapter.TrainingCampAdapter;
import com.ks.kaishustory.utils.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@NBSInstrumented
public class TrainingCampSummaryActivity extends BaseCommonAudioColumnRecycleViewActivity implements CampCommonContract.CampSummaryView {

    public NBSTraceUnit _nbs_trace;
    private String mCampId;

    /**
     * Role sent to the presenter and adapter; 0 when the intent has no userType extra.
     */
    private int mUserRole = 0;
    public static final String PARAM_CAMPID = "campId";
    public static final String PARAM_USERTYPE = "userType";
    /**
     * Key for the product id extra; it is private, so callers supply the product id through
     * startActivity.
     */
    private static  String PARAM_PRODUCT_ID = "productId";
    private TrainingCampAdapter mAdapter;
    private String mProductId;

    private CampCommonContract.Presenter mPresenter;

    /**
     * start TrainingCampSummaryActivity
     *
     * @param activity
     * @param campId
     */
    public static void startActivity(Context activity, String campId, int userRole, String productId) {
        Intent i = new Intent(activity, TrainingCampSummaryActivity.class);
        i.putExtra(PARAM_CAMPID, campId);
        i.putExtra(PARAM_USERTYPE, userRole);
        i.putExtra(PARAM_PRODUCT_ID, productId);
        // A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if(!(activity instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(i);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_traningcampsummary;
    }

    @Override
    protected String getTitleName() {
        return getString(R.string.trainingcamp_area);
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        mPresenter = new CampCommonPresenter(this);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // Enables pull to refresh, which reloads through onRefresh.
        refreshLayout.setEnableRefresh(true);
        boolean hasException = getIntentData();
        // Without a camp id the screen stays open but skips the loading dialog.
        if (hasException) return;
        showLoadingDialog();
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "teacher_region";
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Refetches on every resume, including the first, so changes made on other screens show up
        // when the user returns.
        onRefresh();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Returns true when the camp id is missing; the teacher-area analytics event is only recorded
     * when it is present.
     */
    private boolean getIntentData(){
        mCampId = getIntent().getStringExtra(PARAM_CAMPID);
        mUserRole = getIntent().getIntExtra(PARAM_USERTYPE, 0);
        mProductId = getIntent().getStringExtra(PARAM_PRODUCT_ID);

        if (TextUtils.isEmpty(mCampId)) {
            ToastUtil.tipDataGetException();
            return true;
        }
        AnalysisBehaviorPointRecoder.teacher_area_show(mProductId, mCampId);
        return false;
    }

    @Override
    public void onRefresh() {
        getSummaryList();
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // The layout manager and adapter are set up once with the role read from the intent. The
        // product id is applied on every call, including the first.
        if(mAdapter == null){
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            getRecyclerView().setLayoutManager(layoutManager);

            mAdapter = new TrainingCampAdapter(mUserRole);
            mAdapter.setEnableLoadMore(true);
            mAdapter.setOnLoadMoreListener(this);
            mAdapter.setProductId(mProductId);
            return mAdapter;
        }
        mAdapter.setProductId(mProductId);
        return mAdapter;
    }


    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected int marginBottom(String playValue) {
        return -1;
    }

    @Override
    protected String getUmPageName() {
        return getString(R.string.trainingcamp_area);
    }

    /**
     * Queries with the current camp id and role; the reply arrives in refreshTeacherAreData.
     */
    public void getSummaryList() {
        mPresenter.queryTeacherArea(this,mCampId, mUserRole);
    }

    @Override
    public void refreshTeacherAreData(List<CampSummaryBean.CampSummaryItem> campDatas) {
        // A null reply is ignored and the refresh indicator is not ended here.
        if(campDatas == null) return;

        // Sorts the given list in place by id, largest first; e.g. ids 3, 7, 5 become 7, 5, 3.
        Collections.sort(campDatas, new Comparator<CampSummaryBean.CampSummaryItem>() {
            @Override
            public int compare(CampSummaryBean.CampSummaryItem t1, CampSummaryBean.CampSummaryItem t2) {
                return t1.id < t2.id ? 1 : -1;
            }
        });
        adapterFresh(campDatas);
        adapterLoadComplete();
        // The whole list arrives in one reply, so load-more is switched off after each refresh.
        bCanloadMore = false;
        endFreshingView();
    }

    @Override
    public void showLoading() {
        // Presenter callbacks map onto the base class's loading dialog.
        showLoadingDialog();
    }

    @Override
    public void hiddeLoading() {
        dismissLoadingDialog();
    }

    /**
     * These lifecycle overrides only bracket the super call with NBS tracing hooks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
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
