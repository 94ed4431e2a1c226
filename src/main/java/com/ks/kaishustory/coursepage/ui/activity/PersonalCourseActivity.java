/*
 * Shows one user's courses as a paged list under a header with their avatar, nickname and camp,
 * star and homework counts. initContentView creates the presenter, builds the header and asks for
 * page 1 for the user id taken from the launching intent. Results arrive through the view methods:
 * refreshData fills the header and paging state, and refreshListData fills the list. mPageNo is
 * shared by all paging paths: onRefresh resets it, onLoadMore advances it, loadNextPageFailed
 * rolls it back and refreshData overwrites it from the server's page info. The lifecycle and key
 * overrides wrap each super call with NBS tracing calls.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommonTabItem;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.PersonalCourseBean;
import com.ks.kaishustory.coursepage.presenter.CampCommonPresenter;
import com.ks.kaishustory.coursepage.presenter.view.CampCommonContract;
import com.ks.kaishustory.coursepage.ui.adapter.PersonalCourseAdapter;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.view.TranslateDraweeView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class PersonalCourseActivity extends BaseCommonAudioColumnRecycleViewActivity implements CampCommonContract.View<PersonalCourseBean, CampCommonTabItem> {

    /**
     * Intent extra key: startActivity writes it and setContentViewBefore reads it, so both must
     * use this same constant.
     */
    public static final String PARAM_USER_ID = "userId";

    public NBSTraceUnit _nbs_trace;

    private View mHeaderView;
    private TranslateDraweeView mIvUserIcon;
    private TextView mTvUserName;
    private TextView mTvClassCount;
    private TextView mTvStarCount;
    private TextView mTvHomeworkCount;

    /**
     * Holds only the page-1 items, which are replaced on each refresh; later pages go straight to
     * the adapter and are not added here.
     */
    List<CampCommonTabItem> mCourseItems;
    private PersonalCourseAdapter mPersonalAdapter;
    private CampCommonContract.Presenter mPresenter;
    /**
     * One-based page counter; the next request always sends this value.
     */
    private int mPageNo = 1;
    private String mUserId;

    private final String TITLE_NAME = "个人课程";


    /**
     * A non-Activity context has no task to launch into, so FLAG_ACTIVITY_NEW_TASK is added;
     * Android refuses the start without it.
     */
    public static void startActivity(Context context, String userId) {
        Intent intent = new Intent(context, PersonalCourseActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(PARAM_USER_ID, userId);
        context.startActivity(intent);
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected int marginBottom(String taskPlayBtnUrl) {
        return -1;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.common_layout_recyclerview_with_titlebar;
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        mCourseItems = new ArrayList<>();
        // A missing extra leaves mUserId null, and it is passed to the presenter unchanged.
        mUserId = getIntent().getStringExtra(PARAM_USER_ID);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // The presenter is created here, so onRefresh and onLoadMore check it for null in case
        // they fire before this point.
        mPresenter = new CampCommonPresenter(this);

        ((ImageView) findViewById(R.id.iv_back)).setImageResource(R.drawable.title_back);

        View shareView = findViewById(R.id.view_share_pro_detail);
        shareView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(shareView, View.GONE);
        ((TextView) findViewById(R.id.bar_title_detais_pro_detail)).setText(TITLE_NAME);

        // refreshData writes to the header views without null checks, so the header must exist
        // before the first request goes out.
        createHeaderView();
        onLoadData();
        AnalysisBehaviorPointRecoder.my_course_show();
    }

    private void onLoadData() {
        mPresenter.queryPersonalCourseData(this, mUserId, mPageNo);
    }

    /**
     * Inflates only once; both initContentView and getAdapter call this, and the null check makes
     * them share one header view.
     */
    private View createHeaderView() {
        if (mHeaderView == null) {
            mHeaderView = View.inflate(this, R.layout.layout_personal_course_header, null);
            mIvUserIcon = (TranslateDraweeView) mHeaderView.findViewById(R.id.iv_icon_img);
            mTvUserName = (TextView) mHeaderView.findViewById(R.id.tv_username);

            // Clicks on the rule button go to this activity's onClick.
            mHeaderView.findViewById(R.id.btn_start_rule).setOnClickListener(this);

            mTvClassCount = (TextView) mHeaderView.findViewById(R.id.tv_class_count);
            mTvStarCount = (TextView) mHeaderView.findViewById(R.id.tv_star_count);
            mTvHomeworkCount = (TextView) mHeaderView.findViewById(R.id.tv_homework_count);
        }

        return mHeaderView;
    }


    @Override
    public void onRefresh() {
        if (mPresenter != null) {
            // Going back to page 1 makes refreshListData replace the list rather than append to
            // it.
            mPageNo = 1;
            mPresenter.queryPersonalCourseData(this, mUserId, mPageNo);
        }
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Built once: the activity is registered as the load-more listener, and the header is
        // added before the adapter is bound to the RecyclerView.
        if (mPersonalAdapter == null) {
            mPersonalAdapter = new PersonalCourseAdapter();
            getRecyclerView().addOnItemTouchListener(mPersonalAdapter.innerItemListener);
            mPersonalAdapter.setEnableLoadMore(true);
            mPersonalAdapter.setOnLoadMoreListener(this);

            mPersonalAdapter.addHeaderView(createHeaderView());

            mPersonalAdapter.bindToRecyclerView(getRecyclerView());
        }
        return mPersonalAdapter;
    }

    @Override
    public void refreshListData(List<CampCommonTabItem> resultList) {
        // The refresh indicator is stopped even when there is no adapter to fill.
        endFreshingView();
        if (mPersonalAdapter == null) {
            return;
        }
        // Branches on mPageNo as it stands when the list arrives; for example, after onLoadMore
        // moves it from 1 to 2, the results are appended with adapterLoadMore instead of replacing
        // mCourseItems.
        if (mPageNo == 1) {
            mCourseItems.clear();
            mCourseItems.addAll(resultList);
            adapterFresh(mCourseItems);
        } else {
            adapterLoadMore(resultList);
        }
    }

    @Override
    public void refreshData(PersonalCourseBean list) {
        if (list == null) return;
        PersonalCourseBean.CoursePageInfo pageInfo = list.getPageInfo();
        if(pageInfo != null){
            // The server's page number overrides the local counter, and isMore sets bCanloadMore,
            // which onLoadMore checks before requesting another page.
            mPageNo = pageInfo.getPageNo();
            bCanloadMore = pageInfo.isMore();
            if(!bCanloadMore){
                // Tells the adapter that no more pages follow, so it stops asking for more.
                getAdapter().loadMoreEnd();
            }
        }

        int campCount = list.getCampCount();
        String headImg = list.getHeadImg();
        // A null or empty URL leaves the avatar view as it was.
        if(!TextUtils.isEmpty(headImg)){
            ImagesUtils.bindFresco(mIvUserIcon, headImg);
        }

        // The counts are ints turned into text; every call overwrites all four header fields.
        mTvUserName.setText(list.getNickname());
        mTvClassCount.setText(String.valueOf(campCount));
        mTvStarCount.setText(String.valueOf(list.getStarCount()));
        mTvHomeworkCount.setText(String.valueOf(list.getTaskCount()));
    }

    @Override
    public void loadNextPageFailed() {
        // roll back the page number that onLoadMore advanced
        if (mPageNo > 1) {
            mPageNo -= 1;
        } else {
            mPageNo = 1;
        }
    }

    @Override
    protected void onLoadMore() {
        // Nothing is sent when the server reported no more pages; the counter is advanced before
        // the request, and loadNextPageFailed undoes that if the request fails.
        if (mPresenter != null && bCanloadMore) {
            mPageNo += 1;
            mPresenter.queryPersonalCourseData(this, mUserId, mPageNo);
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        VdsAgent.onClick(this, view);
        // super.onClick runs for every view, and only the rule button gets extra handling below.
        super.onClick(view);
        if (view.getId() == R.id.btn_start_rule) {
            // Opens the star-rule dialog; its only listener just logs the tap, and no second
            // listener is passed.
            DialogFactory.showStarRuleDialog(this, new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    VdsAgent.onClick(this, view);
                    LogUtil.d("点击我知道了");
                    NBSActionInstrumentation.onClickEventExit();
                }
            }, null);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the pull-to-refresh indicator when the screen is left, so it is not still running
        // when the user comes back.
        endFreshingView();
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hiddeLoading() {
        dismissLoadingDialog();
    }

    @Override
    public String getCurBigDataPageCodeName(){
        return "my_course";
    }

    @Override
    protected String getTitleName() {
        return TITLE_NAME;
    }

    @Override
    protected String getUmPageName() {
        return TITLE_NAME;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the base class's setup is timed too.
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
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The state monitor is told about the start before super.onStart runs, and the end marker
        // follows it, as in the other lifecycle overrides.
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
