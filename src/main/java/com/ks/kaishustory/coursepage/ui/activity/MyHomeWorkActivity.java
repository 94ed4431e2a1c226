/*
 * Sets up the shared training-camp list base to show the user's homework. setContentViewBefore
 * switches the base flags to homework mode without a list header, and both header hooks are left
 * empty. onCreate reads the camp, stage and product ids from the intent. A zero camp id shows a
 * toast and skips loading. Otherwise the first page is queried when the network is available, and
 * the no-data layout is shown when it is not. A DeleteCommentEvent reloads the list after 300 ms.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.event.DeleteCommentEvent;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import org.greenrobot.eventbus.Subscribe;

@NBSInstrumented
public class MyHomeWorkActivity extends BaseTrainingCampListActivity {

    public NBSTraceUnit _nbs_trace;

    private final String MY_HOMEWORK_TITLE = "我的作业";

    /**
     * The extra keys must match the ones read in getIntentData. A context that is not an Activity
     * needs FLAG_ACTIVITY_NEW_TASK.
     */
    public static void startAcitivity(Context context, int campId, int stegeId, String lPlanProductId) {
        Intent intent = new Intent(context, MyHomeWorkActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("param_camp_id", campId);
        intent.putExtra("param_stege_id", stegeId);
        intent.putExtra("param_product_id", lPlanProductId);

        context.startActivity(intent);
    }

    @Override
    protected void setContentViewBefore() {
        // super runs first so that the values below override whatever the base class sets.
        super.setContentViewBefore();
        mContentType = 3;
        mShowType = 2;                     // 我的作业

        mHasHomeWork = true;
        mHasRecycleHeader = false;
    }

    @Override
    protected void inflateListRecycleViewHeader() {

    }

    @Override
    protected String getTitleName() {
        return MY_HOMEWORK_TITLE;
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "my_work";
    }

    @Override
    protected String getUmPageName() {
        return MY_HOMEWORK_TITLE;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // This runs before the intent check, so the top view is set up even when the camp id is
        // missing.
        initDefaultListTopView();

        // getIntentData returns true when the data is unusable. The early return still closes the
        // create trace.
        if (getIntentData()) {
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }

        // Without a network no request is made; a total of 0 makes the no-data layout visible.
        if (CommonBaseUtils.isNetworkAvailable()) {
            showLoadingDialog();
            onRefresh();
        } else {
            updateListTotalCount(0);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Returns true when loading must stop. The stage id is stored in mContentId. A camp id of 0,
     * which is also the default when the extra is absent, counts as missing. The product id may be
     * null. The show event is recorded only for a usable camp id.
     */
    private boolean getIntentData() {
        mCampId = getIntent().getIntExtra("param_camp_id", 0);
        mContentId = getIntent().getIntExtra("param_stege_id", 0);
        mProductId = getIntent().getStringExtra("param_product_id");

        if (mCampId == 0) {
            ToastUtil.tipDataGetException();
            return true;
        }

        AnalysisBehaviorPointRecoder.homework_common_event("show", mProductId, String.valueOf(mContentId), String.valueOf(mCampId));

        return false;
    }

    @Override
    protected void queryHeaderData() {
        // 我的作业页面不需要
    }


    @Subscribe
    public void onHomeworkDeleteEvent(DeleteCommentEvent event) {
        if (event == null) {
            return;
        }

        if (mHandler != null) {
            mHandler.postDelayed(() -> onRefresh(), 300);
        }
    }

    @Override
    protected void updateListTotalCount(int totalCount) {
        if (totalCount == 0) {
            if (mLayoutGlobalNoData != null) {
                mLayoutGlobalNoData.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mLayoutGlobalNoData, View.VISIBLE);
            }
        } else {
            if (mLayoutGlobalNoData != null) {
                mLayoutGlobalNoData.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mLayoutGlobalNoData, View.GONE);
            }
        }
    }

    @Override
    protected boolean canBackPressed() {
        AnalysisBehaviorPointRecoder.list_home_work_back();
        return true;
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
