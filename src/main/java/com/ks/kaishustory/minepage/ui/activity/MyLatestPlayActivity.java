/*
 * Shows the user's play history as three fixed tabs (album, story, course) that cannot be swiped,
 * each backed by its own list fragment, and keeps the tab titles showing per-tab counts. A
 * MyLastPlayPresenter loads the counts on every resume, on network retry and on delete or change
 * events, and the results arrive in onLoadPlayCount. A full count load may also switch to the
 * first non-empty tab. The toolbar's delete icon forwards a batch delete to whichever fragment is
 * showing. A no-network layout stays visible until refreshLoadSuccess hides it.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.androidkun.xtablayout.XTabLayout;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.adapter.MyPagerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.DeleteLatestStoryEvent;
import com.ks.kaishustory.event.NotifyChangeEvent;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.presenter.MyLastPlayPresenter;
import com.ks.kaishustory.minepage.presenter.view.MyLastPlayView;
import com.ks.kaishustory.minepage.ui.fragment.MyListenHistoryAlbumFragment;
import com.ks.kaishustory.minepage.ui.fragment.MyListenHistoryFragmentBak;
import com.ks.kaishustory.minepage.ui.fragment.MyListenQinziHistoryFragmentBak;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.OuterMemberStoryPlayUtils;
import com.ks.kaishustory.utils.StarterUtils;
import com.ks.kaishustory.view.NoScrollViewPager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 我的最近播放activity
 **/
@Route(path = "/ks_mine_center/my_last_play")
@NBSInstrumented
public class MyLatestPlayActivity extends BaseCommonAudioColumnActivity implements MyLastPlayView {

    public NBSTraceUnit _nbs_trace;

    private XTabLayout tabLayout;

    private MyPagerAdapter myPagerAdapter;
    private final int ITEM_STORY = 1;
    private final int ITEM_COURSE = ITEM_STORY + 1;
    private NoScrollViewPager vp;

    /**
     * Receives this activity both as context and as its MyLastPlayView.
     */
    private MyLastPlayPresenter mLastPlayPresenter;

    //无网络页面
    private View mLayoutError;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mylatestplay;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        AnalysisBehaviorPointRecoder.my_heard_show();
        // Must be set before onResume runs, since onResume uses the presenter without a null
        // check.
        mLastPlayPresenter = new MyLastPlayPresenter(this, this);
        initViews();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Reloads counts each time the screen returns; passing false also lets onLoadPlayCount
        // move to the first non-empty tab.
        mLastPlayPresenter.initCollectionCount(this, false);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Tab titles in page order: 0 album, 1 story, 2 course. The list given to the pager adapter is
     * refilled in place by onLoadPlayCount rather than replaced.
     */
    ArrayList<String> titles = new ArrayList<>();
    /**
     * Fragments in the same order as titles. Each one is added only while its field is still null,
     * so the three fields and this list stay paired.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    private MyListenHistoryAlbumFragment ablumHistoryFragment;
    private MyListenHistoryFragmentBak collectionStory;
    private MyListenQinziHistoryFragmentBak collectionWeike;

    private void initViews(){

        View viewLine = findViewById(R.id.view_line);
        viewLine.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(viewLine, View.GONE);

        // The toolbar's share icon is reused as a delete-all button, and onClick handles its click
        // by id.
        ImageView ivDeleteAll = findViewById(R.id.view_share);
        ivDeleteAll.setImageResource(R.drawable.my_listen_history_delete);
        ivDeleteAll.setOnClickListener(this);

        mLayoutError = findViewById(R.id.rl_home_tab_error);
        findViewById(R.id.tv_net_retry).setOnClickListener(this);
        findViewById(R.id.tv_net_config).setOnClickListener(this);

        //无网络显示
        if(!CommonBaseUtils.isNetworkAvailableNoTip()){
            mLayoutError.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mLayoutError, View.VISIBLE);
        }

        vp = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tablayout);
        // A limit of 3 with only three pages keeps every tab's fragment alive, so switching tabs
        // does not recreate them. With swiping disabled, pages change only through the tabs or
        // setCurrentItem.
        vp.setOffscreenPageLimit(3);
        vp.setNoScroll(true);

        mFragments.clear();
        titles.clear();
        // These titles have no counts yet; onLoadPlayCount replaces them once counts arrive.
        titles.add("专辑");
        titles.add("故事");
        titles.add("课程");

        if(ablumHistoryFragment == null){
            ablumHistoryFragment = new MyListenHistoryAlbumFragment();
            mFragments.add(ablumHistoryFragment);
        }

        if(collectionStory == null){
            collectionStory = new MyListenHistoryFragmentBak();
            mFragments.add(collectionStory);
        }

        if(collectionWeike == null){
            collectionWeike = new MyListenQinziHistoryFragmentBak();
            mFragments.add(collectionWeike);
        }

        if(myPagerAdapter == null){
            myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragments, titles);
        }
        vp.setAdapter(myPagerAdapter);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.kaishugreen));
        tabLayout.setTabMode(XTabLayout.MODE_FIXED);
        // This listener only records analytics; page switching comes from setupWithViewPager
        // below. Any position past 1 is reported as the course tab.
        tabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                if(tab.getPosition() == 0){
                    AnalysisBehaviorPointRecoder.my_heard_tab("专辑");
                }else if(tab.getPosition() == 1){
                    AnalysisBehaviorPointRecoder.my_heard_tab("故事");
                }else {
                    AnalysisBehaviorPointRecoder.my_heard_tab("课程");
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
        // Runs after the adapter is set, so the tabs are built from its pages and titles.
        tabLayout.setupWithViewPager(vp);
        vp.setCurrentItem(0);

    }


    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        super.onClick(v);
        if(v.getId() == R.id.view_share){
            // Page indexes follow the title order, so the default branch handles index 0, the
            // album tab.
            int viewPagerCurrentItem = vp.getCurrentItem();
            switch (viewPagerCurrentItem){
                case 1:
                    //故事
                    if(collectionStory != null)
                        collectionStory.onBatchDeleteStory();
                    break;
                case 2:
                    //课程
                    if(collectionWeike != null)
                        collectionWeike.onBatchDeleteCourse();
                    break;
                default:
                    //专辑
                    if(ablumHistoryFragment != null){
                        ablumHistoryFragment.onBatchDeleteAblum();
                    }
                    break;
            }
        }else if(v.getId() == R.id.tv_net_retry){ //网络重试
            onNetworkRetry();
        }else if(v.getId() == R.id.tv_net_config){ //网络设置
            // Opens a bundled local HTML help page in the app's web view.
            KsRouterHelper.commonWebView("解决方案", "file:///android_asset/withoutInternet.html");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Does a full count load, so a successful result may also switch tabs. It then refreshes the
     * album and story fragments.
     */
    private void onNetworkRetry(){
        //获取各列表的数量
        mLastPlayPresenter.initCollectionCount(this, false);
        if(ablumHistoryFragment != null){
            ablumHistoryFragment.onRefresh();
        }
        if(collectionStory != null){
            collectionStory.onRefresh();
        }
    }

    /**
     * Change notifications pass true and refresh only the counts, so the current tab is never
     * switched from here.
     */
    @Subscribe
    public void onEventNotifyData(NotifyChangeEvent notifyChangeEvent) {
        if(mLastPlayPresenter != null)
            mLastPlayPresenter.initCollectionCount(this, true);
    }

    //删除最近听过的故事时，刷新数量
    @Subscribe
    public void onEventDeleteLatestStory(DeleteLatestStoryEvent event) {
        if(mLastPlayPresenter != null)
            mLastPlayPresenter.initCollectionCount(this, true);
    }

    /**
     * 播放全部
     */
    public void playAll(List<StoryBean> collectList) {
        // Filters the list down to playable stories and returns if none remain. Otherwise it
        // queues them from index 0 under a fixed playlist title, starts playback and opens the
        // player screen. Any exception from these steps is printed and ignored.
        if(collectList != null && collectList.size() > 0){
            //筛选可播放的故事
            ArrayList<StoryBean> playList = OuterMemberStoryPlayUtils.getCanPlayData(collectList);

            if (playList == null || playList.size() == 0) return;
            try {
                PlayingControlHelper.setPlayingList(playList, 0, null, null);
                PlayingControlHelper.setTitle("我喜欢的");
                PlayingControlHelper.play(getContext());

                StarterUtils.startStoryPlayer(null, null, false, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //获取最近播放的数量
    @Override
    public void onLoadPlayCount(int albumCount, int storyCount, int courseCount, boolean isOnlyLoadCount) {
        // Refills the shared titles list and then notifies the adapter so the tabs redraw. For
        // example, counts 0, 5, 2 give 专辑 0, 故事 5, 课程 2.
        titles.clear();
        titles.add("专辑 " + albumCount);
        titles.add("故事 " + storyCount);
        titles.add("课程 " + courseCount);

        if(myPagerAdapter != null)
            myPagerAdapter.notifyDataSetChanged();

        // On a full load, picks the first tab with items in the order album, story, course. Album
        // keeps index 0 whenever it has items, and if all counts are zero, current stays 0 and
        // nothing moves. Example: counts 0, 0, 3 give current 2, so after 800 ms the pager
        // smooth-scrolls to the course tab.
        if(!isOnlyLoadCount){
            int current = 0;
            if (albumCount <= 0){
                if (storyCount > 0){
                    current = 1;
                }else if (courseCount > 0){
                    current = 2;
                }
            }
            if (current > 0){
                // Copied into an effectively final local so the lambda can capture it.
                int finalCurrent = current;
                vp.postDelayed(()->{
                    vp.setCurrentItem(finalCurrent,true);
                },800);
            }
        }
    }


    @Override
    public void refreshLoadSuccess() {
        mLayoutError.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mLayoutError, View.GONE);
    }

    /**
     * Lets other code reload the counts; does nothing while the presenter has not been created.
     */
    public void initCollectionCount(boolean isOnlyLoadCount) {
        if(mLastPlayPresenter != null)
            mLastPlayPresenter.initCollectionCount(this, isOnlyLoadCount);
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "my-collect";
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }

    @Override
    protected String getUmPageName() {
        return "最近播放";
    }

    @Override
    protected String getTitleName() {
        return "播放历史";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing brackets super.onCreate so the base class's creation work falls inside the
        // trace.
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
