/*
 * Drives a reminder-settings screen for one training-camp stage, with a WeChat row, an app row and
 * a calendar row, each built from a CampRemindItem. Ids read from intent extras feed presenter
 * queries for the notice settings and the course data. The results come back through the
 * CampRemindContract.View methods this class implements, which set the switches or reveal the
 * calendar row. User toggles turn into presenter requests, except turning WeChat on while unbound,
 * which first opens WeChat's subscribe-message flow and finishes when a BindCampMsgEvent arrives.
 * Whenever the code sets a switch itself, it arms an isReset flag so the listener ignores that
 * echoed callback.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CalendarRemindInfo;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampNoticeBean;
import com.ks.kaishustory.coursepage.presenter.CampRemindPresenter;
import com.ks.kaishustory.coursepage.presenter.view.CampRemindContract;
import com.ks.kaishustory.coursepage.ui.widget.CampRemindItem;
import com.ks.kaishustory.coursepage.util.CalendarReminderUtils;
import com.ks.kaishustory.event.BindCampMsgEvent;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.wxapi.SubscribeMessageUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class CampReminderActivity extends KSAbstractActivityBottomBar implements CampRemindContract.View {
    public NBSTraceUnit _nbs_trace;
    private final String TITLE_NAME = "提醒管理";
    /**
     * Compared with isBinding from the notice settings; when equal, WeChat toggles go straight to
     * the presenter instead of the WeChat subscribe flow.
     */
    private final int AREADY_BIND = 1;
    private CampRemindItem mWechatItem;
    private CampRemindItem mAppItem;
    private CampRemindItem mCalendarItem;
    private CampRemindContract.Presenter mPresenter;
    private String mProductId;
    private int mStageId;
    private int mCampId;
    private int mCampSystemId;
    private String mCampName;
    private ArrayList<CalendarRemindInfo> mRemindCalendarInfo;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; it
     * shares the value 1 with AREADY_BIND only by coincidence of use.
     */
    private static final int REQUEST_CALENDAR = 1;
    /**
     * Set only when the WeChat switch is turned on while unbound, so onSubscribeMessageEvent knows
     * the bus event must finish that toggle rather than a bind-button tap.
     */
    private boolean isNeedOpenWechatNotice;
    /**
     * Stays 0 until refreshNoticeStatus runs, so a WeChat toggle made before the settings load
     * takes the unbound path.
     */
    private int isBinding;
    private int mCampType;  //大课类型
    private int mCampSystemType; // 1 代表是英语系统课
    /**
     * One-shot guard: when true, the next WeChat listener callback clears it and returns without
     * sending a request or recording analytics.
     */
    private boolean isResetWechatBtn;
    private boolean isResetAppBtn;
    /**
     * Last state the app switch reported, including states the code set itself;
     * refreshSubscribeResult compares against it to decide whether setting the switch will produce
     * a callback.
     */
    private boolean mAppSwitchChecked;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_camp_remind;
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
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected int marginBottom(String pageTag) {
        return -1;
    }

    @Override
    protected void setContentViewBefore() {
        // The bus registration here is undone in onDestroy; missing int extras default to 0 and
        // missing string extras give null.
        super.setContentViewBefore();
        BusProvider.getInstance().register(this);
        mPresenter = new CampRemindPresenter(this);
        mProductId = getIntent().getStringExtra("productId");
        mStageId = getIntent().getIntExtra("stageId", 0);
        mCampId = getIntent().getIntExtra("campId", 0);
        mCampSystemId = getIntent().getIntExtra("campSystemId", 0);
        mCampName = getIntent().getStringExtra("campName");
        mCampType = getIntent().getIntExtra("campType", 0);
        mCampSystemType = getIntent().getIntExtra("campSystemType", 0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mWechatItem = findViewById(R.id.view_wechat_remind);
        mAppItem = findViewById(R.id.view_app_remind);
        mCalendarItem = findViewById(R.id.view_calendar_remind);
        // The calendar row stays hidden unless refreshCalendarRemindList receives a non-empty
        // list.
        mCalendarItem.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mCalendarItem, View.GONE);
        findViewById(R.id.tv_question).setOnClickListener(this);
        findViewById(R.id.tv_course_detail).setOnClickListener(this);
        setWechatItem();
        setAppItem();
        setCalendarItem();
        // Runs after the three rows are configured, so any result that arrives later updates
        // switches that already carry their listeners.
        loadData();
    }

    //回到页面时关闭加载框
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Closes the dialog opened by toSubscribeMessage when the user comes back from WeChat,
        // even if no BindCampMsgEvent is delivered.
        dismissLoadingDialog();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private void loadData() {
        mPresenter.queryNoticeSetting(this, mCampId, mStageId, mCampSystemId);
        // Picks which course data to load, for example campSystemType 0 and campType 3 goes to
        // queryEnglishCourseData, and campType 5 goes to queryCourseListData.
        if (mCampSystemType == 1) {  //系统课的通知配置
            mPresenter.queryEnglishCourseData(this, mStageId);
        } else {
            //campType 为 3 的查英语数据，其余查课程列表
            if (mCampType == 3) {
                mPresenter.queryEnglishCourseData(CampReminderActivity.this, mStageId);
            } else {
                mPresenter.queryCourseListData(CampReminderActivity.this, mStageId);
            }
        }
    }

    /**
     * 获取提醒开关
     */
    @Override
    public void refreshNoticeStatus(CampNoticeBean data) {
        // A null result leaves both switches and isBinding unchanged.
        if (null == data) return;
        if (null != mWechatItem) {
            // The flag is armed only for the value 1, so any other non-zero value opens the switch
            // without a guard and the listener then treats the change as a user toggle.
            if (data.getWechatNotice() == 1) {
                isResetWechatBtn = true;
            }
            mWechatItem.getViewBuilder().setSwitchBtnOpen(data.getWechatNotice() != 0);

            if (data.getWechatNotice() == 1) {
                mWechatItem.getViewBuilder().setSwitchDesc2ViewShow(true);
            }
        }

        if (null != mAppItem) {
            if (data.getAppNotice() == 1) {
                isResetAppBtn = true;
            }
            mAppItem.getViewBuilder().setSwitchBtnOpen(data.getAppNotice() != 0);
        }

        // Later WeChat toggles use this value to choose between a direct status change and the
        // subscribe flow.
        isBinding = data.getIsBinding();
    }

    /**
     * 微信提醒操作
     */
    @Override
    public void refreshWechatNoticeResult(int wechatNoticeState) {
        // The mapping is inverted: a state of 1 turns the switch off and hides the bind hint, and
        // any other value turns both on. The guard is armed even when the switch already shows
        // that state.
        if (null != mWechatItem) {
            isResetWechatBtn = true;
            mWechatItem.getViewBuilder().setSwitchBtnOpen(wechatNoticeState != 1);
            mWechatItem.getViewBuilder().setSwitchDesc2ViewShow(wechatNoticeState != 1);
        }
    }

    /**
     * 订阅提醒操作
     */
    @Override
    public void refreshSubscribeResult(boolean status) {
        if (null != mAppItem) {
            // Armed before setSwitchBtnOpen, only when the state changes, so that the echoed
            // callback does not resubscribe or cancel again.
            if (status != mAppSwitchChecked) {
                isResetAppBtn = true;
            }
            mAppItem.getViewBuilder().setSwitchBtnOpen(status);
        }
    }

    /**
     * 获取日历提醒
     */
    @Override
    public void refreshCalendarRemindList(ArrayList<CalendarRemindInfo> data) {
        // The list is stored even when null or empty, and in that case toAddCalendar does nothing.
        mRemindCalendarInfo = data;
        if (null != data && data.size() > 0) {
            if (null != mCalendarItem) {
                mCalendarItem.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mCalendarItem, View.VISIBLE);
            }
        }
    }

    private void setWechatItem() {
        mWechatItem.getViewBuilder()
                .setTitle("微信提醒")
                .setDescribe1("接收课程提醒通知")
                .setShowDescribe1Icon(true)
                .setInitShowDescribe2View(true)
                .setShowDesc1Icon()
                .setDescribe2("去微信绑定接收通知的微信号")
                .setDesc2ClickListener(this)
                .setSwitchButtonClick(new SwitchButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                        // The guard check must come before the analytics call and the requests, so
                        // code-driven switch changes are neither reported nor sent back to the
                        // server.
                        Log.d("qyc", "onCheckedChanged: " + isChecked);
                        if (isResetWechatBtn) {
                            isResetWechatBtn = false;
                            return;
                        }
                        //微信绑定
                        AnalysisBehaviorPointRecoder.mcorse_remind_button_click(String.valueOf(mStageId), "wx", String.valueOf(mCampSystemId));
                        // When already bound, the bind hint is shown and the new state goes out as
                        // 1 or 0.
                        if (isBinding == AREADY_BIND) {//已经绑定微信 直接调接口设置
                            mWechatItem.getViewBuilder().setSwitchDesc2ViewShow(true);
                            mPresenter.changeWechatNoticeStatus(CampReminderActivity.this, isChecked ? 1 : 0, mCampId, mStageId, mCampSystemId);
                        } else {  //没有绑定微信 跳微信订阅页面
                            // Unbound and turning on: the request is deferred until WeChat reports
                            // the outcome through onSubscribeMessageEvent.
                            if (isChecked) {
                                isNeedOpenWechatNotice = true;
                                mWechatItem.getViewBuilder().setSwitchDesc2ViewShow(true);
                                toSubscribeMessage();
                            } else {
                                // isChecked is always false here, so this sends 0 without needing
                                // a binding.
                                mPresenter.changeWechatNoticeStatus(CampReminderActivity.this, isChecked ? 1 : 0, mCampId, mStageId, mCampSystemId);
                            }
                        }
                    }
                })
                .build();
        // Overrides the builder's initial showing of the second description, so the bind hint
        // stays hidden until a notice state of 1 or a toggle shows it.
        mWechatItem.getViewBuilder().setSwitchDesc2ViewShow(false);
    }

    /**
     * 点击返回按钮改变UI
     */
    @Override
    public void hideBindWechatView() {
        if (null != mWechatItem) {
            mWechatItem.getViewBuilder().setSwitchDesc2ViewShow(false);
        }
    }

    private void setAppItem() {
        mAppItem.getViewBuilder()
                .setTitle("APP提醒")
                .setDescribe1("接收课程提醒通知")
                .setSwitchButtonClick(new SwitchButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                        Log.d("qyc", "mAppItem: " + isChecked);
                        // Recorded before the guard check so the value also tracks switch changes
                        // the code made itself.
                        mAppSwitchChecked = isChecked;
                        if (isResetAppBtn) {
                            isResetAppBtn = false;
                            return;
                        }
                        //app订阅
                        AnalysisBehaviorPointRecoder.mcorse_remind_button_click(String.valueOf(mStageId), "app", String.valueOf(mCampSystemId));

                        // English system courses (mCampSystemType 1) use noticeType 19 and the
                        // system id. Because mCampId itself is overwritten, every later call that
                        // passes mCampId, including WeChat status changes, sends mCampSystemId
                        // from then on.
                        int noticeType = 11;
                        if (mCampSystemType == 1) {  //英语的noticeType传19
                            noticeType = 19;
                            mCampId = mCampSystemId;
                        }
                        if (isChecked) {
                            mPresenter.subscripAlbum(CampReminderActivity.this, mCampId, noticeType);
                        } else {
                            //取消专辑订阅
                            mPresenter.cancelSubscripAlbum(CampReminderActivity.this, mCampId, noticeType);
                        }
                    }
                })
                .build();
    }

    private void setCalendarItem() {
        mCalendarItem.getViewBuilder()
                .setTitle("日历提醒")
                .setDescribe1("将课程表添加到日历")
                .setShowCanendarBtn()
                .setCalendarClickListener(this)
                .build();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        VdsAgent.onClick(this, view);
        super.onClick(view);
        // The bind view opens the subscribe flow without setting isNeedOpenWechatNotice, so its
        // returning event only closes the loading dialog.
        if (view.getId() == R.id.cl_bind_wechat) {
            //微信绑定
            toSubscribeMessage();
            AnalysisBehaviorPointRecoder.mcorse_remind_button_click(String.valueOf(mStageId), "bind", String.valueOf(mCampSystemId));
        } else if (view.getId() == R.id.tv_to_calendar) {
            //日历提醒
            AnalysisBehaviorPointRecoder.mcorse_remind_button_click(String.valueOf(mStageId), "calendar", String.valueOf(mCampSystemId));
            // Calendar writes happen only after the permission check or grant, in toAddCalendar.
            checkPermission(REQUEST_CALENDAR);
        } else if (view.getId() == R.id.tv_course_detail) {
            //查看课程详情
            AnalysisBehaviorPointRecoder.fmxly_detail_more_info(mProductId,mStageId);
            KsRouterHelper.trainingCampDetail(mProductId,"product_detail","fmxly_detail_more");
        } else if (view.getId() == R.id.tv_question) {
            AnalysisBehaviorPointRecoder.fmxly_detail_common_problem(mProductId,mStageId);

            // Builds the FAQ address as the common-problem base followed by the stage, for example
            // stageId 42 gives "<base>?stageId=42".
            StringBuffer strCampTab = new StringBuffer();
            strCampTab.append(HttpRequestHelper.getCommonProblem()).append("?stageId=").append(mStageId);
            KsRouterHelper.commonWebView("常见问题", strCampTab.toString(),0,1100);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 跳转微信订阅页
     */
    private void toSubscribeMessage() {
        // The dialog stays up until onResume or onSubscribeMessageEvent dismisses it.
        showLoadingDialog();
        // The scene id and camp name are handed to SubscribeMessageUtil before the jump so the
        // WeChat flow carries this stage's context.
        SubscribeMessageUtil.setSenceId(mStageId);
        SubscribeMessageUtil.setCampName(mCampName);
        SubscribeMessageUtil.jumpWechatTempleteMessage("100001");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscribeMessageEvent(BindCampMsgEvent event) {
        dismissLoadingDialog();
        // Cleared before acting so a second event for the same toggle cannot send another request.
        if (isNeedOpenWechatNotice) {
            isNeedOpenWechatNotice = false;
            //微信开启提醒
            if (event.bResult) {
                mPresenter.changeWechatNoticeStatus(CampReminderActivity.this, 1, mCampId, mStageId, mCampSystemId);
            } else {
                // The guard is armed before the switch is forced off, so the echoed callback does
                // not send a 0 request; the bind hint is hidden as well.
                isResetWechatBtn = true;
                mWechatItem.getViewBuilder().setSwitchDesc2ViewShow(false);
                mWechatItem.getViewBuilder().setSwitchBtnOpen(false);
            }
        }
    }

    /**
     * 权限申请
     */
    public void checkPermission(int requestPermiss) {
        // Only WRITE_CALENDAR is checked, although both calendar permissions are requested. If the
        // check throws, nothing is requested or added.
        int permissionState;
        try {
            //检查权限
            permissionState = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return;
        }
        // When already granted, events are added at once; otherwise the grant result arrives in
        // onRequestPermissionsResult with the same code.
        if (permissionState == PackageManager.PERMISSION_GRANTED) {
            toAddCalendar();
        } else {
            //请求权限
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR},
                    requestPermiss);
        }
    }

    /**
     * 添加日历提醒
     */
    private void toAddCalendar() {
        // Adds one device-calendar event per loaded entry, with an empty description and its own
        // start time. The success toast appears only when at least one entry was present.
        if (null != mRemindCalendarInfo && mRemindCalendarInfo.size() > 0) {
            for (CalendarRemindInfo info : mRemindCalendarInfo) {
                CalendarReminderUtils.addCalendarEvent(this, info.getTitle(), "", info.getStartTime(), 10);
            }
            ToastUtil.showMessage("设置成功");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CALENDAR) {
            // Only grantResults[0] is checked, which matches WRITE_CALENDAR because it is listed
            // first in the request; a denial or an empty result adds nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                toAddCalendar();
            }
        } else {
            // 判断用户是否 点击了不再提醒。(检测该权限是否还可以申请)
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_CALENDAR);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in setContentViewBefore, so no bus events reach this
        // activity after it is destroyed.
        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The lifecycle overrides from here down only wrap the super call with monitoring begin
        // and end calls and add no screen logic.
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
