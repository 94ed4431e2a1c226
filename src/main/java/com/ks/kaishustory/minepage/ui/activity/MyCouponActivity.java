/*
 * Shows the user's story and course coupons in three tabs (unused, used, expired), each backed by
 * a CouponListFragment that receives its status through the "key_type" argument. initContentView
 * builds the fragments and the title list in matching order and binds them to a pager whose
 * swiping is turned off, so changing tabs is the only way to move between pages. The unused-coupon
 * fragment reports its count back through updateTabCount, which rebuilds the first tab title. The
 * lifecycle overrides wrap each super call with NBS instrumentation calls.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.androidkun.xtablayout.XTabLayout;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.adapter.MyPagerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.event.FinishActivityEvent;
import com.ks.kaishustory.listener.UpdateNotifyTab;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.ui.fragment.CouponListFragment;
import com.ks.kaishustory.view.NoScrollViewPager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/ks_mine_center/my_conpon")
@NBSInstrumented
public class MyCouponActivity extends BaseCommonAudioColumnActivity implements UpdateNotifyTab {
    /**
     * These values match both the "key_type" argument given to each fragment and the tab position
     * of that fragment.
     */
    public static final int TYPE_CARD_UNUSE = 0; /** 优惠券状态：0、未使用  **/
    public static final int TYPE_CARD_USED = 1; /** 优惠券状态：1、已使用 **/
    public static final int TYPE_CARD_EXPIRED = 2; /** 优惠券状态：2、优惠券已过期 **/

    public NBSTraceUnit _nbs_trace;

    private final String TITLE_UN_USE = "未使用";
    private final String TITLE_USED = "已使用";
    private final String TITLE_EXPIRED = "已过期";

    /**
     * Last count reported for unused coupons; it stays 0 until the unused fragment first reports,
     * and then the first tab shows no number.
     */
    private int mUnUseCount;
    private MyPagerAdapter myPagerAdapter;

    private XTabLayout tabLayout;
    private NoScrollViewPager vp;
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private CouponListFragment mCanuseFragment, mCannotUseFragment, mExpiredFragment;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MyCouponActivity.class);
        // Starting an activity from a non-Activity context such as an application context requires
        // FLAG_ACTIVITY_NEW_TASK, otherwise Android throws.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    protected void initContentView(Bundle savedInstanceState) {
        AnalysisBehaviorPointRecoder.my_coupon_detail_show();
        vp = findViewById(R.id.viewpager);
        vp.setNoScroll(true);
        // The cast assumes the pager's parent in this layout is a ConstraintLayout; the bottom
        // margin is cleared so the pager reaches the bottom edge.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) vp.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.bottomMargin = 0;
            vp.setLayoutParams(layoutParams);
        }

        tabLayout = findViewById(R.id.tablayout);

        View viewShare = findViewById(R.id.view_share);
        viewShare.setVisibility(View.GONE);
        // Reports the visibility change to the GrowingIO agent so its view tracking stays in step
        // with the hidden share view.
        VdsAgent.onSetViewVisibility(viewShare, View.GONE);

        mFragments.clear();
        titles.clear();
        // Title order must match the order in which fragments are added below, since the adapter
        // pairs them by index.
        titles.add(TITLE_UN_USE);
        titles.add(TITLE_USED);
        titles.add(TITLE_EXPIRED);
        if (mCanuseFragment == null) {
            mCanuseFragment = new CouponListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("key_type", 0);
            mCanuseFragment.setArguments(bundle);
            // Only this fragment gets the listener, so only the unused tab's title ever shows a
            // count.
            mCanuseFragment.setNotifyListener(this);
            mFragments.add(mCanuseFragment);
        }
        if (mCannotUseFragment == null) {
            mCannotUseFragment = new CouponListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("key_type", 1);
            mCannotUseFragment.setArguments(bundle);
            mFragments.add(mCannotUseFragment);
        }
        if (mExpiredFragment == null) {
            mExpiredFragment = new CouponListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("key_type", 2);
            mExpiredFragment.setArguments(bundle);
            mFragments.add(mExpiredFragment);
        }

        if (myPagerAdapter == null) {
            // The adapter is handed this same titles list; refreshTab later clears and refills
            // that list in place before notifying the adapter.
            myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragments, titles);
        }
        vp.setAdapter(myPagerAdapter);

        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.kaishugreen));
        tabLayout.setTabMode(XTabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(vp);
        // Because swiping is disabled, this listener moves the pager to the tapped tab itself.
        tabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                vp.setCurrentItem(tab.getPosition());
                // Position 1 is the used tab; its list is refreshed on first selection only while
                // its bfresh flag is still false, so it loads when first viewed.
                if (tab.getPosition() == 1) {
                    if (!mCannotUseFragment.bfresh) {
                        mCannotUseFragment.onRefresh();
                    }
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });

        // Opens on the unused tab at position 0.
        vp.setCurrentItem(0);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected int getLayoutResId() {
        // The layout must provide the viewpager, tablayout and view_share ids looked up in
        // initContentView.
        return R.layout.activity_mylatestplay;
    }

    @Override
    public void updateTabCount(int type, int count) {
        // Only type 0 changes the title. A count of 0 removes the number from the tab.
        if (count >= 0 && type == TYPE_CARD_UNUSE) {
            // Negative counts are ignored, so the last valid count stays on the tab.
            mUnUseCount = count;
            refreshTab();
        }
    }

    // 刷新顶部按钮上下文
    private void refreshTab() {

        titles.clear();
        // For example, a count of 3 gives "未使用 3", while a count of 0 gives plain "未使用".
        String tabTitle = mUnUseCount > 0 ? TITLE_UN_USE + " " + mUnUseCount : TITLE_UN_USE;
        titles.add(tabTitle);
        titles.add(TITLE_USED);
        titles.add(TITLE_EXPIRED);
        // The adapter may still be null if a count arrives before initContentView has created it;
        // the titles are then only stored.
        if (myPagerAdapter != null) {
            myPagerAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Runs when a FinishActivityEvent is posted on the EventBus and closes this screen.
     */
    @Subscribe
    public void onEventFinishSelf(FinishActivityEvent finishActivityEvent) {
        finish();
    }

    @Override
    protected String getTitleName() {
        return "故事/课程优惠券";
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }

    @Override
    protected String getUmPageName() {
        return "故事/课程优惠券";
    }

    @Override
    protected int marginBottom(String title) {
        return -1;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing begins before super.onCreate so the whole creation step falls within the trace,
        // and ends after it.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press with NBS before passing it on unchanged; the result is whatever
        // the base class returns.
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
        // The NBS state monitor is told about start and stop before the super calls, so it tracks
        // when this activity becomes visible or hidden.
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
