/*
 * Shows one tab of the sleep screen as a paged list of stories or of albums, depending on the
 * "is_ablum" argument. CoaxSleepDataListPresenter fetches each page and calls back
 * setStoryDataList or setAblumDataList. The fields page, mIsLoadMore and the inherited
 * bCanloadMore are shared between the request methods and those callbacks, and decide whether a
 * result replaces the list or is appended. Story clicks either toggle the current playback or
 * start a new play list, or lead to a purchase page. The parent fragment, cast to
 * CoaxSleepFragmentBase, handles play animation, item highlighting and the tab name.
 */
package com.ks.kaishustory.homepage.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.base.fragment.impl.AbstractLinearRecycleViewFregmengTwinkling;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CSBottomTabBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.lisenter.ItemClickListener;
import com.ks.kaishustory.homepage.presenter.CoaxSleepDataListPresenter;
import com.ks.kaishustory.homepage.presenter.view.CoaxSleepDataListView;
import com.ks.kaishustory.homepage.ui.adapter.CoaxSleepAblumListAdapter;
import com.ks.kaishustory.homepage.ui.adapter.CoaxSleepStoryListAdapter;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.kaishustory.utils.OuterMemberStoryPlayUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

/**
 * 哄睡tab内的具体列表
 */
@NBSInstrumented
public class CoaxSleepTabStoryListFragment extends AbstractLinearRecycleViewFregmengTwinkling implements CoaxSleepDataListView, ItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    public NBSTraceUnit _nbs_trace;

    /**
     * Compared with csBottomTabBean.type after the first story page loads: a match auto-plays the
     * first story, and any other type only syncs the playing status.
     */
    private final String COAX_SELLP_ALBUM = "coax_sleep_album";

    private CoaxSleepDataListPresenter mPresenter;
    private CSBottomTabBean csBottomTabBean;
    private boolean isAblum;
    /**
     * Also used to detect a short story page: any story page whose size differs from 20 ends
     * paging.
     */
    private int page_size = 20;
    /**
     * Starts at 0 and moves only to the localPage reported by the presenter, and only while more
     * data may follow.
     */
    protected int page = 0;
    /**
     * Set true by the first refresh and not reset anywhere here, so onRefresh sends at most one
     * request per retained instance.
     */
    private boolean initData;
    /**
     * Tells the data callbacks whether to replace the adapter contents (false) or append to them
     * (true).
     */
    private boolean mIsLoadMore;
    private TextView mTvStoryCount;
    private BaseQuickAdapter mAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coaxsleep_tabbasestyle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.ks.kaishustory.homepage.ui.fragment.CoaxSleepTabStoryListFragment", container);
        // The retained instance keeps the adapter, page and flags across activity recreation;
        // initPresenter runs before the superclass builds the view so the tab bean and isAblum are
        // set before createAdapter reads them.
        setRetainInstance(true);
        initPresenter();
        View view = super.onCreateView(inflater, container, savedInstanceState);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.ks.kaishustory.homepage.ui.fragment.CoaxSleepTabStoryListFragment");
        return view;
    }

    private void initPresenter() {
        Bundle arguments = getArguments();
        // Arguments must be supplied; without them getArguments() returns null and this line
        // fails.
        csBottomTabBean = arguments.getParcelable("coax_tab_bean");
        isAblum = arguments.getBoolean("is_ablum");
        mPresenter = new CoaxSleepDataListPresenter(this, this, csBottomTabBean, isAblum);
    }


    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    // 刷新列表+head
    @Override
    public void onRefresh() {
        // Covers a refresh that arrives before onCreateView has created the presenter.
        if (mPresenter == null) {
            initPresenter();
        }
        mIsLoadMore = false;
        //先判断 initData 防止重复请求
        if (mPresenter != null && !initData) {
            initData = true;
            showFreshingView();
            mPresenter.requestDataList(page, page_size);
        }
    }

    //列表加载更多
    @Override
    public void onLoadMoreRequested() {
        // bCanloadMore is set by the data callbacks; once a final page arrives, further load-more
        // events are ignored.
        if (!bCanloadMore) {
            return;
        }
        mIsLoadMore = true;
        if (mPresenter != null) {
            // Requests the current page value, which the callbacks advanced after the previous
            // successful page.
            mPresenter.requestDataList(page, page_size);
        }
    }

    /**
     * Returns the adapter's live backing list, or null before the adapter exists; the callers in
     * this class use it only in story mode.
     */
    public List<StoryBean> getStoryList() {
        if (mAdapter != null) {
            return mAdapter.getData();
        }
        return null;
    }


    @Override
    protected BaseQuickAdapter createAdapter() {
        //下拉刷新关掉，可以上拉加载更多
        refreshLayout.setEnableRefresh(false);
        // The header is inflated on every call but attached only when a new adapter is built.
        // mTvStoryCount is reassigned each time.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.coaxsleep_tab_story_list_header, null, false);
        mTvStoryCount = view.findViewById(R.id.tv_story_count);
        // Builds the adapter once and returns the same instance on later calls; it returns null
        // while no tab bean was read from the arguments.
        if (mAdapter == null && csBottomTabBean != null) {
            if (!isAblum) {
                mAdapter = new CoaxSleepStoryListAdapter(csBottomTabBean, this);
                CoaxSleepStoryListAdapter coaxSleepStoryListAdapter = (CoaxSleepStoryListAdapter) mAdapter;
                // Each adapter exposes its own touch listener, which is registered on the
                // RecyclerView so item clicks reach it.
                getRecyclerView().addOnItemTouchListener(coaxSleepStoryListAdapter.innerItemListener);
            } else {
                mAdapter = new CoaxSleepAblumListAdapter(csBottomTabBean);
                CoaxSleepAblumListAdapter coaxSleepAblumListAdapter = (CoaxSleepAblumListAdapter) mAdapter;
                getRecyclerView().addOnItemTouchListener(coaxSleepAblumListAdapter.innerItemListener);
            }
            mAdapter.setOnLoadMoreListener(this);
            mAdapter.addHeaderView(view);
        }
        return mAdapter;
    }

    @Override
    public void onEndFreshingView() {
        endFreshingView();
    }

    @Override
    public void setAblumDataList(List<AblumBean> list, boolean canLoadMore, int localPage) {
        // Ignores results meant for the other mode, and results that arrive before the adapter
        // exists.
        if (!isAblum || mAdapter == null) {
            return;
        }
        if (!mIsLoadMore) {
            // Album mode has no count, so the header text is hidden on each fresh page.
            mTvStoryCount.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mTvStoryCount, View.GONE);
            adapterFresh(list);
        } else {
            adapterLoadMore(list);
        }
        // Album paging trusts the presenter's flag alone, with no page-size check.
        bCanloadMore = canLoadMore;
        //如果没有更多数据，则不再更新这些数据
        if (!bCanloadMore) {
            adapterLoadComplete();
            return;
        }
        page = localPage;
    }

    @Override
    public void setStoryDataList(List<StoryBean> list, int storyCount, boolean canLoadMore, int localPage) {
        if (isAblum || mAdapter == null) {
            return;
        }
        if (!mIsLoadMore) {
            mTvStoryCount.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mTvStoryCount, View.VISIBLE);
            mTvStoryCount.setText(String.format("共%d个故事", storyCount));
            adapterFresh(list);
            // The parent must be a CoaxSleepFragmentBase or absent; when it is absent, no autoplay
            // or highlight happens.
            CoaxSleepFragmentBase fragmentBase = (CoaxSleepFragmentBase) getParentFragment();
            if (fragmentBase != null) {
                //开始自动播放一个
                getRecyclerView().postDelayed(() -> {
                    if (csBottomTabBean != null && TextUtils.equals(COAX_SELLP_ALBUM, csBottomTabBean.type)) {
                        fragmentBase.dealWithPlayControlNoPause(getStoryList(), 0);
                    } else {
                        fragmentBase.updatePlayingStatus(getStoryList());
                    }
                }, 200);

                // At 500 ms, after the play step above, it sets the tab name and marks the story
                // that is already playing, if it is in this list.
                getRecyclerView().postDelayed(() -> {
                    //顶部tab显示
                    fragmentBase.setTabName();
                    isInCurrentListAndChangeStatus(getStoryList());
                }, 500);
            }
        } else {
            adapterLoadMore(list);
        }
        //返回数据不足一页时，不需要再加载更多
        if (!canLoadMore || list.size() != page_size) {
            bCanloadMore = false;
        } else {
            bCanloadMore = true;
        }
        if (!bCanloadMore) {
            adapterLoadComplete();
            return;
        }
        page = localPage;
    }

    @Override
    public void onItemClieck(int position, StoryBean bean) {
        // Records the click for analysis before any playback or purchase branch, including clicks
        // that only toggle pause.
        mPresenter.analysisInteractionClick(bean);
        StoryBean playingStoryBean = PlayingControlHelper.getPlayingStory();
        CoaxSleepFragmentBase fragmentBase = (CoaxSleepFragmentBase) getParentFragment();
        if (fragmentBase == null) {
            return;
        }
        // Stories are matched by id, so a different StoryBean object for the playing story still
        // counts as a match.
        if (playingStoryBean != null && bean.getStoryid() == playingStoryBean.getStoryid()) {//如果点击的是正在播放的则控制播放/暂停
            // State 3 is treated as playing and is paused; any other state restarts playback.
            if (MusicServiceUtil.getCurrentPlayState() == 3) {
                MusicServiceUtil.pausePlay();
                fragmentBase.stopPlayAnimation();
            } else {
                MusicServiceUtil.reStart();
                fragmentBase.startPlayAnimation();
            }
            return;
        }
        //其余走正常的音频播放流程
        //判断是否需要会员
        if (mAdapter == null) {
            return;
        }
        if (!MemberStoryPlayUtils.isNeedToBuy(bean)) {
            // Only stories that can be played go into the queue. The start index is the clicked
            // story's position within this filtered list, not within the adapter.
            List<StoryBean> listPlay = OuterMemberStoryPlayUtils.getCanPlayData(mAdapter.getData());
            if (listPlay != null && listPlay.size() > 0) { // 只播放可以收听的故事
                int position1 = listPlay.indexOf(bean);
                String playTitle = "叫早";
                PlayingControlHelper.setTitle(playTitle);
                PlayingControlHelper.setPlayingList(listPlay, position1, bean.getProduct(), null);
                PlayingControlHelper.play(getContext());
                fragmentBase.startPlayAnimation();
            }
        } else {
            //会员需要购买
            CommonProductsBean mProduct = bean.getProduct();
            // A product id above 0 means there is a product to open; otherwise only a prompt to
            // buy is shown.
            if (mProduct != null && mProduct.getProductid() > 0) { // 有产品的时候 跳转到购买界面
                //去购买
                KaishuJumpUtils.jumpVipProductDetail(getContext(), mProduct, null, "coaxsleep");
            } else {
                ToastUtil.showMessage("请购买后收听");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Passes the adapter and its current data to the parent, which recolors the item at position.
     */
    public void onPlayBegin(String itemId, int position) {
        //更新正在播放条目的颜色
        CoaxSleepFragmentBase fragmentBase = (CoaxSleepFragmentBase) getParentFragment();
        if (fragmentBase == null || mAdapter == null) {
            return;
        }
        fragmentBase.changeStoryItemColor(mAdapter, mAdapter.getData(), position);

    }

    /**
     * Marks the first story whose id matches the playing story and redraws the whole adapter. Null
     * entries are skipped, and nothing changes when nothing is playing.
     */
    private void isInCurrentListAndChangeStatus(List<StoryBean> beans) {
        if (beans == null) {
            return;
        }
        StoryBean story = PlayingControlHelper.getPlayingStory();
        if (story == null) {
            return;
        }
        for (int i = 0; i < beans.size(); i++) {
            StoryBean storyBean = beans.get(i);
            if (storyBean == null) {
                continue;
            }
            if (story.getStoryid() == storyBean.getStoryid()) {
                //设置已经播放的颜色
                storyBean.isCheck = true;
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    //通知购买成功过
    public void payForOk() {
        // Only album lists track a purchase position.
        if (mAdapter == null || !isAblum) {
            return;
        }
        CoaxSleepAblumListAdapter ablumListAdapter = (CoaxSleepAblumListAdapter) mAdapter;
        // The adapter records which album the purchase started from; that album is marked bought,
        // and a position past the end of the data is ignored.
        int position = ablumListAdapter.getPayForPosition();
        List<AblumBean> ablumBeans = ablumListAdapter.getData();
        if (ablumBeans == null || position >= ablumBeans.size()) {
            return;
        }
        ablumBeans.get(position).setAlreadybuy(1);
        if (recyclerView != null) {
            // The refresh is posted to the RecyclerView's queue so it runs on its next
            // message-loop pass, not inside this call.
            recyclerView.post(() -> ablumListAdapter.notifyDataSetChanged());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole creation is inside the measured span.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.ks.kaishustory.homepage.ui.fragment.CoaxSleepTabStoryListFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.ks.kaishustory.homepage.ui.fragment.CoaxSleepTabStoryListFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),
                "com.ks.kaishustory.homepage.ui.fragment.CoaxSleepTabStoryListFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.ks.kaishustory.homepage.ui.fragment.CoaxSleepTabStoryListFragment");
    }
}
