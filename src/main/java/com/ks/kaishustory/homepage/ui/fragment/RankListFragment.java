/*
 * Shows a paged ranking list of stories in a pull-to-refresh recycler view, in one of two modes
 * chosen by the "type" argument: 0 for the hot ranking, 1 for the VIP ranking. initView reads the
 * mode, sets up the play-all and download-all header, then starts the first refresh. onRefresh and
 * onLoadMore go through loadRankList to the presenter, which calls back through the RankListView
 * methods to fill, extend, empty or error the list. The bCanloadMore flag, set by showLoadEnd,
 * decides whether a later load-more request reaches the presenter, and header clicks hand the
 * adapter's current data to the presenter.
 */
package com.ks.kaishustory.homepage.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.rendara.filedownloaderfinal.DownloaderManager;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.fragment.impl.AbstractLinearRecycleViewFregmengTwinkling;
import com.ks.kaishustory.bean.RankListData;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.presenter.RankListPresenter;
import com.ks.kaishustory.homepage.presenter.view.RankListView;
import com.ks.kaishustory.homepage.ui.adapter.RankListAdapter;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class RankListFragment extends AbstractLinearRecycleViewFregmengTwinkling<RankListData.ListBean> implements RankListView, View.OnClickListener {

    /**
     * Values for rankType, read from the "type" argument; loadRankList and the header visibility
     * switch in initView both branch on them.
     */
    public final static int RANK_TYPE_HOT = 0;//热门排行
    public final static int RANK_TYPE_VIP = 1;//vip排行

    private RankListAdapter mAdapter = null;

    private TextView mTvUpdateTime;
    private TextView mTvPlayStatus;
    private ImageView mIvPlayStatus;
    private RankListPresenter mPresenter = null;
    /**
     * Defaults to hot when there is no arguments bundle; a bundle without "type" also yields 0
     * from getInt, so it means hot too.
     */
    private int rankType = RANK_TYPE_HOT;
    private View playAllHeader;
    /**
     * Set only by a play-all click; freshPlayingIcon changes the header icon only once this is
     * true, so before play-all is used the header keeps its initial look.
     */
    private boolean isClickPlayAll = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // An event is recorded only once isCreated reports true, and each time the page becomes
        // visible after that: "hot_list" for type 0 and "vip_list" for any other type.
        if (isCreated() && isVisibleToUser) {
            String pointName = rankType == RANK_TYPE_HOT ? "hot_list" : "vip_list";
            AnalysisBehaviorPointRecoder.rankingListButtonClick(pointName);
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // The presenter is created before the arguments are read, but it only sees rankType
        // through the load calls below, which run after rankType is set.
        mPresenter = new RankListPresenter(this, this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            rankType = bundle.getInt("type");
        }

        mTvUpdateTime = view.findViewById(R.id.tv_update_time);
        mIvPlayStatus = view.findViewById(R.id.iv_play_status);
        mTvPlayStatus = view.findViewById(R.id.tv_play_status);

        playAllHeader = view.findViewById(R.id.mycollections_view_play_all);
        View playAllContainer = view.findViewById(R.id.rl_play_all);
        playAllContainer.setOnClickListener(this);
        View iv_download = view.findViewById(R.id.iv_download);
        iv_download.setOnClickListener(this);
        mTvUpdateTime.setOnClickListener(this);

        // Only the hot ranking offers play-all and download-all; each setVisibility is mirrored by
        // the matching VdsAgent call.
        if (rankType == RANK_TYPE_HOT) {//热门排行 显示播放全部
            playAllContainer.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(playAllContainer, View.VISIBLE);
            iv_download.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(iv_download, View.VISIBLE);
            // Its wrapper holds its word, which shows and hides with it.
            ((View) iv_download.getParent()).setVisibility(View.VISIBLE);
        } else {//vip排行 不显示播放全部
            playAllContainer.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(playAllContainer, View.GONE);
            iv_download.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(iv_download, View.GONE);
            ((View) iv_download.getParent()).setVisibility(View.GONE);
        }

        // mAdapter is set only in createAdapter; the null check skips passing the mode if that has
        // not run yet.
        if (mAdapter != null) {
            mAdapter.setRankType(rankType);
        }
        // The first refresh starts here, so the list loads as soon as the view is built; the
        // dialog is dismissed again in showNetworkErrorView.
        showLoadingDialog();
        onRefresh();
    }

    //activity与fragment 脱离判断
    boolean attached = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attached = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        attached = false;
    }

    /**
     * Switches the header's icon and label between pause and play according to
     * MusicServiceUtil.isPlaying, but only after a play-all click and while the player has a
     * story; otherwise the header is left as it is.
     */
    private void freshPlayingIcon(){
        StoryBean storyBean = PlayingControlHelper.getPlayingStory();
        if (isClickPlayAll && mIvPlayStatus != null && storyBean != null) {
            //修改播放图标状态
            if (MusicServiceUtil.isPlaying()) {
                mIvPlayStatus.setImageResource(R.drawable.iv_story_pause_icon);
                mTvPlayStatus.setText("全部暂停");
            } else {
                mIvPlayStatus.setImageResource(R.drawable.iv_story_play_icon);
                mTvPlayStatus.setText("全部播放");
            }
        }
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Once showLoadEnd has marked the end of the data, a load-more request just closes the
        // footer instead of asking the presenter for another page.
        if (!bCanloadMore) {
            adapterLoadComplete();
        } else {
            loadRankList(false);
        }
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        mAdapter = new RankListAdapter();

        mAdapter.setOnLoadMoreListener(this, getRecyclerView());
        // The adapter's own item listener is attached so that touches on rows reach the adapter.
        getRecyclerView().addOnItemTouchListener(mAdapter.innerItemListener);
        return mAdapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rank_list_fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter's download listener is removed from the DownloaderManager singleton when the
        // view goes away, so that manager stops calling back into this list.
        if (mAdapter != null) {
            DownloaderManager.getInstance().removeFileDownloadListener(mAdapter.getFileDownloadListener());
        }
    }

    @Override
    public void onRefresh() {
        // Sets the base class's bfresh flag, then asks for the first page with onRefresh true.
        if (!bfresh) {
            bfresh = true;
        }
        loadRankList(true);
    }

    private void loadRankList(boolean onRefresh){
        switch (rankType) {
            case RANK_TYPE_HOT:
                mPresenter.loadRankListByHot(onRefresh);
                break;
            case RANK_TYPE_VIP:
                mPresenter.loadRankListByVip(onRefresh);
                break;
            // An unknown type loads nothing and only stops the refresh animation, leaving the list
            // as it was.
            default:
                endFreshingView();
                break;
        }
    }

    //-------- RankListView ---------
    @Override
    public void refreshRankList(List<RankListData.ListBean> data) {
        // A response arriving after the fragment has left its activity is dropped, so no views are
        // touched while detached.
        if(!isAdded()){
            return;
        }
        // The play-all header is shown whenever a first page arrives and hidden again by the empty
        // and error views.
        playAllHeader.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(playAllHeader, View.VISIBLE);
        //数据刷新
        adapterFresh(data);
        //显示列表
        endFreshingView();
    }

    @Override
    public void loadMoreRankList(List<RankListData.ListBean> data) {
        //数据刷新
        adapterLoadMore(data);
        //显示列表
        endFreshingView();
    }

    @Override
    public void showLoadEnd(boolean enabled) {
        // Stored for onLoadMore; false also closes the footer right away.
        bCanloadMore = enabled;
        if (!bCanloadMore) {//如果不能加载更多 显示 加载结束
            adapterLoadComplete();
        }
    }

    @Override
    public void updateRefreshTime(String refreshTime) {
        if (mTvUpdateTime != null) {
            mTvUpdateTime.setText(refreshTime);
        }
    }

    @Override
    public void showNetworkErrorView() {
        endFreshingView();
        playAllHeader.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(playAllHeader, View.GONE);
        // The retry view, whose click calls onRefresh again, is set only while attached; the
        // refresh state and loading dialog are cleared in any case.
        if(attached){
            adapterNetworkError(v -> {
                VdsAgent.lambdaOnClick(v);
                onRefresh();
            });
        }
        dismissLoadingDialog();
    }

    @Override
    public void onLoadMoreComplete() {
        endFreshingView();
        adapterLoadComplete();
    }

    @Override
    public void showEmptyView() {
        endFreshingView();
        playAllHeader.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(playAllHeader, View.GONE);
        adapterEmpty(R.drawable.ic_my_listened, "空空如也~", false, false, false);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        VdsAgent.onClick(this, view);
        int vId = view.getId();
        // Play-all and download-all pass the adapter's items as loaded so far, so on a paged list
        // they cover only the pages already fetched.
        if (vId == R.id.rl_play_all) {//播放全部
            isClickPlayAll = true;
            if (mAdapter != null) {
                mPresenter.playAll(mAdapter.getData());
            }
        } else if (vId == R.id.iv_download) {//下载全部
            if (mAdapter != null) {
                mPresenter.downloadAll(mAdapter.getData());
            }
        } else if (vId == R.id.tv_update_time) {//小贴士
            mPresenter.showRankTipInfo();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    protected String getUmengPageName() {
        return "排行榜";
    }

    @Override
    public String getTitleStr() {
        return "排行榜";
    }
}
