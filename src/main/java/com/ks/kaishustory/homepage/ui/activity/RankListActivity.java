/*
 * Shows two ranking lists in a swipeable pager tied to a tab layout, each list a RankListFragment
 * with argument "type" 0 or 1. The show methods start the screen with a "tab_index" extra, and
 * initContentView selects that tab after building the pager. The share button opens a common share
 * dialog pointing at the rank H5 page. A login or logout event reloads both lists, but only when
 * the user is logged in afterwards.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.androidkun.xtablayout.XTabLayout;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.MyPagerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.event.LoginOrOutEvent;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.ui.fragment.RankListFragment;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.share.CommonShareCleanUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.view.NoScrollViewPager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

/**
 * 排行榜
 */
@Route(path = "/ks_home_center/rank_list")
@NBSInstrumented
public class RankListActivity extends BaseCommonAudioColumnActivity {

    /**
     * Trace holder for the instrumentation agent; this class never reads it.
     */
    public NBSTraceUnit _nbs_trace;
    private XTabLayout mTabLayout = null;
    private NoScrollViewPager mViewPager = null;
    private ArrayList<String> mTitles = new ArrayList<>();
    /**
     * Handed to the pager adapter as the same list objects. Fragment order, type 0 then type 1,
     * must match the order of mTitles.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private MyPagerAdapter mPagerAdapter = null;

    private RankListFragment tab1Fragment = null;
    private RankListFragment tab2Fragment = null;

    /**
     * Members open on the second tab (index 1), everyone else on the first (index 0).
     */
    public static void show(Context context){
        if(MemberUtils.isMemberAvailable())
            RankListActivity.show(context, 1);
        else
            RankListActivity.show(context, 0);
    }

    public static void show(Context context, int tabIndex){
        // A null context is ignored rather than used to build the intent.
        if(context == null)
            return;
        Intent intent = new Intent(context, RankListActivity.class);
        if(!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("tab_index", tabIndex);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_rank_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState){
        // super runs first so the base views exist. The share view's clicks go to this activity's
        // onClick.
        super.initView(savedInstanceState);
        //分享
        findViewById(R.id.view_share).setOnClickListener(this);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        AnalysisBehaviorPointRecoder.rankingListShow();
        // Defaults to the first tab when the extra is missing.
        int tabIndex = getIntent().getIntExtra("tab_index", 0);
        //Tab-viewpager-init
        mFragments.clear();
        // Each fragment is created and added only while its field is null. The list was cleared
        // just above, so its contents depend on which fields were still unset.
        if(tab1Fragment == null) {
            tab1Fragment = new RankListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 0);
            tab1Fragment.setArguments(bundle);
            mFragments.add(tab1Fragment);
        }
        if(tab2Fragment == null) {
            tab2Fragment = new RankListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            tab2Fragment.setArguments(bundle);
            mFragments.add(tab2Fragment);
        }

        mTitles.clear();
        mTitles.add("热播榜");
        mTitles.add("精品榜");

        // The adapter is created once over the shared lists. Later changes to those lists are seen
        // by it without creating a new one.
        if(mPagerAdapter == null)
            mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);

        mViewPager = (NoScrollViewPager)findViewById(R.id.viewpager);
        mViewPager.setNoScroll(false);//可以左右滑动
        // With two pages, a limit of 1 keeps the other tab's fragment alive during swipes.
        mViewPager.setOffscreenPageLimit(1);
        // The adapter must be set before setupWithViewPager so the tab layout can read the page
        // titles. setCurrentItem comes last so the selected tab matches the starting page.
        mViewPager.setAdapter(mPagerAdapter);//先加载Pager
        mTabLayout = (XTabLayout)findViewById(R.id.tablayout);
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(tabIndex);
    }

    @Override
    protected boolean isFragmentContainer(){
        return true;
    }

    @Override
    protected boolean isSwipteBackEnable(){
        return false;
    }

    @Override
    protected String getTitleName(){
        return "排行榜";
    }

    @Override
    protected String getUmPageName(){
        return "排行榜";
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return  "ranking_list";
    }
    @Override
    public void onBackPressed() {
        // Logged before super, which may finish the activity.
        AnalysisBehaviorPointRecoder.rankingListBack();
        super.onBackPressed();
    }

    @Override
    public String getUFOType() {
        return "top";
    }

    @Override
    @Instrumented
    public void onClick(View v){
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        // The base class handles its own clicks first, then the share view is checked.
        super.onClick(v);
        if (v.getId() == R.id.view_share) {//分享
            popShareSheet();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Subscribe
    public void onEventLoginOrOut(LoginOrOutEvent event) {
        // Relies on both fragments having been created in initContentView. A logout event does
        // nothing here.
        if(LoginController.isLogined()) {
            tab1Fragment.onRefresh();
            tab2Fragment.onRefresh();
        }
    }

    /**
     * 分享
     */
    protected void popShareSheet() {
        // The shared link is the H5 share base URL plus a query that selects the rank page.
        String url =HttpRequestHelper.getH5ShareRequestUrl() + "?type=rank";
        String title = "热门故事排行榜";
        String description = "小朋友们都在听的热门故事";

        UMImage image = new UMImage(getContext(), R.drawable.pic_leaderboard_share);


        // The page code name goes in as the share source, along with a local drawable as the image
        // and the common share type.
        CommonShareCleanUtils.shareCommonDialog(this, getCurBigDataPageCodeName(), url, title, description,
                "星河童声-" + "热门故事排行榜", "#星河童声# #热播故事# #排行榜# " + description + " (分享自@星河童声)",
                image, null,CommonShareCleanUtils. ShortType.TYPE_COMMON);
    }

    /**
     * Tracing starts before super.onCreate so that creation is timed. The other overrides wrap
     * their super calls with agent calls in the same way.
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
