/*
 * Screen listing the speaker's skills. It creates a SkillPresenter, sets up a RecyclerView with
 * its adapter, shows a loading dialog and asks the presenter for the list. The presenter answers
 * through the two SkillContract.View callbacks: one hides the dialog, the other delivers the items
 * to the adapter. The lifecycle overrides wrap each super call with NBS trace or monitor calls.
 */
package com.ks.kaishustory.pages.robot.skill;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import com.ks.kaishustory.adapter.robot.SkillCenterRecylcerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.robot.RobotSkillListData;
import com.ks.kaishustory.pages.robot.BaseRobotCommonAudioActivity;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

@NBSInstrumented
public class RobotSkillCenterActivity extends BaseRobotCommonAudioActivity implements SkillContract.View {
    private SkillPresenter mPresenter;
    private SkillCenterRecylcerAdapter mRecyclerAdapter;

    @Override
    protected void setContentViewBefore() {
        // Built here so the presenter already exists when initContentView calls getSkillList.
        mPresenter = new SkillPresenter(this);
        super.setContentViewBefore();
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // Records the skill page view for behaviour analytics each time the content view is set
        // up.
        AnalysisBehaviorPointRecoder.machine_skill_show();

        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.skillcenter_recyclerview);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        mRecyclerAdapter = new SkillCenterRecylcerAdapter();
        mRecyclerView.setAdapter(mRecyclerAdapter);

        // The presenter dismisses this dialog through dimissReqestLoading on every response, valid
        // or not, and on error.
        showLoadingDialog();
        mPresenter.getSkillList(this);
    }

    /**
     * Static launcher; the flag check lets it be called with a non-Activity context.
     */
    public static void startActivity(Context context){
        Intent intent = new Intent(context, RobotSkillCenterActivity.class);
        if(!(context instanceof Activity)){  //application context需要增加标记
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.robot_activity_skillcenter;
    }

    @Override
    protected String getMidTitleName() {
        return "技能中心";
    }

    @Override
    protected String getUmPageRealName() {
        return "技能中心";
    }

    @Override
    public void dimissReqestLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void onResponse(List<RobotSkillListData.SkillItem> skillItems) {
        // A null or empty list keeps whatever the adapter already shows instead of clearing it.
        if(skillItems == null || skillItems.isEmpty()){
            return;
        }
        mRecyclerAdapter.setNewData(skillItems);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean isFragmentPage() {
        return false;
    }
    /**
     * Trace unit field used by the NBS instrumentation.
     */
    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the end marker follows it, so the base class's
        // create work falls inside the measured span.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int key, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(key,this.getClass().getName());
        return super.onKeyDown(key, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // The stop is reported to the monitor before the base class handles it, the reverse of the
        // order in onStart.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
