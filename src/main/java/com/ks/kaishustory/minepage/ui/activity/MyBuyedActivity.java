/*
 * Shows the signed-in user's purchased content as tabs over a pager: stories, courses, and a
 * gift-pack tab that appears only when the server reports gift packs. On creation it registers on
 * the event bus and sends a purchase-update request whose result is ignored. The layout step
 * builds the pager and picks a first tab from the "open_type" extra or from the last tab action
 * stored in SPUtils. It then fetches the per-tab counts and rebuilds the tab titles and selection
 * from them. A payment event refreshes the fragments and the counts again.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.androidkun.xtablayout.XTabLayout;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.MyPagerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.event.EXOPlayStateEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.service.HomeMineChargeService;
import com.ks.kaishustory.minepage.service.impl.HomeMineChargeServiceImpl;
import com.ks.kaishustory.minepage.ui.fragment.BuyedGiftPackFragment;
import com.ks.kaishustory.minepage.ui.fragment.BuyedStoryFragment;
import com.ks.kaishustory.minepage.ui.fragment.BuyedWeikeFragment;
import com.ks.kaishustory.minepage.widgets.BuyedMorePopupMenu;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.view.NoScrollViewPager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

/**
 * 我购买的
 */
@NBSInstrumented
@Route(path="/ks_mine_center/my_buyed")
public class MyBuyedActivity extends KSAbstractActivityBottomBar {

    public static final int MYBUYSTORY = 1;
    public static final int MYBUYABLUM = 2;
    public static final int MYBUYWEIKE = 3;
    /**
     * 记录打开详情类型，用于作为角标点击进入后，返回到打开时的状态
     * 故事和微课有更新，记录点击时的操作，微课和专辑都是微课操作
     * val: 0:点故事，1:点微课(专辑)，2:点更新故事，3:点更新微课
     */
    public static final String MY_BUYED_LAST_ACTION = "my_buyed_last_action";

    /**
     * These four values are what the tab listener stores under MY_BUYED_LAST_ACTION; STORY_BUYED
     * and WEIKE_BUYED also double as pager indices 0 and 1 when the initial tab is restored.
     */
    public static final int STORY_BUYED = 0;
    public static final int WEIKE_BUYED = 1;
    public static final int STORY_UPDATE = 2;
    public static final int WEIKE_UPDATE = 3;

    /**
     * Read from the "open_type" intent extra in setContentViewBefore and onNewIntent; it must be
     * set before initView and upDateTagCount read it to choose a tab.
     */
    private String mOpenType;

    private BuyedMorePopupMenu mMenuPopup;
    private View mZhezhaoView;
    private BuyedStoryFragment mStoryFragment;
    /**
     * Count strings arrive from the server as text; story and course default to "0" so the tab
     * titles and parsing have a value before the request returns.
     */
    private String mStoryCount = "0";
    private BuyedWeikeFragment mWeikeFragment;
    private String mWeikeCount = "0";
    private BuyedGiftPackFragment mGiftPackFragment;
    /**
     * Stays null until the count request succeeds; the gift-pack tab and fragment are added only
     * when this is non-empty and not "0".
     */
    private String mPackCount;

    public static final int INTERFACE_TYPE_BUYED = 1;//购买故事介面
    public static final int INTERFACE_TYPE_UPDATE = 2;//更新故事介面
    private MyPagerAdapter myPagerAdapter;
    private XTabLayout tabLayout;
    private NoScrollViewPager vp;
    private ArrayList<String> titles = new ArrayList<>();
    /**
     * Pages in pager order: story, course, then the gift-pack fragment once a non-zero pack count
     * has arrived.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();


    private HomeMineChargeService mService;
    /**
     * Builds a new service instance on every call instead of reusing the existing one.
     */
    private void checkService(){
        mService = new HomeMineChargeServiceImpl();
    }
    /**
     * 获取后Tab数量
     */
    @SuppressLint("CheckResult")
    private void getTabCount() {
        // Gives up silently when signed out or offline; request errors are also swallowed, so the
        // tabs keep their placeholder titles.
        if(!LoginController.isLogined()){
            return;
        }
        if(!CommonBaseUtils.isNetworkAvailable()){
            return;
        }
        checkService();
        // bindToLifecycle ties the request to this activity's lifecycle, so a late response should
        // not touch views after the screen is gone.
        mService.getMyBuyedCount()
                .compose(bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(data -> {
                    if(data != null){
                        mStoryCount = data.story_count;
                        mWeikeCount = data.mama_count;
                        mPackCount = data.pack_count;
                        upDateTagCount();
                    }
                }, throwable -> {
                });

    }

    /**
     * Rebuilds every tab from the current count strings, then picks the page to show. Empty counts
     * become "0" first so the titles and the parsing below have a value.
     */
    private void upDateTagCount(){
        if (TextUtils.isEmpty(mStoryCount)) {
            mStoryCount = "0";
        }

        if (TextUtils.isEmpty(mWeikeCount)) {
            mWeikeCount = "0";
        }

        titles.clear();
        titles.add("故事 "+mStoryCount);
        titles.add("课程 "+mWeikeCount);
        //移除重复添加的标题
        tabLayout.removeAllTabs();
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(1)));
        if (!"0".equals(mPackCount) && !TextUtils.isEmpty(mPackCount)) {
            titles.add("礼包" + mPackCount);
            // The contains check stops the gift-pack fragment from being added again on a later
            // reload, which would duplicate the page.
            if(!mFragments.contains(mGiftPackFragment)){
                mFragments.add(mGiftPackFragment);
            }
            tabLayout.addTab(tabLayout.newTab().setText(titles.get(2)));
        }
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.kaishugreen));
        tabLayout.setTabMode(XTabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(vp);
        // The adapter is told that the page list and titles may have changed, because the
        // gift-pack page can appear here.
        if (myPagerAdapter != null) {
            myPagerAdapter.notifyDataSetChanged();
        }

        int storyCount = Integer.parseInt(mStoryCount);
        int wekeCount = Integer.parseInt(mWeikeCount);
        // The pack count is parsed separately because it may be null or empty; Integer.parseInt
        // then throws, the exception is caught, and the count stays 0.
        int giftPackCount = 0;
        try {
            giftPackCount = Integer.parseInt(mPackCount);
        }catch (Exception e){
            e.printStackTrace();
        }
        // With no open type, the first tab with content wins. For example, counts "0", "3", "0"
        // select page 1 (courses); if all are zero, the selection is left unchanged.
        if (TextUtils.isEmpty(mOpenType)) {
            if (storyCount > 0) {
                vp.setCurrentItem(0);
            } else if (wekeCount > 0){
                vp.setCurrentItem(1);
            } else if (giftPackCount > 0){
                vp.setCurrentItem(2);
            }
        } else {
            // Course-related open types select the course page only if courses exist; otherwise
            // they fall back to stories. For example, "product_mmwk" with a course count of 0
            // shows page 0.
            if ("subscribe_mmwk".equals(mOpenType)||"product_mmwk".equals(mOpenType) || "product_mmwk_ablum".equals(mOpenType) ||"open_type_weike".equals(mOpenType)) {
                if(wekeCount > 0)//如果是微课消息，且有微课数据，跳微课tab
                    vp.setCurrentItem(1);
                else
                    vp.setCurrentItem(0);
            } else if(giftPackCount > 0 && "gift_pack".equals(mOpenType)){
                vp.setCurrentItem(2);
                mGiftPackFragment.needPoint = true;
            } else {
                vp.setCurrentItem(0);
            }
        }
    }

    /**
     * Starts the NBS trace before super.onCreate and ends it after, so the timing covers the whole
     * base-class setup.
     */
    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // Registration is what delivers EXOPlayStateEvent and PayOkEvent to the @Subscribe methods
        // below; it is undone in onDestroy.
        BusProvider.getInstance().register(this);
        myBuyUpdata();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @SuppressLint("CheckResult")
    private void myBuyUpdata(){
        // Uses the NoTip variant of the network check, and both the response and any error are
        // discarded, so this call has no visible effect on the screen.
        if(!CommonBaseUtils.isNetworkAvailableNoTip()){
            return;
        }
        if(!LoginController.isLogined()){
            return;
        }
        checkService();
        mService.mybuyUpdate()
                .compose(bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(data -> {
                }, throwable -> {
                });
    }

    @Override
    protected void onDestroy() {
        BusProvider.getInstance().unregister(this);
        // The popup is dismissed while the window still exists; a showing popup left open when the
        // activity is destroyed would leak its window.
        if(mMenuPopup != null && mMenuPopup.isShowing()){
            mMenuPopup.dismiss();
        }
        super.onDestroy();
        AnalysisBehaviorPointRecoder.my_buyed_back();
    }

    @Subscribe
    public void onEventPlayState(EXOPlayStateEvent playStateEvent) {
        //更新底部播放状态
        updatePlayBarIconAndName();
    }

    @Subscribe
    public void onPayEventOk(PayOkEvent event) {
        if (event != null) {
            if(mStoryFragment != null){
                mStoryFragment.onRefresh();
            }

            if(mWeikeFragment != null){
                mWeikeFragment.onRefresh();
            }
            getTabCount();
        }
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        // Read before the content view is set, so mOpenType is ready when initView chooses the
        // first tab.
        mOpenType = getIntent().getStringExtra("open_type");
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        // setIntent is called first so that getIntent below returns the new extras rather than
        // those that first opened the activity.
        setIntent(intent);
        super.onNewIntent(intent);
        mOpenType = getIntent().getStringExtra("open_type");
        // On a re-delivered intent, only "subscribe_mmwk" moves the pager (to the course page);
        // other types just update mOpenType for the next count reload.
        if(vp != null && !TextUtils.isEmpty(mOpenType)){
            if("subscribe_mmwk".equals(mOpenType)){
                vp.setCurrentItem(1);
            }
        }
    }

    @Override
    protected void initView(Bundle savedInstance) {
        mZhezhaoView = findViewById(R.id.buyed_zhezhao_v);

        // The overlay view is shown before the popup. It is hidden again only when a menu item
        // other than ITEM1 or ITEM2 is chosen. The item listener is set again on every tap of the
        // more icon.
        mMenuPopup = new BuyedMorePopupMenu(this);
        ImageView moreIV = findViewById(R.id.title_more_iv);
        moreIV.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            AnalysisBehaviorPointRecoder.my_buyed_more();
            mZhezhaoView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mZhezhaoView, View.VISIBLE);
            mMenuPopup.showLocation(R.id.title_more_iv);
            mMenuPopup.setOnItemClickListener(menuItem -> {
                if(menuItem == BuyedMorePopupMenu.MENUITEM.ITEM1){
                    AnalysisBehaviorPointRecoder.my_buyed_order_click();
                    CommonUtils.startActivity(MyOrderActivity.class, getContext());
                } else if(menuItem == BuyedMorePopupMenu.MENUITEM.ITEM2){
                    AnalysisBehaviorPointRecoder.my_buyed_rss_click();
                    CommonUtils.startActivity(MyBuyeSubscribeActivity.class, getContext());
                } else {
                    mZhezhaoView.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(mZhezhaoView, View.GONE);
                }
            });
        });

        vp = findViewById(R.id.viewpager);
        // A limit of 2 keeps all three possible pages alive, so switching tabs does not recreate
        // the fragments.
        vp.setOffscreenPageLimit(2);
        vp.setNoScroll(true);


        tabLayout = findViewById(R.id.tablayout);
        mFragments.clear();

        titles.clear();
        titles.add("故事 0");
        // Placeholder titles until getTabCount returns; upDateTagCount replaces them with "故事 n" /
        // "课程 n".
        titles.add("微课 0");


        if (mStoryFragment == null) {
            mStoryFragment =new BuyedStoryFragment();
            mFragments.add(mStoryFragment);
        }

        if (mWeikeFragment == null) {
            mWeikeFragment = new BuyedWeikeFragment();
            mFragments.add(mWeikeFragment);
        }
        // The gift-pack fragment is created now but is only put into mFragments once a non-zero
        // pack count arrives.
        if (mGiftPackFragment == null) {
            mGiftPackFragment = new BuyedGiftPackFragment();
        }

        if(myPagerAdapter == null){
            myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragments,titles);
        }

        vp.setAdapter(myPagerAdapter);

        tabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Keeps an update action when the tab still matches it, otherwise resets to the
                // plain action. For example, a stored 3 (course update) with tab 0 tapped becomes
                // 0. The gift-pack tab counts as a course tab here, so it stores 1 or keeps 1 or
                // 3.
                int position = tab.getPosition();
                //记录用户当前对故事或者微课的操作，用于首页角标跳转对应的故事或微课
                Integer lastAction = (Integer) SPUtils.get(MY_BUYED_LAST_ACTION, STORY_BUYED);
                if (position == 0) {
                    if(lastAction == STORY_BUYED || lastAction == STORY_UPDATE){
                        SPUtils.put(MY_BUYED_LAST_ACTION, lastAction);
                    }else {
                        SPUtils.put(MY_BUYED_LAST_ACTION, 0);
                    }
                } else {
                    if(lastAction == WEIKE_BUYED || lastAction == WEIKE_UPDATE){
                        SPUtils.put(MY_BUYED_LAST_ACTION, lastAction);
                    }else{
                        SPUtils.put(MY_BUYED_LAST_ACTION, 1);
                    }
                }
                vp.setCurrentItem(tab.getPosition());
                if(position == 0){
                    AnalysisBehaviorPointRecoder.my_buyed_tab("故事");
                } else if(position == 1){
                    AnalysisBehaviorPointRecoder.my_buyed_tab("微课");
                } else if(position == 2){
                    AnalysisBehaviorPointRecoder.my_buyed_tab("礼包");
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });

        // With no open type, a stored story action (0 or 2) opens page 0; any other stored value
        // is passed to the pager directly as the page index.
        if (TextUtils.isEmpty(mOpenType)) {
            //记录用户当前对故事或者微课的操作，用于首页角标跳转对应的故事或微课
            Integer lastAction = (Integer) SPUtils.get(MY_BUYED_LAST_ACTION, STORY_BUYED);
            if (lastAction == STORY_BUYED || lastAction == STORY_UPDATE) {
                vp.setCurrentItem(STORY_BUYED);
            } else {
                vp.setCurrentItem(lastAction);
            }
        } else {
            if ("subscribe_mmwk".equals(mOpenType) || "product_mmwk".equals(mOpenType) || "product_mmwk_ablum".equals(mOpenType)||"open_type_weike".equals(mOpenType)) {
                vp.setCurrentItem(1);
            } else if("gift_pack".equals(mOpenType)){
                vp.setCurrentItem(2);
            } else {
                vp.setCurrentItem(0);
            }
        }
        // The counts are fetched last, after the pager and listener exist, because upDateTagCount
        // rebuilds the tabs and may change the selection chosen above.
        getTabCount();

        AnalysisBehaviorPointRecoder.my_buyed_show();
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mybuyed;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity, for example an
     * application or service context; the public wrappers choose it explicitly.
     */
    private static void startActivityWithOpenType(Context context, String openType, boolean newTask) {
        Intent intent = new Intent(context, MyBuyedActivity.class);
        intent.putExtra("open_type", openType);
        if(newTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivityWithOpenType(Context context, String openType) {
        startActivityWithOpenType(context, openType, false);
    }

    public static void startActivityWithOpenTypeNewTask(Context context, String openType) {
        startActivityWithOpenType(context, openType, true);
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "my-bought";
    }

    @Override
    protected String getTitleName(){
        return "已购买的";
    }

    @Override
    protected int marginBottom(String tag) {
        return -1;
    }

    @Override
    protected String getUmPageName() {
        return "我购买的";
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }


    public NBSTraceUnit _nbs_trace;


    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(i, getClass().getName());
        return super.onKeyDown(i, keyEvent);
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
