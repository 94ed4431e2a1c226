/*
 * Shows the alarms set on the robot device and lets the user add or delete them. The presenter is
 * created before the layout is set. Every onResume sends a select query, so coming back from the
 * alarm setting screen reloads the list. Replies arrive through clockCallback and are parsed into
 * RobotClockData, which switches between the empty and list views and fills ClockItemAdapter.
 * Tapping an item, reported through RobotUpdateNotify.onItemClick, sends a delete request for that
 * alarm's id. Both add buttons open RobotClockSettingActivity with no alarm.
 */
package com.ks.kaishustory.pages.robot.clock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.adapter.robot.ClockItemAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.robot.RobotClockData;
import com.ks.kaishustory.listner.RobotUpdateNotify;
import com.ks.kaishustory.pages.robot.BaseRobotCommonAudioActivity;
import com.ks.kaishustory.pages.robot.clocksetting.RobotClockSettingActivity;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class RobotClockActivity extends BaseRobotCommonAudioActivity implements RobotUpdateNotify<RobotClockData.ClockItem>, ClockContract.View {

    /**
     * Assigned in initContentView; changeView dereferences all three, so it must not run before
     * the content view is set up.
     */
    private View mEmptyView, mNormalView;
    private TextView mRightAddTv;
    private ClockItemAdapter mItemAdapter;
    private ClockPresenter mPresenter;


    //查询闹钟
    public static final int E_CLOUD_ALARM_SELECT = 0;
    //添加闹钟
    public static final int E_CLOUD_ALARM_INSERT = 1;
    //删除闹钟
    public static final int E_CLOUD_ALARM_DELETE = 2;

    //不重复
    public static final int E_REPEAT_EXCEPT = 0;

    //只响一次
    public static final int E_REPEAT_ONCE = 1;

    //每天
    public static final int E_REPEAT_DAY = 2;

    //每周
    public static final int E_REPEAT_WEEK = 3;

    //每个月的今天
    public  static final int E_REPEAT_MONTH = 4;

    //工作日
    public static final int E_REPEAT_WORKDAY = 5;

    //周末
    public static final int E_REPEAT_PURE_WEEKEND = 8;


    /**
     * Only a select reply (eCloud_type 0) updates the screen. Replies to other command types, such
     * as a delete, pass through without changing the list, which is reloaded on the next onResume.
     * A reply that cannot be parsed shows the empty state.
     */
    private void parseInfoJson(String clockString) {
        RobotClockData clockData = RobotClockData.parse(clockString);
        if (clockData == null) {
            changeView(true);
            return;
        }
        if (clockData.eCloud_type == E_CLOUD_ALARM_SELECT) {
            // A null or empty alarm list shows the empty state, but it is still passed to the
            // adapter in place of the previous list.
            if (clockData.vCloudAlarmData == null || clockData.vCloudAlarmData.isEmpty()) {
                changeView(true);
            }else {
                changeView(false);
            }
            mItemAdapter.setNewData(clockData.vCloudAlarmData);
        }
    }

    /**
     * Switches between the empty placeholder and the alarm list. In the empty state the title-bar
     * add text is made INVISIBLE rather than GONE, so it keeps its space while the empty view's
     * own add button takes its role. Each setVisibility is mirrored to VdsAgent so the GrowingIO
     * SDK sees the change.
     */
    private void  changeView(boolean isEmpty) {
        if (isEmpty) {
            mEmptyView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mEmptyView, View.VISIBLE);
            mNormalView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mNormalView, View.GONE);
            mRightAddTv.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(mRightAddTv, View.INVISIBLE);
        }else {
            mEmptyView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mEmptyView, View.GONE);
            mNormalView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mNormalView, View.VISIBLE);
            mRightAddTv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mRightAddTv, View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.robot_clock_activity;
    }

    @Override
    protected String getUmPageRealName() {
        return "闹钟";
    }

    @Override
    protected String getMidTitleName() {
        return "闹钟";
    }

    @Override
    protected void setContentViewBefore() {
        // Built before super.setContentViewBefore so the presenter already exists when the base
        // class continues. Its constructor may call showCusToast on this activity if no device id
        // is saved.
        mPresenter = new ClockPresenter(this);
        super.setContentViewBefore();
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        AnalysisBehaviorPointRecoder.machine_alarm_show();
        mRightAddTv = (TextView) findViewById(R.id.robot_title_right_tv);
        mRightAddTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                //带参数是编辑，不带参数是添加
                RobotClockSettingActivity.startActivity(getContext(), null);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mNormalView = findViewById(R.id.robot_clock_normal_v);
        mEmptyView = findViewById(R.id.robot_clock_empty_v);
        View mEmptyAddView = findViewById(R.id.robot_clock_emtpy_add_btn);
        mEmptyAddView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                RobotClockSettingActivity.startActivity(getContext(), null);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.robot_clock_recycler_view);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        // The adapter gets this activity as its RobotUpdateNotify, the interface whose onItemClick
        // sends the delete request.
        mItemAdapter = new ClockItemAdapter(this);
        recyclerView.setAdapter(mItemAdapter);
        recyclerView.addOnItemTouchListener(mItemAdapter.innerItemListener);
    }

    @Override
    protected boolean isFragmentPage() {
        return false;
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        //查询闹钟
        mPresenter.sendClockCommond(E_CLOUD_ALARM_SELECT, null);
        // The select query is sent before super.onResume on every resume, including the first one
        // after creation; its reply arrives later through clockCallback.
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onItemClick(RobotClockData.ClockItem item) {
        // A null item is ignored. If the adapter holds no rows the empty state is shown, and the
        // delete request below is still sent.
        if (item == null) {return;}
        if (mItemAdapter.getData() == null || mItemAdapter.getData().isEmpty()) {
            changeView(true);
        }
        // Delete payload example: an item with lAlarmId 42 yields vCloudAlarmData [{lAlarmId:42}],
        // sent with eCloud_type 2 (E_CLOUD_ALARM_DELETE).
        JSONArray clockDataList = new JSONArray();
        JSONObject deleteJsonObj = new JSONObject();
        deleteJsonObj.put("lAlarmId", item.lAlarmId);
        clockDataList.add(deleteJsonObj);
        //删除闹钟
        mPresenter.sendClockCommond(E_CLOUD_ALARM_DELETE, clockDataList);
    }

    @Override
    public void clockCallback(String response) {
        // A null or empty reply shows a toast and skips parsing, leaving the current list and view
        // state unchanged.
        if (TextUtils.isEmpty(response)) {
            ToastUtil.showCustom("返回数据异常");
            return;
        }
        parseInfoJson(response);
    }

    @Override
    public void showCusToast(String toastString) {
        ToastUtil.showCustom(toastString);
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, RobotClockActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the NBS agent covers the whole creation; the
        // other lifecycle overrides below bracket their super calls the same way.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }
    @Override
    public boolean onKeyDown(int key,KeyEvent event){
        NBSActionInstrumentation.onKeyDownAction(key,this.getClass().getName());
        return super.onKeyDown(key,event);
    }
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
    public NBSTraceUnit _nbs_trace;
}
