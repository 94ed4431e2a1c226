/*
 * Shows the user's own sleep-aid story list for one channel under sticky headers with play, cancel
 * and add controls, and shows an empty view when the list has no items. The channel id and header
 * data come from the fragment arguments. When control data arrives through updateControlData, it
 * is put on the adapter and page 1 of the list is requested through the presenter. That response
 * fills the header's total count and replaces the adapter data. Header taps post play or cancel
 * events on the bus or open album selection. Visibility changes and row callbacks from the adapter
 * re-check whether the empty view should show.
 */
package com.ks.kaishustory.pages.robot.sleepy;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ks.kaishustory.adapter.robot.SleepyDetailListAdapter;
import com.ks.kaishustory.base.RobotAbstractFatherFragment;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.robot.CommonHeadData;
import com.ks.kaishustory.bean.robot.DibblingEventData;
import com.ks.kaishustory.bean.robot.RobotAblumBeanDataStoryList;
import com.ks.kaishustory.bean.robot.SleepyControlData;
import com.ks.kaishustory.event.robot.DibblingEvent;
import com.ks.kaishustory.event.robot.RobotSleepyCancelEvent;
import com.ks.kaishustory.listner.OnHeaderLzmClickListener;
import com.ks.kaishustory.listner.RobotUpdateNotify;
import com.ks.kaishustory.pages.robot.RobotNeedBuyDialogActivity;
import com.ks.kaishustory.storymachine.R;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.ks.kaishustory.view.scrollposition.AppBarManager;
import com.ks.kaishustory.view.scrollposition.RecyclerLayoutManager;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.List;

public class SleepyMineFragment extends RobotAbstractFatherFragment implements RobotUpdateNotify<StoryBean>, SleepyContract.FragmentView {

    StickyRecyclerHeadersDecoration headersDecor;
    private SleepyFragmentPresenter mPresenter;
    private RecyclerView recyclerView;
    private SleepyDetailListAdapter mNormalAdapter;
    private RecyclerView.AdapterDataObserver mHeadersObserver;
    private CommonHeadData mCommonHeadData;
    //总集数
    private int mTotalCount;
    private int mChannelId;
    private View mDefaultEmptyView;

    @Override
    protected void setContentViewBefore() {
        // The instance is kept across configuration changes, so fields such as the adapter and
        // header decoration outlive the view; initView and setRecyclerAdapter detach and rebind
        // them when the view is rebuilt.
        setRetainInstance(true);
        mPresenter = new SleepyFragmentPresenter(this);
        // Both arguments are read without a null check, so the fragment must be created with a
        // bundle holding key_channel_id and key_channel_head_data.
        mChannelId = getArguments().getInt("key_channel_id");
        mCommonHeadData = getArguments().getParcelable("key_channel_head_data");
        super.setContentViewBefore();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.robot_sleepy_fragment;
    }

    public void updateControlData(SleepyControlData controlData) {
        //更新控制区
        if (controlData == null) {
            return;
        }
        //控制数据更新时也需要重新请求一遍列表
        // The rows read the control data, so the list is asked for here, once it is set.
        getNormalAdapter().setControlData(controlData);
        getSleepyListData();
    }


    @Override
    protected void initView(View rootView) {
        // With a retained instance the adapter may still sit on the previous RecyclerView, so it
        // is detached before the new one is looked up.
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        recyclerView = rootView.findViewById(R.id.robot_sleepy_recycler_view);
        recyclerView.setHasFixedSize(true);
        RecyclerLayoutManager layoutManager = new RecyclerLayoutManager(getContext());
        // The hosting context is cast to AppBarManager, so the activity must implement it.
        layoutManager.setAppBarManager((AppBarManager) getContext());
        recyclerView.setLayoutManager(layoutManager);
        mDefaultEmptyView = rootView.findViewById(R.id.robot_sleepy_default_empty_v);
        TextView addTv = rootView.findViewById(R.id.robot_sleepy_default_add);
        addTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From the empty view nothing is preselected, so an empty album is sent.
                addSleepyData(false);
            }
        });
        setRecyclerAdapter();
    }


    /**
     * Does nothing until the adapter exists; with hasValue the current stories are placed in the
     * album passed to the selection route.
     */
    private void addSleepyData(boolean hasValue) {
        if (mNormalAdapter == null) {
            return;
        }
        AblumBean ablumBean = new AblumBean();
        if (hasValue) {
            ablumBean.setList(mNormalAdapter.getData());
        }
        KsRouterHelper.ablumSelectWithTab("robot_add", ablumBean);
    }


    /**
     * 设置fragment是否可见
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }


    protected void onInvisible() {
    }

    protected void onVisible() {
        refreshListLocalState();
    }

    /**
     * The adapter check also covers the empty view, because the adapter is first created in
     * setRecyclerAdapter, which initView calls after finding that view.
     */
    private void refreshListLocalState() {
        if (mNormalAdapter == null) {
            return;
        }
        if (mNormalAdapter.getData() == null || mNormalAdapter.getData().isEmpty()) {
            mDefaultEmptyView.setVisibility(View.VISIBLE);
        } else {
            mDefaultEmptyView.setVisibility(View.GONE);
        }
    }


    protected void adapterFresh(List<StoryBean> data) {
        // Only page 1 is ever requested, so load-more is switched off and the new list replaces
        // all old items.
        getNormalAdapter().setEnableLoadMore(false);
        getNormalAdapter().setNewData(data);
    }

    private void setRecyclerAdapter() {
        if (recyclerView == null) {
            return;
        }
        recyclerView.setAdapter(getNormalAdapter());
        // On a rebuilt view the old decoration is removed first so headers are not drawn twice.
        if (headersDecor != null) {
            recyclerView.removeItemDecoration(headersDecor);
        }
        headersDecor = new StickyRecyclerHeadersDecoration(getNormalAdapter());
        recyclerView.addItemDecoration(headersDecor);
        headersDecor.invalidateHeaders();
        // The observer is registered once per adapter, and it reads the headersDecor field when it
        // fires, so it invalidates the newest decoration.
        if (mHeadersObserver == null) {
            mHeadersObserver = new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    headersDecor.invalidateHeaders();
                }
            };
            getNormalAdapter().registerAdapterDataObserver(mHeadersObserver);
        }
        OnHeaderLzmClickListener projecItemAdapterOnHeaderClickListener = new OnHeaderLzmClickListener(recyclerView, headersDecor, getNormalAdapter()) {
            @Override
            public void onItemClick(View view) {

            }

            @Override
            public void onItemChildClick(View view) {
                int id = view.getId();
                if (id == R.id.sleepy_head_play_layout) {//播放
                    // Play starts from the first story, and with no stories the tap is ignored.
                    if (mNormalAdapter == null || mNormalAdapter.getData() == null || mNormalAdapter.getData().isEmpty()) {
                        return;
                    }
                    StoryBean playStoryBean = mNormalAdapter.getData().get(0);
                    // A story that must be bought opens the purchase dialog instead of playing.
                    if (MemberStoryPlayUtils.isNeedToBuy(playStoryBean)) {
                        RobotNeedBuyDialogActivity.startActivity(mContext, playStoryBean.getIconurl(), mContext.getString(R.string.robot_dianbo_append_text),
                                playStoryBean.getProduct());
                    } else {
                        DibblingEventData eventData = new DibblingEventData();
                        eventData.isNeedToPlayer = true;
                        // The event carries the channel from the header data, index 1 and tab "2";
                        // playback is left to whoever listens on the bus.
                        eventData.id = mCommonHeadData.channelId;
                        eventData.index = 1;
                        eventData.tabIndex = "2";
                        BusProvider.getInstance().post(new DibblingEvent(eventData));
                    }
                } else if (id == R.id.sleepy_head_cancel_sleepy_v) {//取消助眠
                    BusProvider.getInstance().post(new RobotSleepyCancelEvent());
                } else if (id == R.id.sleepy_head_mine_addiv) {//添加
                    // Add from the header passes the current list, unlike the empty view's add
                    // button.
                    addSleepyData(true);
                }
            }
        };
        recyclerView.addOnItemTouchListener(projecItemAdapterOnHeaderClickListener);
        // The adapter's own touch listener is added after the header one and handles taps inside
        // the rows.
        recyclerView.addOnItemTouchListener(mNormalAdapter.innerItemListener);
    }

    private void getSleepyListData() {
        // Always page 1, with the channel from the arguments, tab type "2" and an empty sort type.
        mPresenter.getSleepyControlData((KSAbstractActivity) getActivity(), 1, mChannelId, "2", "");
    }

    private SleepyDetailListAdapter getNormalAdapter() {
        if (mNormalAdapter == null) {
            // Created lazily once and then reused; setting this fragment as update notifier routes
            // row callbacks to onItemClick.
            mNormalAdapter = new SleepyDetailListAdapter("", false);
            mNormalAdapter.setUpdateNotify(this);
            recyclerView.setHasFixedSize(true);
        }
        return mNormalAdapter;
    }

    @Override
    public void onItemClick(StoryBean storyBean) {
        // A row action may change the list, so the empty view is checked again.
        refreshListLocalState();
    }

    @Override
    public void onControlResponse(RobotAblumBeanDataStoryList baseResult) {
        // For example, a totalCount of 12 is copied into otherTotalCount before the head data is
        // set on the adapter, so the header data carries the count from this response.
        mTotalCount = baseResult.result.totalCount;
        mCommonHeadData.otherTotalCount = mTotalCount;
        getNormalAdapter().setCommonHeadData(mCommonHeadData);
        List<StoryBean> list = baseResult.result.getList();
        // An empty list clears the old items too, and the empty view shows.
        adapterFresh(list);
        refreshListLocalState();
    }

}
