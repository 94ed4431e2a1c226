/*
 * Shows shop coupons in three fixed tabs (unused, used, expired), each a
 * ShoppingCouponListFragment told its type through the "key_type" argument. The pager cannot be
 * swiped, so page changes come only from the tab listener. Only the unused-list fragment gets this
 * activity as its UpdateNotifyTab listener; its count reports rebuild the shared title list and
 * notify the adapter so the first tab can show a number. The lifecycle overrides wrap each super
 * call with NBS instrumentation calls.
 */
package com.ks.kaishustory.pages.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.androidkun.xtablayout.XTabLayout;
import com.example.physical_ecommerce.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.adapter.MyPagerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.listener.UpdateNotifyTab;
import com.ks.kaishustory.pages.shopping.fragment.ShoppingCouponListFragment;
import com.ks.kaishustory.view.NoScrollViewPager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;

/**
 * 优惠券（有 Tab）
 * 依赖于 ShoppingCouponListFragment 将消息传递（回传）给 Tablayout(控制显示数量)
 */
@Route(path = "/ks_physical_ecommerce/ShoppingCoupontDetailActivity")
@NBSInstrumented
public class ShoppingCouponActivity extends BaseCommonAudioColumnActivity implements UpdateNotifyTab {
    /**
     * Type codes go into each fragment's "key_type" argument and match the tab positions 0, 1 and
     * 2; updateTabCount accepts only TYPE_CARD_UNUSE.
     */
    public static final int TYPE_CARD_UNUSE = 0;// 未使用
    public static final int TYPE_CARD_USED = 1;// 已使用
    public static final int TYPE_CARD_EXPIRED = 2;// 已过期
    public NBSTraceUnit _nbs_trace;
    private final String TITLE_UN_USE = "未使用";
    private final String TITLE_USED = "已使用";
    private final String TITLE_EXPIRED = "已过期";

    private XTabLayout tabLayout;
    private NoScrollViewPager vp;
    private MyPagerAdapter myPagerAdapter;
    /**
     * The same list object is given to MyPagerAdapter, so reFreshTap edits it in place rather than
     * replacing it.
     */
    private ArrayList<String> titles = new ArrayList<>();
    /**
     * Filled in tab order and handed to the adapter when it is first built.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    /**
     * The only fragment registered as a tab-count reporter.
     */
    private ShoppingCouponListFragment mCanuseFragment; // 可使用
    private ShoppingCouponListFragment mCannotUseFragment;  // 已使用
    private ShoppingCouponListFragment mExpiredFragment;// 已过期

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ShoppingCouponActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected String getUmPageName() {
        return "优惠券";
    }

    @Override
    protected String getTitleName() {
        return "商城优惠券";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mylatestplay;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // The null check lets the layout leave out the share view; when present it is hidden.
        View viewShare = findViewById(R.id.view_share);
        if(null != viewShare) {
            viewShare.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(viewShare, View.GONE);
        }
        // Records the coupon page exposure each time the content view is set up.
        AnalysisBehaviorPointRecoder.my_coupon_detail_show();
        vp = (NoScrollViewPager) findViewById(R.id.viewpager);
        // Swiping is disabled, so the tab listener below is the only way pages change.
        vp.setNoScroll(true);
        tabLayout = (XTabLayout) findViewById(R.id.tablayout);
        // Both lists are cleared and the titles refilled in tab order; each fragment is created
        // and appended only while its field is still null.
        mFragments.clear();
        titles.clear();
        titles.add(TITLE_UN_USE);
        titles.add(TITLE_USED);
        titles.add(TITLE_EXPIRED);
        if (null == this.mCanuseFragment) {
            mCanuseFragment = new ShoppingCouponListFragment();
            Bundle bd = new Bundle();
            bd.putInt("key_type", TYPE_CARD_UNUSE);
            mCanuseFragment.setArguments(bd);
            // Registers this activity so the unused list can report its count through
            // updateTabCount.
            mCanuseFragment.setNotifyListener(this);
            mFragments.add(mCanuseFragment);
        }
        if (null == this.mCannotUseFragment) {
            mCannotUseFragment = new ShoppingCouponListFragment();
            Bundle bd = new Bundle();
            bd.putInt("key_type", TYPE_CARD_USED);
            mCannotUseFragment.setArguments(bd);
            mFragments.add(mCannotUseFragment);
        }

        if (null == this.mExpiredFragment) {
            mExpiredFragment = new ShoppingCouponListFragment();
            Bundle bd = new Bundle();
            bd.putInt("key_type", TYPE_CARD_EXPIRED);
            mExpiredFragment.setArguments(bd);
            mFragments.add(mExpiredFragment);
        }
        // The adapter is built once and keeps references to mFragments and titles.
        if (myPagerAdapter == null) {
            myPagerAdapter = new MyPagerAdapter(this.getSupportFragmentManager(), mFragments, titles);
        }
        vp.setAdapter(myPagerAdapter);
        tabLayout.setTabMode(XTabLayout.MODE_FIXED);//固定模式
        // Linking comes after setAdapter so the tabs are built from the adapter's pages and
        // titles.
        tabLayout.setupWithViewPager(vp);
        vp.setCurrentItem(0);
        // Maps the selected tab's position straight to the pager page, since swiping is disabled.
        tabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                int currentItem = tab.getPosition();
                vp.setCurrentItem(currentItem);
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }

    /**
     * Latest unused count; 0 until the unused fragment reports, so the first tab starts with no
     * number.
     */
    private int mUnUseCount;

    @Override
    public void updateTabCount(int type, int count) {
        // Only type 0 (unused) with a count of at least 0 is accepted. A count of zero shows the
        // title without a number.
        if (count < 0 || type != TYPE_CARD_UNUSE) {
            return;
        }
        mUnUseCount = count;
        reFreshTap();
    }

    private void reFreshTap() {
        titles.clear();
        // Example: mUnUseCount 5 gives "未使用 5"; 0 gives the plain "未使用".
        titles.add(mUnUseCount > 0 ? (TITLE_UN_USE + " " + mUnUseCount) : TITLE_UN_USE);
        titles.add(TITLE_USED);
        titles.add(TITLE_EXPIRED);
        // The adapter is null until initContentView builds it, so a count arriving earlier only
        // updates the title list.
        if (null != myPagerAdapter) {
            // Notifying the adapter lets tabs bound through setupWithViewPager pick up the rebuilt
            // titles.
            myPagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int marginBottom(String mediaUrl) {
        // Returns -1 whatever mediaUrl is.
        return -1;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The trace start comes before super.onCreate so the base class's creation work falls
        // inside it.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();

    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
