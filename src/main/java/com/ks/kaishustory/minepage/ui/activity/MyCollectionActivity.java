/*
 * Shows the user's collected items in four tabs: story, special, album and micro-course, in that
 * order. Each resume checks the network, then asks the service for the four counts; the first
 * successful reply builds the fragments and pager with count-labelled titles, and later replies
 * only rewrite those titles. After the pager exists, each resume waits 3000 ms before reloading
 * counts and refreshing the visible fragment. A change event also reloads counts. The public
 * batch-download and play-all methods take a story list, log the current tab's name and hand the
 * list to the download screen or the playback helper.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;
import com.cn.rendara.filedownloaderfinal.DownloaderManager;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.MyPagerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.NotifyChangeEvent;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.service.impl.HomeMineCollectServiceImpl;
import com.ks.kaishustory.minepage.ui.fragment.CollctionAblumFragment;
import com.ks.kaishustory.minepage.ui.fragment.CollctionSpecialFragment;
import com.ks.kaishustory.minepage.ui.fragment.CollctionStoryFragment;
import com.ks.kaishustory.minepage.ui.fragment.CollctionWeikeFragment;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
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
 * 我喜欢的
 */
@Route(path = "/ks_mine_center/my_collection")
@NBSInstrumented
public class MyCollectionActivity extends BaseCommonAudioColumnActivity {
    /**
     * Tracing handle used by the instrumentation hooks in the lifecycle overrides below.
     */
    public NBSTraceUnit _nbs_trace;
    private XTabLayout tabLayout;
    private NoScrollViewPager vp;
    private MyPagerAdapter myPagerAdapter;
    /**
     * Same list object is given to the adapter when the pager is built; both build and update
     * paths clear and refill it in place.
     */
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    /**
     * True from content creation until the pager is first built; onResume uses it to choose
     * between the immediate build and the delayed refresh.
     */
    private boolean isInitPage;

    //故事、专题、专辑、微课
    private String[] mTopTitle = {"story","them","ablum","mcores"};
    /**
     * Fragment instances are kept in fields so a later build reuses them instead of creating new
     * pages, and so onResume can refresh them.
     */
    private CollctionStoryFragment collectionStory;
    private CollctionSpecialFragment collectionSpecial;
    private CollctionAblumFragment collectionAblum;
    private CollctionWeikeFragment collectionWeike;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mycollection;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        isInitPage = true;
        vp = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tablayout);

        // Page changes report the new tab's analytics name; pages beyond the four known names log
        // nothing.
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                if (position<mTopTitle.length){
                    AnalysisBehaviorPointRecoder.my_collect_tab(mTopTitle[position]);
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }
            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    @Override
    protected void onPause() {
        // Logged on every pause, including when another screen opens on top, not only when the
        // user leaves.
        AnalysisBehaviorPointRecoder.my_collect_back();
        super.onPause();
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }

    /**
     * Only updates titles; if the pager is not built yet, the titles list is filled but no adapter
     * exists to show it.
     */
    @Subscribe
    public void onEventNotifyData(NotifyChangeEvent event) {
        initCollectionCount(true);
    }


    private void showNetworkErrorPage() {
        // Retry simply reruns onResume, which repeats the network check and the count request.
        showNetworkErrorPage(v -> {
            VdsAgent.lambdaOnClick(v);
            onResume();
        });
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        AnalysisBehaviorPointRecoder.my_collect_show();
        // The error page only reflects the network at this moment; the requests below still run
        // and do their own checks.
        if(!CommonBaseUtils.isNetworkAvailable()){
            showNetworkErrorPage();
        }else {
            removeNetworkErrorPage();
        }

        // On a return to the page, counts and lists reload after a 3000 ms delay and only the tab
        // titles are updated. Until the pager is built, each resume builds the fragments and pager
        // at once. The Handler holds this activity until the delay ends.
        if (!isInitPage) {
            new android.os.Handler().postDelayed(() -> {
                initCollectionCount(true);
                if (collectionStory != null && collectionStory.isVisible()) {
                    collectionStory.onRefresh();
                }
                if (collectionSpecial != null && collectionSpecial.isVisible()) {
                    collectionSpecial.onRefresh();
                }
                if (collectionAblum != null && collectionAblum.isVisible()) {
                    collectionAblum.onRefresh();
                }
                if (collectionWeike != null && collectionWeike.isVisible()) {
                    collectionWeike.onRefresh();
                }
            }, 3000);
        } else {
            initCollectionCount(false);
            // Before the first build these fragments are null, so this refresh normally does
            // nothing; it matters when the fragments exist but the pager was never built.
            if (collectionStory != null && collectionStory.isVisible()) {
                collectionStory.onRefresh();
            }
            if (collectionSpecial != null && collectionSpecial.isVisible()) {
                collectionSpecial.onRefresh();
            }
            if (collectionAblum != null && collectionAblum.isVisible()) {
                collectionAblum.onRefresh();
            }
            if (collectionWeike != null && collectionWeike.isVisible()) {
                collectionWeike.onRefresh();
            }
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }


    @SuppressLint("CheckResult")
    private void initCollectionCount(boolean isUpdate) {
        // With no login or no network nothing is requested, so the pager is not built until a
        // later resume succeeds.
        if (!LoginController.isLogined() || !CommonBaseUtils.isNetworkAvailable()) {
            return;
        }

        // The request is bound to the activity lifecycle, so a reply arriving after destruction is
        // dropped.
        new HomeMineCollectServiceImpl().favoriteCount()
                .compose(bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(bean -> {
                    // A reply with any count missing is ignored entirely, so neither the build nor
                    // the title update happens.
                    if (bean.story_count == null || bean.special_count == null || bean.ablum_count == null || bean.mmwk_count == null) {
                        return;
                    }
                    int mysotry = 0, special = 0, ablume = 0, weike = 0;
                    // Counts are parsed in order and a failure stops the rest: story "3" then
                    // special "x" leaves story 3 and the other three at 0.
                    try {
                        mysotry = Integer.valueOf(bean.story_count);
                        special = Integer.valueOf(bean.special_count);
                        ablume = Integer.valueOf(bean.ablum_count);
                        weike = Integer.valueOf(bean.mmwk_count);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    initFragmentOrUpdataCount(mysotry, special, ablume, weike, isUpdate);

                }, throwable -> {
                    // Only the first-load failure shows the error page; failed background updates
                    // leave the current page as it is.
                    if (!isUpdate) {
                        showNetworkErrorPage();
                    }
                });

    }

    /**
     * With isUpdateTitle false it builds the whole pager; with true it only rewrites the four
     * titles.
     */
    private void initFragmentOrUpdataCount(int mysotry, int special, int ablume, int weike, boolean isUpdateTitle) {
        if (!isUpdateTitle) {
            // Cleared once the pager is built, so later resumes take the delayed refresh-only branch.
            isInitPage = false;
            mFragments.clear();
            titles.clear();
            titles.add("故事 " + mysotry);
            titles.add("专题 " + special);
            titles.add("专辑 " + ablume);
            titles.add("微课 " + weike);

            if (collectionStory == null) {
                collectionStory = new CollctionStoryFragment();
            }
            if (collectionSpecial == null) {
                collectionSpecial = new CollctionSpecialFragment();
            }
            if (collectionAblum == null) {
                collectionAblum = new CollctionAblumFragment();
            }

            if (collectionWeike == null) {
                collectionWeike = new CollctionWeikeFragment();
            }

            mFragments.add(collectionStory);
            mFragments.add(collectionSpecial);
            mFragments.add(collectionAblum);
            mFragments.add(collectionWeike);
            myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragments, titles);
            vp.setNoScroll(true);
            vp.setAdapter(myPagerAdapter);
            tabLayout.setTabMode(XTabLayout.MODE_FIXED);
            // Limit 4 with four pages keeps every page alive, so switching tabs does not recreate
            // fragment views.
            vp.setOffscreenPageLimit(4);
            // Tabs take their labels from the pager adapter, so the adapter must be set before
            // this call.
            tabLayout.setupWithViewPager(vp);

            vp.setCurrentItem(0);
            // Opens the first tab with items when stories are empty; counts 0, 0, 5, 2 select
            // position 2, and all zeros stay on position 0.
            if (mysotry < 1) {
                if (special > 0) {
                    vp.setCurrentItem(1);
                } else if (ablume > 0) {
                    vp.setCurrentItem(2);
                } else if (weike > 0) {
                    vp.setCurrentItem(3);
                }
            }
        } else {
            titles.clear();
            titles.add("故事 " + mysotry);
            titles.add("专题 " + special);
            titles.add("专辑 " + ablume);
            titles.add("微课 " + weike);
            // Adapter is null if an update arrives before the first build; then only the list
            // changes.
            if (myPagerAdapter != null) {
                myPagerAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * 批量下载
     */
    public void downloadAllStep1(List<StoryBean> finishStorys) {

        // Not logged in sends the user to phone login and drops this request; a missing network or
        // a downloader that is not ready drops it without any message.
        if (!LoginController.isLogined()) {
            KsRouterHelper.loginByPhone(0);
            return;
        }

        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        if (DownloaderManager.getInstance().isReady()) {
            downloadAllStep2(finishStorys);
        }
    }

    /**
     * 批量下载
     */
    private void downloadAllStep2(List<StoryBean> finishStorys) {
        // An empty list returns before analytics, so no batch-download event is logged for it.
        if (finishStorys == null || finishStorys.size() == 0) {
            return;
        }
        if (vp != null) {
            int pos = vp.getCurrentItem();
            if (pos < mTopTitle.length) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("sub_tab_name", mTopTitle[pos]);
                AnalysisBehaviorPointRecoder.my_collect_batch_download(jsonObject.toString(), "my-home");
            }
        }

        // The list is handed over through a static application field rather than the intent, so
        // the download screen must read it from there.
        KaishuApplication.finishStorys = finishStorys;
        Intent intent = new Intent(getContext(), MyBatchDownloadActivity.class);
        CommonUtils.startActivity(getContext(), intent);
        // The transition override must follow the start call to apply to this launch.
        getContext().overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);

    }


    /**
     * 播放全部
     */
    public void playAll(List<StoryBean> storyBeans) {

        // Play-all is logged before the list is checked, so a click with an empty list is still
        // recorded.
        if (vp != null) {
            int pos = vp.getCurrentItem();
            if (pos < mTopTitle.length) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("sub_tab_name", mTopTitle[pos]);
                AnalysisBehaviorPointRecoder.my_collect_play_all_click(jsonObject.toString(), "my-home");
            }
        }

        if (storyBeans != null && storyBeans.size() > 0) {
            // Only stories the helper reports as playable are queued; if none remain, nothing
            // plays and the player is not opened.
            ArrayList<StoryBean> datas = OuterMemberStoryPlayUtils.getCanPlayData(storyBeans);
            if (datas == null || datas.size() == 0) {
                return;
            }
            try {
                // Playback starts from index 0 of the filtered list, and any failure while setting
                // up or opening the player is printed and swallowed.
                PlayingControlHelper.setPlayingList(datas, 0, null, null);
                PlayingControlHelper.setTitle("我喜欢的");
                PlayingControlHelper.play(getContext());
                StarterUtils.startStoryPlayer(null, null, false,null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Exposes the pager, which is null until initContentView has run.
     */
    public NoScrollViewPager getVp() {
        return vp;
    }


    @Override
    public String getCurBigDataPageCodeName() {
        // Page code reported with analytics events for this screen.
        return "my-collect";
    }


    @Override
    protected String getTitleName() {
        return "我喜欢的";
    }

    @Override
    protected String getUmPageName() {
        return "我喜欢的";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override below wraps the super call with begin and end tracing hooks and
        // adds no behaviour of its own.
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
