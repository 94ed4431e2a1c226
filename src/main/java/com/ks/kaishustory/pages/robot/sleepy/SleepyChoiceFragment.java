/*
 * Lists the stories of one sleep channel in a RecyclerView with sticky headers. It reads the
 * channel id and head data from its arguments and asks SleepyFragmentPresenter for the list. The
 * reply in onControlResponse records the total count into the head data and fills the adapter.
 * Header clicks post bus events that the hosting activity handles (play, refresh, cancel) or open
 * the settings screen. The activity pushes control data in through updateControlData and refreshes
 * through onRefresh.
 */
package com.ks.kaishustory.pages.robot.sleepy;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ks.kaishustory.adapter.robot.SleepyDetailListAdapter;
import com.ks.kaishustory.base.RobotAbstractFatherFragment;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.robot.CommonHeadData;
import com.ks.kaishustory.bean.robot.DibblingEventData;
import com.ks.kaishustory.bean.robot.RobotAblumBeanDataStoryList;
import com.ks.kaishustory.bean.robot.SleepyControlData;
import com.ks.kaishustory.event.robot.DibblingEvent;
import com.ks.kaishustory.event.robot.RobotSleepyCancelEvent;
import com.ks.kaishustory.event.robot.SleepyControlRefreshEvent;
import com.ks.kaishustory.listner.OnHeaderLzmClickListener;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.view.scrollposition.AppBarManager;
import com.ks.kaishustory.view.scrollposition.RecyclerLayoutManager;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.List;

public class SleepyChoiceFragment extends RobotAbstractFatherFragment implements SleepyContract.FragmentView {


    private int mChannelId;//频道id
    /**
     * Rebuilt on each setRecyclerAdapter call; the observer below always invalidates whichever
     * instance this field holds.
     */
    StickyRecyclerHeadersDecoration headersDecor;
    private RecyclerView recyclerView;

    private SleepyDetailListAdapter mNormalAdapter;
    private RecyclerView.AdapterDataObserver mHeadersObserver;


    private SleepyFragmentPresenter mPresenter;

    private int mTotalCount;
    private CommonHeadData mCommonHeadData;

    @Override
    protected void setContentViewBefore() {
        // The instance survives configuration changes, so the adapter and observer fields persist
        // while initView can run again with a new root view.
        setRetainInstance(true);
        mPresenter = new SleepyFragmentPresenter(this);

        Bundle bundle = getArguments();
        mChannelId = bundle.getInt(SleepyChannelsDetailActivity.KEY_CHANNEL_ID);

        // The same object is later changed in onControlResponse (totalCount) and handed to the
        // adapter.
        mCommonHeadData = bundle.getParcelable(SleepyChannelsDetailActivity.KEY_CHANNEL_HEAD_DATA);
        super.setContentViewBefore();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.robot_sleepy_fragment;
    }

    public void updateControlData(SleepyControlData sleepyControlData) {
        // Null control data is ignored; otherwise the lazily created adapter stores it.
        if(sleepyControlData == null){
            return;
        }
        getNormalAdapter().setControlData(sleepyControlData);
    }

    @Override
    protected void initView(View mRootView) {
        // Detaches the adapter from the previous view's list before a retained instance binds it
        // to the new one.
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        recyclerView = mRootView.findViewById(R.id.robot_sleepy_recycler_view);
        recyclerView.setHasFixedSize(true);
        RecyclerLayoutManager layoutManager = new RecyclerLayoutManager(getContext());
        // The hosting activity must implement AppBarManager; SleepyChannelsDetailActivity does.
        layoutManager.setAppBarManager((AppBarManager) getContext());
        recyclerView.setLayoutManager(layoutManager);
        setRecyclerAdapter();
        getSleepyListData("");
    }


    private void setRecyclerAdapter() {
        if (recyclerView == null) {
            return;
        }
        recyclerView.setAdapter(getNormalAdapter());
        // The old decoration is removed first so that a re-run does not draw the headers twice.
        if (null != headersDecor)
            recyclerView.removeItemDecoration(headersDecor);
        headersDecor = new StickyRecyclerHeadersDecoration(getNormalAdapter());
        recyclerView.addItemDecoration(headersDecor);
        headersDecor.invalidateHeaders();
        // Registered only once, because the adapter outlives view recreation and a second observer
        // would invalidate the headers twice.
        if (mHeadersObserver == null) {
            mHeadersObserver = new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    headersDecor.invalidateHeaders();
                }
            };
            getNormalAdapter().registerAdapterDataObserver(mHeadersObserver);
        }

        recyclerView.addOnItemTouchListener(getNormalHeaderLzmClickListener());
        recyclerView.addOnItemTouchListener(getNormalAdapter().innerItemListener);
    }

    private OnHeaderLzmClickListener getNormalHeaderLzmClickListener() {
        return new OnHeaderLzmClickListener(recyclerView, headersDecor, getNormalAdapter()) {
            @Override
            public void onItemChildClick(View child) {
                // Play posts a DibblingEvent with the head data's channel id, index 1 and tabIndex
                // "1". Change asks the activity to reload control data and reloads this list with
                // "1". Cancel posts RobotSleepyCancelEvent, which the activity turns into a
                // cancelSleepy command.
                int viewId = child.getId();
                if (viewId == R.id.sleepy_head_play_layout) {
                    DibblingEventData dibblingEventData = new DibblingEventData();
                    dibblingEventData.isNeedToPlayer = true;
                    dibblingEventData.id = mCommonHeadData.channelId;
                    dibblingEventData.index = 1;
                    dibblingEventData.tabIndex = "1";
                    BusProvider.getInstance().post(new DibblingEvent(dibblingEventData));
                } else if (viewId == R.id.sleepy_head_change_layout) {
                    BusProvider.getInstance().post(new SleepyControlRefreshEvent());
                    getSleepyListData("1");
                } else if (viewId == R.id.head_second_clickrow_v) {
                    SleepySettingsActivity.startActivity(mContext);
                } else if(viewId == R.id.sleepy_head_cancel_sleepy_v){
                    BusProvider.getInstance().post(new RobotSleepyCancelEvent());
                }
            }

            @Override
            public void onItemClick(View child) {

            }
        };
    }

    protected void adapterFresh(List<StoryBean> storyBeens) {
        // Load-more is turned off while the data is replaced and turned back on afterwards.
        getNormalAdapter().setEnableLoadMore(false);
        getNormalAdapter().setNewData(storyBeens);//持有mNormalAdapter的引用
        getNormalAdapter().setEnableLoadMore(true);
    }

    public void onRefresh(String tabIndex) {
        getSleepyListData(tabIndex);
    }

    private void getSleepyListData(String tabIndex) {
        // The arguments 1 and "1" are fixed; only tabIndex varies: "" from initView, or "1" from
        // the change button or a refresh event with state 1.
        mPresenter.getSleepyControlData((KSAbstractActivity) getActivity(), 1, mChannelId,
                "1",tabIndex);
    }

    /**
     * Created on first use and then reused. It touches recyclerView, so it expects initView to
     * have set the list.
     */
    private SleepyDetailListAdapter getNormalAdapter() {
        if (mNormalAdapter == null) {
            mNormalAdapter = new SleepyDetailListAdapter("", true);
            recyclerView.setHasFixedSize(true);
        }
        return mNormalAdapter;
    }

    @Override
    public void onControlResponse(RobotAblumBeanDataStoryList obj) {
        // The total count goes into the shared head data before the adapter receives it. An empty
        // or null list only ends load-more and leaves the existing items in place.
        mTotalCount = obj.result.totalCount;
        mCommonHeadData.totalCount = mTotalCount;

        getNormalAdapter().setCommonHeadData(mCommonHeadData);

        List<StoryBean> storyBeens = obj.result.getList();
        if (storyBeens == null || storyBeens.isEmpty()) {
            getNormalAdapter().loadMoreEnd();
        } else {
            adapterFresh(storyBeens);
        }

    }
}
