/*
 * Shows downloaded micro-lessons in a two-page pager with swiping turned off: a course page and a
 * training-camp/video page, switched by tapping the two tab labels. initView must run first. It
 * builds both child pages, wires the pager and tabs, and posts the first page choice until after
 * layout, so the tabs' x positions are known. setTabWeikeSelect and setTabAblumSelect flip the
 * tabs' selected flags and slide the underline view, while the page-change listener resizes that
 * underline. The tab labels show counts, which are refreshed at start and on each DeleteOneStory
 * event from the bus; the fragment joins the bus in initView and leaves it in onDestroyView.
 */
package com.ks.kaishustory.minepage.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.adapter.MyPagerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.event.DeleteOneStory;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.service.impl.HomeMineDownLoadServiceImpl;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.view.NoScrollViewPager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

/**
 * Describe: 我的微课
 */
@NBSInstrumented
public class MyDownloadWeikeInfoFragment extends AbstractFatherFragment implements View.OnClickListener {

    /**
     * Page titles for the pager adapter; index 0 is the course page and index 1 the
     * training-camp/video page, matching the order of mFragments.
     */
    private ArrayList<String> mTitles = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private NoScrollViewPager vp;
    private View view_line;
    private TextView tabWeike, tabAblum;
    /**
     * Page to open first, read from the "select_tab2" argument; it is 0 when there are no
     * arguments or the key is absent, and any other value opens page 1.
     */
    private int mSelectedPage;
    private DownWeikeListFragment weikeFragment;
    private DownWeikeAblumListFragment ablumFragment;

    private void setTabWeikeSelect() {
        if (tabWeike != null) {
            tabWeike.setSelected(true);
            tabAblum.setSelected(false);
            // The course tab's underline sits at its layout position, so the translation goes back
            // to 0 over 300 ms.
            view_line.animate().setDuration(300).translationX(0);
        }

    }

    private void setTabAblumSelect() {
        if (tabAblum != null) {
            tabAblum.setSelected(true);
            tabWeike.setSelected(false);
            // Shifts the underline by the gap between the two tabs' x positions plus 10 px: with
            // tabWeike at x=40 and tabAblum at x=200 it moves 170 px. The x values only mean
            // something after layout.
            view_line.animate().setDuration(300).translationX(tabAblum.getX() - tabWeike.getX() + 10);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mydownload_storyinfo;
    }

    private void getArgumentsData() {
        Bundle bundle = getArguments();
        if(bundle !=null) {
            mSelectedPage = bundle.getInt("select_tab2");
        }
    }

    @Override
    protected void initView(View view) {

        BusProvider.getInstance().register(this);
        getArgumentsData();

        mFragments.clear();
        // Child pages are created once and reused if initView runs again; the course page gets
        // this fragment in its topFragment field.
        if (weikeFragment == null) {
            weikeFragment = new DownWeikeListFragment();
            weikeFragment.topFragment = this;
        }
        mFragments.add(weikeFragment);
        if (ablumFragment == null) {
            ablumFragment = new DownWeikeAblumListFragment();
        }
        mFragments.add(ablumFragment);

        mTitles.clear();
        mTitles.add("微课");
        mTitles.add("训练营/视频");

        vp = (NoScrollViewPager) view.findViewById(R.id.viewpager);
        // With scrolling off, pages change only through setCurrentItem, called from the tab clicks
        // and the posted first selection.
        vp.setOffscreenPageLimit(1);
        vp.setNoScroll(true);
        vp.setAdapter(new MyPagerAdapter(getChildFragmentManager(), mFragments, mTitles));

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                //改变Viewpager当前页的回调方法
                RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) view_line.getLayoutParams();
                if (linearParams != null) {
                    // The underline is 25 dp wide under the course page and half the album tab's
                    // width otherwise; a 160 px tab gives an 80 px line.
                    if (position == 0) {
                        linearParams.width = ScreenUtil.dp2px(25);
                    } else {
                        linearParams.width = tabAblum.getWidth() / 2;
                    }
                    view_line.setLayoutParams(linearParams);
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        view_line = view.findViewById(R.id.view_line);
        tabWeike = (TextView) view.findViewById(R.id.tab_story);
        tabAblum = (TextView) view.findViewById(R.id.tab_weike);
        tabWeike.setOnClickListener(this);
        tabAblum.setOnClickListener(this);

        // The selected flags are set at once, so the course tab looks active before the posted
        // block picks the real page.
        tabWeike.setSelected(true);
        tabAblum.setSelected(false);
        // Deferred until after layout so that setTabAblumSelect reads real tab positions; the page
        // switch happens without animation.
        view.post(() -> {
            vp.setCurrentItem(mSelectedPage, false);
            if (mSelectedPage == 0) {
                setTabWeikeSelect();
            } else {
                setTabAblumSelect();
            }
        });

        initDownloadedCount(false);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.tab_story) {
            vp.setCurrentItem(0);
            setTabWeikeSelect();
            JSONObject storyObject = new JSONObject();
            storyObject.put("tab_name", "micro_corse");
            storyObject.put("parent_tab", "micro_corse");
            AnalysisBehaviorPointRecoder.my_download_tab(storyObject.toString());
        } else if (id == R.id.tab_weike) {
            vp.setCurrentItem(1);
            setTabAblumSelect();
            JSONObject ablumObject = new JSONObject();
            ablumObject.put("tab_name", "abulm");
            ablumObject.put("parent_tab", "micro_corse");
            AnalysisBehaviorPointRecoder.my_download_tab(ablumObject.toString());
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @SuppressLint("CheckResult")
    public void initDownloadedCount(boolean sub) {
        // The course count is read from the child adapter at once, before the album request
        // starts, so it reflects that list at call time.
        final int wekeCount = weikeFragment.getAdapteDataCount();
        new HomeMineDownLoadServiceImpl().getWeikeAblumsCount()
                .compose(this.bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(ablumCount -> {
                    tabWeike.setText(String.format("课程 %d", wekeCount));
                    tabAblum.setText(String.format("训练营/视频 %d", ablumCount));
                }, throwable -> {
                });
    }

    @Subscribe
    public void onEventNotifyData(DeleteOneStory event) {
        // A deletion changes the counts, so both labels are computed again.
        initDownloadedCount(true);
    }

    @Override
    public void onDestroyView() {
        BusProvider.getInstance().unregister(this);
        super.onDestroyView();
    }
}
