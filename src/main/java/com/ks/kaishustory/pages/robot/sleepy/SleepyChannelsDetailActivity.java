/*
 * Shows one sleep channel: the channel id comes from the intent extras, and the presenter is asked
 * for the channel detail. When the detail arrives in onDetailResponse, the cover image is bound
 * and mCommonHeadData is filled. Then the two tab fragments are built and control data is
 * requested, which onControlResponse hands to both fragments. Event-bus subscriptions reload
 * control data, refresh the story list or send a cancel command. The app bar restyles the toolbar
 * when it collapses and snaps open or shut when a touch is released. A tip dialog appears until a
 * preference flag records that it was dismissed.
 */
package com.ks.kaishustory.pages.robot.sleepy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.adapter.robot.RobotPagerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.robot.CommonHeadData;
import com.ks.kaishustory.bean.robot.FixChannelDetailBean;
import com.ks.kaishustory.bean.robot.SleepyControlData;
import com.ks.kaishustory.event.RobotPushNotifyMsgEvent;
import com.ks.kaishustory.event.robot.RobotSleepyCancelEvent;
import com.ks.kaishustory.event.robot.RobotSleepyRrefreshEvent;
import com.ks.kaishustory.event.robot.SleepyControlRefreshEvent;
import com.ks.kaishustory.pages.robot.BaseRobotCommonAudioActivity;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.RobotCommonUtil;
import com.ks.kaishustory.utils.RobotLog;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.view.AppBarStateChangeListener;
import com.ks.kaishustory.view.RobotNoScrollViewPager;
import com.ks.kaishustory.view.scrollposition.AppBarManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

@NBSInstrumented
public class SleepyChannelsDetailActivity extends BaseRobotCommonAudioActivity implements AppBarManager, SleepyContract.DetailView {
    public NBSTraceUnit _nbs_trace;
    private Toolbar mToolBar;
    private AppBarLayout appBarLayout;
    private XTabLayout mTabLayout;
    private RobotNoScrollViewPager mViewPager;
    private RobotPagerAdapter myPagerAdapter;

    private SleepyChoiceFragment mChoiceFragment;
    private SleepyMineFragment mMineFragment;
    private SleepyDetailPresenter mPresenter;
    public static final String KEY_CHANNEL_ID = "key_channel_id";
    public static final String KEY_CHANNEL_HEAD_DATA = "key_channel_head_data";
    private int mChannelId;//频道id
    private SimpleDraweeView mBackIv;
    private TextView mTitleTv;
    private ImageView mAudioIv;
    private SimpleDraweeView mTopIv;
    private DialogPlus mTipDialog;

    /**
     * Returned by both getMidTitleName and getUmPageRealName.
     */
    private String title = "轻松哄睡";
    /**
     * Starts empty and is filled in onDetailResponse before initFragment puts it into the
     * fragments' arguments.
     */
    private CommonHeadData mCommonHeadData = new CommonHeadData();


    /**
     * Tab titles and pages handed to RobotPagerAdapter; both lists are cleared at the start of
     * initFragment.
     */
    private ArrayList<String> mTitles = new ArrayList<String>();
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();


    @Override
    protected String getMidTitleName() {
        return title;
    }

    @Override
    protected String getUmPageRealName() {
        return title;
    }

    @Override
    protected void setContentViewBefore() {
        // The presenter and channel id are set before the base step runs, because initContentView
        // and the subscribers use them. getExtras is not null-checked; startActivity below always
        // adds KEY_CHANNEL_ID, and a missing key gives 0.
        mPresenter = new SleepyDetailPresenter(this);

        Bundle bundle = getIntent().getExtras();
        mChannelId = bundle.getInt(KEY_CHANNEL_ID);
        super.setContentViewBefore();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.robot_sleepy_channel_activity;
    }

    /**
     * Set true in initContentView so that the first onResume skips the control-data reload that
     * onDetailResponse already performs; every later resume reloads.
     */
    private boolean isFirstInit = false;

    @Override
    protected void initContentView(Bundle bundle) {
        // Registered for the @Subscribe handlers below; unregistered in onDestroy.
        BusProvider.getInstance().register(this);

        AnalysisBehaviorPointRecoder.machine_sleep_show();
        isFirstInit = true;
        appBarLayout = findViewById(R.id.appbar);
        ViewCompat.setElevation(appBarLayout, 1.0f);
        mToolBar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        mBackIv = findViewById(R.id.iv_back);
        mTitleTv = findViewById(R.id.robot_bar_title_tv);
        // Hidden at start to match the expanded bar; the listener below shows it only when
        // collapsed.
        mTitleTv.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(mTitleTv, View.INVISIBLE);
        mAudioIv = findViewById(R.id.robot_title_audio_iv);
        mTopIv = findViewById(R.id.sleepy_channel_detail_top_iv);
        // When expanded, shows white icons over a gradient toolbar; when collapsed, shows dark
        // icons with a visible title and no toolbar background. Intermediate states leave the last
        // look in place.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    mTitleTv.setVisibility(View.INVISIBLE);
                    VdsAgent.onSetViewVisibility(mTitleTv, View.INVISIBLE);
                    mBackIv.setImageResource(R.drawable.robot_ic_title_back_white);
                    mAudioIv.setImageResource(R.drawable.robot_ic_equalizer1_white);
                    mToolBar.setBackgroundResource(R.drawable.robot_title_gradient_bg);

                } else if (state == State.COLLAPSED) {
                    mTitleTv.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(mTitleTv, View.VISIBLE);
                    mBackIv.setImageResource(R.drawable.robot_title_back);
                    mAudioIv.setImageResource(R.drawable.robot_ic_equalizer1);
                    mToolBar.setBackground(null);
                }
            }
        });
        mViewPager = findViewById(R.id.robot_sleepy_viewpager);
        // Swiping is off, so pages change only through the tab listener below, which moves the
        // pager to the tapped tab's position.
        mViewPager.setNoScroll(true);
        mTabLayout = findViewById(R.id.robot_sleepy_tablayout);

        mTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                int position = tab.getPosition();
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
            }
        });
        // The tabs are built only after this request's response reaches onDetailResponse, so until
        // then the pager has no adapter.
        mPresenter.getChanelDetail(this, mChannelId);
        tipDialogShow();
    }

    @Override
    protected boolean isFragmentPage() {
        return false;
    }

    /**
     * Runs on each detail response. The two fragments and the adapter are created only while their
     * fields are null, and both fragments get the same argument bundle holding the channel id and
     * head data.
     */
    private void initFragment() {
        mFragments.clear();
        mTitles.clear();
        mTitles.add("精选故事");
        mTitles.add("我的哄睡");
        Bundle fragmentArgs = new Bundle();
        fragmentArgs.putInt(KEY_CHANNEL_ID, mChannelId);
        fragmentArgs.putParcelable(KEY_CHANNEL_HEAD_DATA, mCommonHeadData);
        if (mChoiceFragment == null) {
            mChoiceFragment = new SleepyChoiceFragment();
            mChoiceFragment.setArguments(fragmentArgs);
            mFragments.add(mChoiceFragment);
        }
        if (mMineFragment == null) {
            mMineFragment = new SleepyMineFragment();
            mMineFragment.setArguments(fragmentArgs);
            mFragments.add(mMineFragment);
        }

        if (myPagerAdapter == null) {
            myPagerAdapter = new RobotPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
        }
        mViewPager.setAdapter(myPagerAdapter);
        // With only two pages, a limit of 1 keeps both fragments alive while either is shown.
        mViewPager.setOffscreenPageLimit(1);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabMode(XTabLayout.MODE_FIXED);
    }

    @Subscribe
    public void onEventSleepyControlRefresh(SleepyControlRefreshEvent event) {
        // Reloads control data with an empty second argument, as onResume and onDetailResponse do;
        // only the cancel notification in parseThirdJson passes "1".
        mPresenter.getSleepyControlData(this,"");
    }


    @Subscribe
    public void onEventRefreshChange(RobotSleepyRrefreshEvent event) {
        if (mChoiceFragment != null) {
            // mRefreshState 1 becomes tab index "1"; any other value becomes "".
            mChoiceFragment.onRefresh(event.mRefreshState == 1 ? "1" : "");
        }
    }

    @Subscribe
    public void onEventCancelSleepy(RobotSleepyCancelEvent event) {
        // The inner object is turned into a string and nested as text, so the payload is
        // {"msg":"{\"cmdName\":\"cancelSleepy\"}"}.
        JSONObject msgJson = new JSONObject();
        msgJson.put("cmdName", "cancelSleepy");
        JSONObject cancelJson = new JSONObject();
        cancelJson.put("msg", msgJson.toString());

        String payload = cancelJson.toString();
        RobotLog.e("sleep-payload=" + payload);
        mPresenter.sendSleepyCommond(payload);
    }


    @Subscribe
    public void onEventMsgNotify(RobotPushNotifyMsgEvent event) {
        // Empty text, a failed parse, or a missing header or payload each end handling silently;
        // only namespace MultiControl with name MsgRecv reaches parseThirdJson.
        if (TextUtils.isEmpty(event.extraResponse)) {
            return;
        }
        JSONObject jsonObject = RobotCommonUtil.parseRealUserJson(event.extraResponse);
        if (jsonObject == null) {
            return;
        }

        JSONObject headerJson = jsonObject.getJSONObject("header");
        JSONObject payloadJson = jsonObject.getJSONObject("payload");
        if (headerJson == null || payloadJson == null) {
            return;
        }
        String nameSpace = headerJson.getString("namespace");
        String name = headerJson.getString("name");


        //first msg
        if ("MultiControl".equals(nameSpace) &&
                "MsgRecv".equals(name)) {
            JSONObject msgJson = payloadJson.getJSONObject("msg");
            //third msg
            parseThirdJson(msgJson);

        }
    }

    private void parseThirdJson(JSONObject msgJson) {
        if (msgJson == null) {
            return;
        }

        // Only a cancelSleepy message with sleepyStatus 1 triggers a reload; getIntValue gives 0
        // when the key is absent, so no reload happens then.
        String msgName = msgJson.getString("cmdName");
        if ("cancelSleepy".equals(msgName)) {
            int sleepyStatus = msgJson.getIntValue("sleepyStatus");
            if (sleepyStatus == 1) {
                mPresenter.getSleepyControlData(this,"1");
            }
        }
    }

    private void tipDialogShow() {
        // The flag is written only in the dismiss listener. The OK button, back and outside taps
        // (cancelable) all end with the dialog shown once.
        boolean isFirstShow = (boolean) SPUtils.get(
                "robot_sleepy_showed", false);
        if (isFirstShow) {
            return;
        }
        ViewHolder holder = new ViewHolder(R.layout.robot_sleepy_tip_dialog);
        mTipDialog = DialogPlus.newDialog(this)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHolder(holder)
                .setContentBackgroundResource(R.color.robot_sleepy_tipdialog_bg)
                .setCancelable(true)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        SPUtils.put("robot_sleepy_showed", true);
                    }
                })
                .setGravity(Gravity.CENTER)
                .create();

        TextView textTv = (TextView) mTipDialog.findViewById(R.id.sleepy_channel_tip_tv);
        textTv.setText("该频道播放时声音渐弱\n陪伴宝贝儿安然入睡".replace("\\n", "\n"));

        TextView okTv = (TextView) mTipDialog.findViewById(R.id.sleepy_channel_tip_btn);
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                if (mTipDialog != null) {
                    mTipDialog.dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mTipDialog.show();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Skips the first resume after initContentView, since the detail response requests control
        // data itself.
        if (isFirstInit) {
            isFirstInit = false;
        } else {
            mPresenter.getSleepyControlData(this,"");
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void collapseAppBar() {
        appBarLayout.setExpanded(false, true);
    }

    @Override
    public void expandAppBar() {
        appBarLayout.setExpanded(true, true);
    }

    @Override
    public int getVisibleHeightForRecyclerViewInPx() {
        // Decor height minus the app bar height, e.g. 1920 - 600 = 1320 px left for the list.
        return getWindow().getDecorView().getHeight() - (appBarLayout.getHeight() + 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On finger release, the fraction scrolled is |y| / totalScrollRange. For y = -300 and
        // range 500 it is 0.6, above 0.5, so the bar collapses; at 0.5 or less it expands. With
        // range 0 and y 0 the float division gives NaN, the comparison is false and the bar
        // collapses.
        if (ev.getAction() == MotionEvent.ACTION_UP && appBarLayout != null) {
            float total = Math.abs(appBarLayout.getY()) / appBarLayout.getTotalScrollRange();
            boolean expand = total <= 0.5f;
            appBarLayout.setExpanded(expand, true);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        BusProvider.getInstance().unregister(this);
        isFirstInit = false;
        // Closes a dialog still on screen so it does not outlive the activity's window.
        if (mTipDialog != null && mTipDialog.isShowing()) {
            mTipDialog.dismiss();
            mTipDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Ids below 1 are ignored. A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an
     * activity. Only the channel id travels in the intent, and the head data is built later from
     * the detail response.
     */
    public static void startActivity(Context context, int channelsId) {
        if (channelsId < 1) {
            return;
        }
        Intent intent = new Intent(context, SleepyChannelsDetailActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(KEY_CHANNEL_ID, channelsId);
        context.startActivity(intent);
    }

    @Override
    public void onDetailResponse(FixChannelDetailBean data) {
        // The cover is bound only when non-empty. The head data is filled before initFragment so
        // that the fragments' arguments carry it. Control data is requested last so the fragments
        // exist when onControlResponse runs.
        final String coverurl = data.getCoverurl();
        if (!TextUtils.isEmpty(coverurl))
            ImagesUtils.bindFresco(mTopIv, coverurl);

        mCommonHeadData.channelId = data.getId();
        mCommonHeadData.lastIndex = data.getLastIndex();
        mCommonHeadData.lastName = data.getLastName();

        initFragment();
        mPresenter.getSleepyControlData(this, "");
    }

    @Override
    public void onControlResponse(SleepyControlData sleepyControlData) {
        // Both fragments stay null until the first detail response, and updates arriving earlier
        // are dropped.
        if (mChoiceFragment != null) {
            mChoiceFragment.updateControlData(sleepyControlData);
        }
        if (mMineFragment != null) {
            mMineFragment.updateControlData(sleepyControlData);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing calls bracket the super call, start before and end after, as in the other
        // lifecycle overrides below.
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
