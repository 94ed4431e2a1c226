/*
 * Shows downloaded content on two fixed pages, stories and courses, switched only by two TextView
 * tabs because swiping is turned off. startActivity passes two values: select_tab1 picks the page
 * shown first and the highlighted tab, while select_tab2 is forwarded unchanged to both fragments
 * in one shared Bundle. Clicks go through onClick, which moves the pager and then sets the
 * selected state of both tabs so that one is marked. On entry, tip may open DownloadTipActivity
 * half a second later when its conditions hold.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cn.rendara.filedownloaderfinal.AliyunKsDownManager;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.adapter.MyPagerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.ui.fragment.MyDownloadStoryInfoFragment;
import com.ks.kaishustory.minepage.ui.fragment.MyDownloadWeikeInfoFragment;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.view.NoScrollViewPager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;

/**
 * 下载列表
 */

@Route(path = "/ks_mine_center/my_download")
@NBSInstrumented
public class MyDownloadActivity extends BaseCommonAudioColumnActivity {

    /**
     * This static flag is read by tip; the prompt is scheduled only while it equals 0.
     */
    public static int isOpenDownloadTipActivity;

    public NBSTraceUnit _nbs_trace;

    private NoScrollViewPager vp;
    private TextView tabStory, tabWeike;
    /**
     * getIntentData fills these from the intent; a missing extra gives 0, which opens the story
     * page.
     */
    private int mSelectTab1, mSelectTab2;

    private ArrayList<String> mTitles = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    private MyDownloadStoryInfoFragment storyFragment;
    private MyDownloadWeikeInfoFragment weikeFragment;


    /**
     * 跳转下载管理页
     * @param mContext 上下文
     */
    public static void startActivity(Context mContext, int selectTab1, int selectTab2) {
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity, hence the
        // conditional flag. selectTab1 picks the first page; selectTab2 is only forwarded to the
        // fragments.
        Intent intent = new Intent(mContext, MyDownloadActivity.class);
        if (!(mContext instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("select_tab1", selectTab1);
        intent.putExtra("select_tab2", selectTab2);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mydownload;
    }

    /**
     * Each setter marks one tab and clears the other. It checks only its own view, relying on both
     * tabs being assigned together in initContentView.
     */
    private void setTabStorySelect(){
        if(tabStory != null){
            tabStory.setSelected(true);
            tabWeike.setSelected(false);
        }
    }
    private void setTabWeikeSelect(){
        if(tabWeike != null){
            tabWeike.setSelected(true);
            tabStory.setSelected(false);
        }
    }

    private void getIntentData(){
        mSelectTab1 = getIntent().getIntExtra("select_tab1", 0);
        mSelectTab2 = getIntent().getIntExtra("select_tab2", 0);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        AnalysisBehaviorPointRecoder.my_download_show();
        getIntentData();
        mFragments.clear();
        // One Bundle instance becomes the arguments of both fragments, so both see the same
        // select_tab2 value.
        Bundle bundle = new Bundle();
        bundle.putInt("select_tab2", mSelectTab2);
        if (storyFragment == null) {
            storyFragment = new MyDownloadStoryInfoFragment();
            storyFragment.setArguments(bundle);
            mFragments.add(storyFragment);
        }

        if (weikeFragment == null) {
            weikeFragment = new MyDownloadWeikeInfoFragment();
            weikeFragment.setArguments(bundle);
            mFragments.add(weikeFragment);
        }

        mTitles.clear();
        mTitles.add("故事");
        mTitles.add("课程");

        tabStory = (TextView) findViewById(R.id.tab_story);
        tabWeike = (TextView) findViewById(R.id.tab_weike);
        tabStory.setOnClickListener(this);
        tabWeike.setOnClickListener(this);

        vp = findViewById(R.id.viewpager);
        // With a limit of 1 and only two pages, the page that is off screen is kept alive as well.
        vp.setOffscreenPageLimit(1);
        vp.setNoScroll(true);
        vp.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), mFragments, mTitles));
        // Any non-zero selectTab1 highlights the course tab. For example, 1 opens page 1 with 课程
        // selected, while 0 opens stories.
        vp.setCurrentItem(mSelectTab1);
        if(mSelectTab1 == 0){
            setTabStorySelect();
        }else{
            setTabWeikeSelect();
        }

        tip();
    }

    private void tip() {
        // The prompt needs all three conditions: Wi-Fi connected, the static flag at 0, and the
        // download manager's isDownloadJumpTip returning true. The launch is delayed 500 ms and
        // adds FLAG_ACTIVITY_NEW_TASK so the start works whatever kind of Context getContext()
        // returns.
        if (CommonBaseUtils.isWifiConnected() && isOpenDownloadTipActivity == 0&& AliyunKsDownManager.getInstance().isDownloadJumpTip()){
            new Handler().postDelayed(() -> { //延迟 0.5 秒弹出提示
                Intent intent = new Intent(getContext(), DownloadTipActivity.class);
                intent.putExtra("netstatchange", "opendownloadactivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            },500);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        // super.onClick runs first so the base activity still handles clicks on its own views. The
        // tab branches then move the pager and restyle the tabs, skipping both if vp is not yet
        // set, while the analytics event is recorded either way.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tab_story) {
            if(vp != null) {
                vp.setCurrentItem(0);
                setTabStorySelect();
            }
            AnalysisBehaviorPointRecoder.my_download_top_tab("故事");
        } else if (id == R.id.tab_weike) {
            if(vp != null){
                vp.setCurrentItem(1);
                setTabWeikeSelect();
            }
            AnalysisBehaviorPointRecoder.my_download_top_tab("课程");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    //自定义自己的pageid
    @Override
    public String getCurBigDataPageCodeName() {
        return "my-download";
    }

    @Override
    protected String getTitleName() {
        return "我下载的";
    }

    @Override
    protected String getUmPageName() {
        return "我下载的";
    }
    @Override
    protected boolean isFragmentContainer() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The NBS begin and end calls wrap each lifecycle super call so the agent times the
        // superclass's work.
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
