/*
 * Shows member friend cards in three non-swipeable tabs: giftable, already gifted and expired.
 * Each tab is a FriendCardGiftFragment that receives its type through the key_type argument.
 * initContentView builds the fragments, the shared titles list and the pager adapter, then links
 * the tab bar to the pager. Only the giftable fragment gets this activity as its listener; when a
 * count arrives through updateTabCount, the first tab title is rebuilt with that number.
 */
package com.ks.kaishustory.minepage.ui.activity;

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
import com.ks.kaishustory.adapter.MyPagerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.listener.UpdateNotifyTab;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.ui.fragment.FriendCardGiftFragment;
import com.ks.kaishustory.view.NoScrollViewPager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;

/**
 * 优惠券
 */
@Route(path = "/ks_mine_center/member_friend_card")
@NBSInstrumented
public class MemberFriendCardActivity extends BaseCommonAudioColumnActivity implements UpdateNotifyTab {
    /**
     * Values passed as key_type to the fragments; their order matches the tab positions 0, 1 and
     * 2.
     */
    public final static int TYPE_CARD_CANGIFT = 0;
    public final static int TYPE_CARD_ALREADY = 1;
    public final static int TYPE_CARD_EXPIRED = 2;
    public NBSTraceUnit _nbs_trace;
    private final String TITLE_CAN_GIFT = "可赠送";
    private final String TITLE_ALREADY_GIFT = "已赠送";
    private final String TITLE_EXPIRED = "已过期";
    private FriendCardGiftFragment mCanGiftFragment; // 可赠送
    private FriendCardGiftFragment mAlreadyFragment; // 已赠送
    private FriendCardGiftFragment mExpiredFragment; // 已过期
    private XTabLayout tabLayout;
    private NoScrollViewPager vp;

    /**
     * The same list instance is handed to MyPagerAdapter, so reFreshTap edits it in place and
     * notifies the adapter instead of building a new one.
     */
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private MyPagerAdapter myPagerAdapter;

    /**
     * Last positive count reported for the first tab; updateTabCount never resets it to zero.
     */
    private int mCanGiftCount;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the caller is not an Activity, which Android requires when
     * starting an activity from such a context.
     */
    public static void startActivity(Context context) {
        Intent i = new Intent(context, MemberFriendCardActivity.class);
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mylatestplay;
    }

    @Override
    protected int marginBottom(String pageName) {
        return -1;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        AnalysisBehaviorPointRecoder.my_coupon_detail_show();
        vp = findViewById(R.id.viewpager);
        // Swiping is turned off, so pages change only through the tab listener set at the end of
        // this method.
        vp.setNoScroll(true);
        tabLayout = findViewById(R.id.tablayout);

        // The shared layout has a share button that this screen hides.
        View btn_share = findViewById(R.id.view_share);
        btn_share.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(btn_share, View.GONE);


        // The lists are cleared first, and each fragment is created only while its field is null;
        // on the first call all three are added in the same order as the titles.
        mFragments.clear();
        titles.clear();
        titles.add(TITLE_CAN_GIFT);
        titles.add(TITLE_ALREADY_GIFT);
        titles.add(TITLE_EXPIRED);

        if (mCanGiftFragment == null) {
            mCanGiftFragment = new FriendCardGiftFragment();
            Bundle args = new Bundle();
            args.putInt("key_type", TYPE_CARD_CANGIFT);
            mCanGiftFragment.setArguments(args);
            // Only this fragment reports counts back through updateTabCount.
            mCanGiftFragment.setNotifyListener(this);
            mFragments.add(mCanGiftFragment);
        }

        if (mAlreadyFragment == null) {
            mAlreadyFragment = new FriendCardGiftFragment();
            Bundle args = new Bundle();
            args.putInt("key_type", TYPE_CARD_ALREADY);
            mAlreadyFragment.setArguments(args);
            mFragments.add(mAlreadyFragment);
        }

        if (mExpiredFragment == null) {
            mExpiredFragment = new FriendCardGiftFragment();
            Bundle args = new Bundle();
            args.putInt("key_type", TYPE_CARD_EXPIRED);
            mExpiredFragment.setArguments(args);
            mFragments.add(mExpiredFragment);
        }

        if (myPagerAdapter == null) {
            myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragments, titles);
        }
        vp.setAdapter(myPagerAdapter);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.kaishugreen));
        // 固定模式
        tabLayout.setTabMode(1);
        tabLayout.setupWithViewPager(vp);
        vp.setCurrentItem(0);
        // Selecting a tab moves the pager to that tab's index; unselect and reselect need no
        // action.
        tabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {

                int position = tab.getPosition();
                vp.setCurrentItem(position);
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
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }


    /**
     * Only a count of 1 or more for position 0 changes anything. For example, (0, 3) makes the
     * first title 可赠送 3, while (0, 0) or (1, 5) are ignored, so the title keeps the last positive
     * count.
     */
    @Override
    public void updateTabCount(int positon, int count) {
        if (count < 1) {
            return;
        }

        if (positon == 0){
            mCanGiftCount = count;
            reFreshTap();
        }
    }

    /**
     * Rebuilds all three titles in their original order because the adapter reads titles by index;
     * the null check covers a call before initContentView has created the adapter.
     */
    private void reFreshTap(){
        titles.clear();
        titles.add(mCanGiftCount > 0 ? TITLE_CAN_GIFT + " " + mCanGiftCount : TITLE_CAN_GIFT);
        titles.add(TITLE_ALREADY_GIFT);
        titles.add(TITLE_EXPIRED);
        if (myPagerAdapter != null){
            myPagerAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public String getCurBigDataPageCodeName() {
        return "my-coupon";
    }

    @Override
    protected String getTitleName() {
        return "会员好友卡";
    }

    @Override
    protected String getUmPageName() {
        return "会员好友卡";
    }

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
