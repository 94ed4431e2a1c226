/*
 * Shows a baby achievement screen with three tabs (yesterday, last 7 days, last 30 days) in a
 * ViewPager whose fragments are created only after the achievement details arrive. initView sets
 * up the titles, adapter, tab listener and buttons, then calls getBabyAchiDetails. That request's
 * success or failure callback stores three DayBean fields and calls setupPageShow, which builds
 * the fragments, picks the starting tab and logs a show event. The tab listener reads the same
 * DayBean fields to fill its click event. The activity is registered on the event bus between
 * onCreate and onDestroy, where play-state events refresh the play bar and login/logout events
 * route to the main tab.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.androidkun.xtablayout.XTabLayout;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.MyPagerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.bean.BabyAchiDetailBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.event.LoginOrOutEvent;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.ui.fragment.BabyAchievementFragment;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.GameDataHelper;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LoadingDialogUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ScreenUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

/**
 * Description: 宝贝成就页，包含 昨天、最近7天、最近30天 三个标签页；
 */
@Route(path = "/ks_mine_center/baby_achievement")
@NBSInstrumented
public class BabyAchievementActivity extends KSAbstractActivityBottomBar {

    public NBSTraceUnit _nbs_trace;
    ViewPager mViewPager;
    XTabLayout mXTabLayout;
    /**
     * The same list object is handed to MyPagerAdapter in initView and stays empty until
     * setupPageShow appends the three fragments; onActivityResult also walks this list.
     */
    ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Title order (0 yesterday, 1 last 7 days, 2 last 30 days) must match the fragment order in
     * setupPageShow and the positions in the tab listener's switch.
     */
    ArrayList<String> mTitles = new ArrayList<>();
    private MyPagerAdapter mViewPagerAdapter;
    private BabyAchievementFragment yesterdayFragment;
    private BabyAchievementFragment last7dayFragment;
    private BabyAchievementFragment last30dayFragment;

    /**
     * These stay null until a successful response fills them, so the tab listener and
     * setupPageShow both null-check before reading them.
     */
    private BabyAchiDetailBean.AchieveBean.DayBean yesterdayData;
    private BabyAchiDetailBean.AchieveBean.DayBean last7DayBean;
    private BabyAchiDetailBean.AchieveBean.DayBean last30DayBean;
    private View ivGotoGameHouse;
    /**
     * Loaded in onCreate from shared preferences, defaulting to true when the key has never been
     * written.
     */
    private boolean needToShowHouseTipWindow;
    /**
     * Page index taken from the "BABY_ACHIEVEMENT_TYPE" extra in initView; setupPageShow applies
     * it only when that extra is present, and it then overrides the tab chosen from the data.
     */
    public int INTENT_BABY_ACHIEVEMENT_TYPE = 0;

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; while registered, onEventPlayState and
        // onEventLoginOrOut receive bus events.
        BusProvider.getInstance().register(this);
        needToShowHouseTipWindow = (boolean) SPUtils.get("key_baby_achi_need_show_tip_ppwindow", true);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent event) {
        updatePlayBarIconAndName();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mViewPager = findViewById(R.id.viewpager_activity_baby_achievement);
        mXTabLayout = findViewById(R.id.xtablayout_activity_baby_achievement);

        mTitles.add("昨天");
        mTitles.add("最近7天");
        mTitles.add("最近30天");
        mViewPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
        mViewPager.setAdapter(mViewPagerAdapter);
        // With only three pages, a limit of 3 keeps every page alive, so switching tabs never
        // recreates a fragment.
        mViewPager.setOffscreenPageLimit(3);
        Intent data = getIntent();
        INTENT_BABY_ACHIEVEMENT_TYPE = data.getIntExtra("BABY_ACHIEVEMENT_TYPE", 0);
        // A transparent indicator colour hides the tab underline while keeping the tabs
        // selectable.
        mXTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.transparent));
        mXTabLayout.setTabMode(XTabLayout.MODE_FIXED);
        mXTabLayout.setupWithViewPager(mViewPager);
        // The listener moves the pager itself with smooth scrolling off, so a tab tap jumps
        // straight to its page.
        mXTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                String eventTag = "";
                String listenMsg = "";
                String listenTime = "";
                String tabName = "";
                // Example: tapping position 1 while last7DayBean is still null sets tabName to
                // "recent_seven", leaves both counts empty, and eventTag then falls back to
                // "radio_listen".
                switch (tab.getPosition()) {
                    case 0:
                        tabName = "yesterday";
                        if (yesterdayData != null) {
                            listenMsg = String.valueOf(yesterdayData.getListenStoryCount());
                            listenTime = String.valueOf(yesterdayData.getListenMinutes());
                            eventTag = "tab_yesterday";
                        }
                        break;
                    case 1:
                        tabName = "recent_seven";
                        if (last7DayBean != null) {
                            listenMsg = String.valueOf(last7DayBean.getListenStoryCount());
                            listenTime = String.valueOf(last7DayBean.getListenMinutes());
                            eventTag = "tab_recent_seven";
                        }
                        break;
                    case 2:
                        tabName = "recent_thirty";
                        if (last30DayBean != null) {
                            listenMsg = String.valueOf(last30DayBean.getListenStoryCount());
                            listenTime = String.valueOf(last30DayBean.getListenMinutes());
                            eventTag = "tab_recent_thirty";
                        }
                        break;
                }
                mViewPager.setCurrentItem(tab.getPosition(), false);

                // An empty tag means the selected tab had no data yet, so a generic tag is logged
                // instead.
                if (TextUtils.isEmpty(eventTag))
                    eventTag = "radio_listen";

                AnalysisBehaviorPointRecoder.layer_baby_achi_page("button_click", tabName, listenMsg, listenTime, eventTag);
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
            }
        });

        ConstraintLayout constraintLayout = ((ConstraintLayout) findViewById(R.id.toolbar));
        ivGotoGameHouse = findViewById(R.id.iv_baby_goto_game_house);
        // Launches the poetry game through GameDataHelper, then logs the "task_house" click.
        ivGotoGameHouse.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            GameDataHelper.getInstance().startPoetryGame(BabyAchievementActivity.this, 4);
            AnalysisBehaviorPointRecoder.layer_baby_achi_button_click("task_house");
        });

        // Logs the click before routing to the member centre.
        findViewById(R.id.iv_baby_goto_member_center).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            AnalysisBehaviorPointRecoder.layer_baby_achi_button_click("vip_center");
            KsRouterHelper.memberCenter();
        });

        // The toolbar back button logs the same back event as onBackPressed, then finishes.
        findViewById(R.id.iv_back).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            AnalysisBehaviorPointRecoder.layer_baby_back();
            finish();
        });

        getBabyAchiDetails();
    }

    /**
     * The dialog is not cancelable, so back or outside taps leave it open; only the two buttons
     * wired below dismiss it.
     */
    private void showQuestionAnswerDlg() {
        ViewHolder viewHolder = new ViewHolder(R.layout.dialog_baby_achi_question);
        DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(viewHolder)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentBackgroundResource(R.drawable.alert_diolag_bg_shape)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setMargin(ScreenUtil.dp2px(40), ScreenUtil.dp2px(40), ScreenUtil.dp2px(40), ScreenUtil.dp2px(40))
                .setGravity(Gravity.CENTER)
                .setCancelable(false)
                .create();

        dialog.findViewById(R.id.tv_dialog_baby_achi_question_i_see).setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            dialog.dismiss();
        });

        dialog.findViewById(R.id.iv_dialog_baby_achi_question_close).setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            dialog.dismiss();
        });

        dialog.show();
    }

    @SuppressLint("CheckResult")
    private void getBabyAchiDetails() {
        // The loading dialog is shown before the user check, so when no user is logged in the
        // method returns without sending a request.
        showLoadingDialog();
        MasterUser user = LoginController.getMasterUser();
        if (user == null)
            return;


        KaishuServiceImpl kaishuService = new KaishuServiceImpl();
        // bindToLifecycle ties the subscription to this activity's lifecycle, so the callbacks
        // stop once that lifecycle ends.
        kaishuService.getBabyAchievementDetails(user.getUserid())
                .compose(bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(babyAchiDetailBean -> {
                    // If the response or its achieve object is null, the fields keep their values
                    // and the pages are built from them.
                    if (babyAchiDetailBean != null && null != babyAchiDetailBean.getAchieve()) {
                        BabyAchiDetailBean.AchieveBean achieve = babyAchiDetailBean.getAchieve();
                        if(achieve!=null){
                            this.yesterdayData = achieve.yesterday;
                            this.last7DayBean = achieve.last7Day;
                            this.last30DayBean = achieve.last30Day;

                            // setupPageShow dismisses the loading dialog itself, so this branch
                            // needs no separate dismiss.
                            setupPageShow();
                        }

                    } else {
                        setupPageShow();
                        dismissLoadingDialog();
                    }

                }, throwable -> {
                    // On failure the pages are still built from whatever the fields hold, which is
                    // null on a first load, so each fragment receives null data.
                    setupPageShow();
                    dismissLoadingDialog();
                });
    }

    private void setupPageShow() {
        // Stops fragments from being added to the pager once the activity is finishing.
        if (isFinishing())
            return;

        if (mXTabLayout != null) {
            mXTabLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mXTabLayout, View.VISIBLE);
        }
        if (mViewPager != null) {
            mViewPager.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mViewPager, View.VISIBLE);
        }

        // Each fragment gets its date-type key and matching DayBean, in the same order as mTitles.
        yesterdayFragment = BabyAchievementFragment.getInstance("date_type_yesterday", this.yesterdayData);
        last7dayFragment = BabyAchievementFragment.getInstance("date_type_recently_seven_days", this.last7DayBean);
        last30dayFragment = BabyAchievementFragment.getInstance("date_last_month", this.last30DayBean);
        mFragments.add(yesterdayFragment);
        mFragments.add(last7dayFragment);
        mFragments.add(last30dayFragment);
        // The adapter was attached while the list was empty, so it must be notified before the
        // three pages appear.
        mViewPagerAdapter.notifyDataSetChanged();

        dismissLoadingDialog();

        //昨天没有数据时，切换到有数据的标签页
        String defaultTab = "yesterday";
        // Example: yesterday has no data and the 7-day bean does, so the pager moves to page 1 and
        // the logged tab becomes "recent_seven".
        if (this.yesterdayData != null && last7DayBean != null) {
            if (!this.yesterdayData.isNotEmpty() && this.last7DayBean.isNotEmpty()) {
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(1);
                }
                defaultTab = "recent_seven";
            }
        }

        // This needs the 7-day bean to be empty, so it never overlaps the check above. Example:
        // yesterday and 7 days empty, 30 days filled gives page 2. If any bean is null, the pager
        // stays on page 0.
        if (this.yesterdayData != null && last7DayBean != null && last30DayBean != null) {
            if (!this.yesterdayData.isNotEmpty() && !this.last7DayBean.isNotEmpty() && this.last30DayBean.isNotEmpty()) {
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(2);
                }
                defaultTab = "recent_thirty";
            }
        }
        // An explicit extra wins over the data-based choice because it is applied last.
        if (getIntent().hasExtra("BABY_ACHIEVEMENT_TYPE")) {
            mViewPager.setCurrentItem(INTENT_BABY_ACHIEVEMENT_TYPE);
        }
        AnalysisBehaviorPointRecoder.layer_baby_achi_page("show", defaultTab, "", "", "");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_baby_achievement_layout;
    }

    /**
     * 打开宝贝成就的入口
     *
     * @param context
     */
    public static void start(Context context) {
        // Opens without the type extra, so the starting tab is chosen from the data.
        Intent intent = new Intent(context, BabyAchievementActivity.class);
        context.startActivity(intent);
    }
    /**
     * type is used directly as the page index, so 0 to 2 map to yesterday, last 7 days and last 30
     * days.
     */
    public static void startWithType(Context context, int type) {
        Intent intent = new Intent(context, BabyAchievementActivity.class);
        intent.putExtra("BABY_ACHIEVEMENT_TYPE", type);
        context.startActivity(intent);
    }

    /**
     * 登录退出
     */
    @Subscribe
    public void onEventLoginOrOut(LoginOrOutEvent eventLoginOut) {
        //登录或者退出后 定位至首页
        KsRouterHelper.mainTab(0);
    }

    @Override
    protected String getUmPageName() {
        return "宝贝成就";
    }

    @Override
    protected String getTitleName() {
        return "宝贝成就";
    }

    @Override
    public String getCurBigDataPageCodeName() {
        // Page code reported to the base class for data tracking.
        return "baby_achieve";
    }

    @Override
    public void onBackPressed() {
        // Logs the back event before the default handling finishes the activity.
        AnalysisBehaviorPointRecoder.layer_baby_back();
        super.onBackPressed();
    }

    /**
     * 将结果回调分发给各个 fragment；
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded only to BabyAchievementFragment instances; before setupPageShow
        // has run the list is empty and nothing is forwarded.
        super.onActivityResult(requestCode, resultCode, data);

        for (Fragment fragment : mFragments) {
            if (fragment instanceof BabyAchievementFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Dismisses any loading dialog held by the shared LoadingDialogUtil on every resume.
        LoadingDialogUtil.get().dismissLoadingDialog();
        NBSAppInstrumentation.activityResumeEndIns();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    /**
     * Shows a tip popup below the given view, with the tip text aligned toward the view's right
     * edge.
     */
    private void showTipPopWindow(View ivGotoGameHouse) {
        int[] favoritePos = new int[2];
        ivGotoGameHouse.getLocationOnScreen(favoritePos);

        View contentView = View.inflate(KaishuApplication.getContext(), R.layout.popupwindow_baby_achievement_tip, null);
        final PopupWindow mPopupWindow = new PopupWindow(contentView,
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
        );

        TextView tvTipContent = contentView.findViewById(R.id.tv_baby_achi_ppwindow_tip);
        // Example: a 1080 px screen, a view right edge at 1000 px and dp2px(20) of 60 px give 20,
        // and the margin is set to 19.
        int rightMargin = ScreenUtil.getScreenWith() - ivGotoGameHouse.getRight() - ScreenUtil.dp2px(20);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tvTipContent.getLayoutParams();
        layoutParams.rightMargin = rightMargin - 1;
        tvTipContent.setLayoutParams(layoutParams);

        ///使其聚集
        mPopupWindow.setOutsideTouchable(true);
        // A focusable, outside-touchable popup with a background drawable closes when the user
        // taps outside it.
        mPopupWindow.setFocusable(true);
        ///设置允许在外点击消失
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        ///设置位置
        if (mPopupWindow.isShowing()) {
            // The popup was created just above, so it is not yet showing and the else branch shows
            // it below the view.
            mPopupWindow.dismiss();
        } else {
            mPopupWindow.showAsDropDown(ivGotoGameHouse);
            VdsAgent.showAsDropDown(mPopupWindow, ivGotoGameHouse);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press for instrumentation before the default key handling runs.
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
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onStart() {
        // The started event is recorded before super.onStart, and the end mark comes after it.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // The stopped event is recorded before super.onStop runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
