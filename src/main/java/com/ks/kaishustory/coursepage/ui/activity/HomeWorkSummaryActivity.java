/*
 * Shows, for one training-camp stage, a list of its courses with their task counts, and each row
 * opens that course's page. startActivity packs the camp, stage, start time, type and product id
 * into the intent, and initContentView reads them back and builds the header. When the camp id is
 * 0 the header is not built at all. Every onResume asks CampCommonPresenter for the stage's course
 * tasks. The presenter answers through refreshStageCourseTaskData, which rebuilds the rows inside
 * a LinearLayout; the presenter itself is created in setContentViewBefore and reused by every
 * later query.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.StageCourseTaskBean;
import com.ks.kaishustory.coursepage.presenter.CampCommonPresenter;
import com.ks.kaishustory.coursepage.presenter.view.CampCommonContract;
import com.ks.kaishustory.coursepage.widgets.TrainingCampItemView;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

/**
 * 家庭作业反馈总结
 **/
@NBSInstrumented
public class HomeWorkSummaryActivity extends BaseCommonAudioColumnActivity implements CampCommonContract.HomeSummaryView {
    /**
     * Intent extra keys shared by startActivity and getIntentData; the camp id and user type are
     * written under literal keys instead.
     */
    private static final String PARAM_CLASS_START_TIME = "classStartTime";
    private static final String PARAM_STAGE_ID = "stageId";
    private static final String PARAM_PRODUCT_ID = "productId";
    private static final String PARAM_STAGE = "stage";
    public static final String PARAM_TYPE = "type";
    public NBSTraceUnit _nbs_trace;
    private CampCommonContract.Presenter mPresenter;
    private String mProductId;

    /**
     * When the context is not an Activity, FLAG_ACTIVITY_NEW_TASK is added, because Android needs
     * a new task to start an activity from outside an activity context.
     */
    public static void startActivity(Context context, long campId, long stageId, int stage, int userType, long classStartTime, int type,String productId) {
        Intent intent = new Intent(context, HomeWorkSummaryActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("campId", campId);
        intent.putExtra("userType", userType);
        intent.putExtra(PARAM_STAGE_ID, stageId);
        intent.putExtra(PARAM_CLASS_START_TIME, classStartTime);
        intent.putExtra(PARAM_STAGE, stage);
        intent.putExtra(PARAM_TYPE, type);
        intent.putExtra(PARAM_PRODUCT_ID,productId);
        context.startActivity(intent);
    }


    private TextView mTvPeriods;
    private TextView mTvDate;
    private LinearLayout mLayoutContainer;
    private long mCampId;
    private long mStageId, mClassStarttime;
    private int mStage;
    private int mType;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_homeworksummary;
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
    protected String getUmPageName() {
        return null;
    }

    @Override
    protected String getTitleName() {
        return getString(R.string.trainingcamp_area);
    }

    @Override
    protected int marginBottom(String activityName) {
        return -1;
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        mPresenter = new CampCommonPresenter(this);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // When getIntentData reports a camp id of 0, initView is skipped, so the header text and
        // the row container stay unset.
        if (getIntentData()) return;
        initView();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Querying here rather than once at creation reloads the task counts each time the page
        // comes back to the foreground, for example after returning from a course page.
        getHomeWorkSummary();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Numeric extras default to 0. Returns true, meaning the caller should stop, only when the
     * camp id is 0, after a data-error toast; otherwise it logs the show event with the product,
     * stage and camp ids and returns false.
     */
    private boolean getIntentData() {
        mCampId = getIntent().getLongExtra("campId", 0);
        mStageId = getIntent().getLongExtra(PARAM_STAGE_ID, 0);
        mClassStarttime = getIntent().getLongExtra(PARAM_CLASS_START_TIME, 0);
        mProductId = getIntent().getStringExtra(PARAM_PRODUCT_ID);
        mType = getIntent().getIntExtra(PARAM_TYPE, 0);
        mStage = getIntent().getIntExtra(PARAM_STAGE, 0);
        if (mCampId == 0) {
            ToastUtil.tipDataGetException();
            return true;
        }
        AnalysisBehaviorPointRecoder.teacher_work_show(mProductId, mStageId, String.valueOf(mCampId));
        return false;
    }

    private void initView() {
        mLayoutContainer = (LinearLayout) findViewById(R.id.layout_container);
        mTvPeriods = (TextView) findViewById(R.id.tv_periods);
        mTvDate = (TextView) findViewById(R.id.tv_date);
        mTvPeriods.setText(getString(R.string.trainingcamp_periods, mStage));
        // The pattern keeps only the month and day of the start time, inserted into the start-time
        // string.
        String date = DateTimeUtil.getDateStringByPattern(mClassStarttime, "MM月dd日");
        mTvDate.setText(getString(R.string.trainingcamp_start_time, date));
    }

    /**
     * The presenter reports back through refreshStageCourseTaskData and the
     * showLoading/hiddeLoading callbacks.
     */
    public void getHomeWorkSummary() {
        showLoadingDialog();
        mPresenter.queryStageCourseTask(this, mStageId, mType);
    }

    @Override
    public void refreshStageCourseTaskData(StageCourseTaskBean bean) {
        // A null response is ignored, so rows from the previous load stay on screen.
        if (bean == null) return;
        parseResponseData(bean);
    }


    private StageCourseTaskBean parseResponseData(StageCourseTaskBean bean) {
        // The container is null when initView was skipped for a camp id of 0, and then nothing is
        // drawn.
        if (mLayoutContainer == null) return bean;
        // Clearing first stops repeated onResume loads from stacking duplicate rows.
        mLayoutContainer.removeAllViews();
        // Rows are built only for errcode 0 with a result list; any other response leaves the
        // container empty after the clear above.
        if (bean != null && bean.result != null && bean.errcode == 0) {
            List<StageCourseTaskBean.StageCourseTask> list = bean.result;
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    StageCourseTaskBean.StageCourseTask data = list.get(i);
                    TrainingCampItemView itemView = new TrainingCampItemView(this);
                    itemView.setBackgroundColor(getResources().getColor(R.color.white));
                    itemView.setPadding(ScreenUtil.dp2px(14), 0, 0, 0);
                    // Each row spans the full width and is 55dp tall, with 14dp of left padding
                    // set above.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(55));
                    itemView.setEnableLeftIcon(false).setLeftText(data.courseName)
                            .setContentNumber(data.taskCount).setEnableBottomLine(false).refreshLayout();
                    itemView.setLayoutParams(params);
                    mLayoutContainer.addView(itemView);
                    // params is the object already attached to this row, so setting it here gives
                    // only the last row a 20dp bottom margin; with 4 courses, only i == 3 gets it.
                    if (i == list.size() - 1) params.bottomMargin = ScreenUtil.dp2px(20);
                    // The lambda captures this iteration's data, so each row logs and opens its
                    // own course id, passed with the page's type.
                    itemView.setOnClickListener(v -> {
                        VdsAgent.lambdaOnClick(v);
                        AnalysisBehaviorPointRecoder.teacher_work_mcorse_click(mProductId, String.valueOf(mStageId), String.valueOf(data.courseId), String.valueOf(mCampId));
                        TrainingCampCourseActivity.startActivity(this, data.courseId, mType);
                    });
                }
            }
        }
        return bean;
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
    public String getCurBigDataPageCodeName() {
        return "teacher_worker_region";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The instrumentation calls bracket each lifecycle super call with begin and end markers;
        // onResume, onRestart, onStart and onStop follow the same pattern.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is reported to instrumentation and then handled normally by the
        // superclass.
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
