/*
 * Lists the stories the user recently played, page by page, and offers play-all, batch download
 * and batch delete over the loaded rows. Loading goes through MyListenHistoryPresenter. onRefresh
 * and onLoadMore ask for a page number, and the presenter answers through
 * onLoadListenedStoryFromDbSuccess or onLoadFailed; these fill the adapter, set bCanloadMore and
 * step page back after a failure. The list reloads from page 1 on each resume, on a tap on the
 * empty view, and on a payment event that names products. Play-all and batch delete work on new
 * lists built from the adapter's rows and pass them to the host MyLatestPlayActivity or, through
 * BigDataHolder, to the delete screen.
 */
package com.ks.kaishustory.minepage.ui.fragment;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.rendara.filedownloaderfinal.DownloaderManager;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.fragment.impl.AbstractLinearRecycleViewFregmengTwinkling;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.trainingcamp.LatestPlayItem;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.listener.UpdateNotify;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.presenter.MyListenHistoryPresenter;
import com.ks.kaishustory.minepage.presenter.view.MyListenHistoryView;
import com.ks.kaishustory.minepage.ui.activity.MyBatchDeleteListenHistoryActivity;
import com.ks.kaishustory.minepage.ui.activity.MyLatestPlayActivity;
import com.ks.kaishustory.minepage.ui.adapter.MyListenHistoryStoryAdapter;
import com.ks.kaishustory.minepage.utils.BigDataHolder;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.OuterMemberStoryPlayUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 我听过的故事
 */
@NBSInstrumented
public class MyListenHistoryFragmentBak extends AbstractLinearRecycleViewFregmengTwinkling<StoryBean> implements UpdateNotify<StoryBean>, View.OnClickListener, MyListenHistoryView {

    private MyListenHistoryPresenter mMyListenHistoryPresenter;
    private MyListenHistoryStoryAdapter mStoryAdapter;
    // BigDataHolder keeps the batch-delete rows weakly, so the fragment holds them for the page.
    private List<LatestPlayItem> mDeleteItems;
    private RelativeLayout mCollectPlayAllLayout;
    private View mPlayAllView;

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // The fragment is retained across configuration changes, so field values such as
        // mStoryAdapter outlive the view.
        setRetainInstance(true);
        BusProvider.getInstance().register(this);
        mMyListenHistoryPresenter = new MyListenHistoryPresenter(this, this);
        mPlayAllView = rootView.findViewById(R.id.rl_play_all);
        mPlayAllView.setOnClickListener(this);
        mCollectPlayAllLayout = (RelativeLayout) rootView.findViewById(R.id.mycollections_view_play_all);
        rootView.findViewById(R.id.iv_down_all).setOnClickListener(this);

        // The refreshing indicator stays until a load callback calls endFreshingView.
        showFreshingView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_listen_history_fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume, so rows deleted or played elsewhere show up when
        // the user comes back.
        onRefresh();
    }

    @Override
    public void onDestroyView() {
        BusProvider.getInstance().unregister(this);
        // Detaches the adapter's download listener from the shared DownloaderManager; null is
        // passed when no adapter was ever created.
        DownloaderManager.getInstance().removeFileDownloadListener(mStoryAdapter != null ? mStoryAdapter.getFileDownloadListener() : null);
        super.onDestroyView();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        if (mStoryAdapter == null) {
            mStoryAdapter = new MyListenHistoryStoryAdapter(this);
            mStoryAdapter.setOnLoadMoreListener(this);
        }
        // Each call attaches the touch listener to the current recycler view, once.
        getRecyclerView().removeOnItemTouchListener(mStoryAdapter.innerItemListener);
        getRecyclerView().addOnItemTouchListener(mStoryAdapter.innerItemListener);
        return mStoryAdapter;
    }

    @Override
    public void onLoadMore() {

        // bCanloadMore comes from the hasMore flag of the last non-empty page; when it is false,
        // the load-more state is simply closed.
        if (!bCanloadMore) {
            adapterLoadComplete();
            return;
        }
        // The counter moves forward before the request; onLoadFailed steps it back so the same
        // page is asked for again.
        page++;
        if (mMyListenHistoryPresenter != null) {
            mMyListenHistoryPresenter.queryStoryListenHistory(this, page);
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        //初始化数据
        if (mMyListenHistoryPresenter != null) {
            mMyListenHistoryPresenter.queryStoryListenHistory(this, page);
        }
    }

    @Override
    public void onItemClick(StoryBean storyBean) {

        LogUtil.e("onItemClick");
        // The empty view is shown only if the adapter was already empty before this deletion; the
        // clicked story is then removed through the presenter as a one-element id array.
        if (mStoryAdapter.getData() == null || mStoryAdapter.getData().size() == 0) {
            onResponseDataEmpty(1);
        }
        String[] storyIdList = new String[]{String.valueOf(storyBean.getStoryid())};
        mMyListenHistoryPresenter.deleteStoryHistory(this, storyIdList);

    }

    private void onResponseDataEmpty(int pageNo) {
        endFreshingView();
        // If a later page fails or comes back empty, the rows already shown stay; only page 1
        // switches to the empty view.
        if (pageNo == 1) {
            adapterEmpty(getActivity(), "收听电台", R.drawable.ic_my_listened, "还没有听过的内容哦~");
        }
    }

    @Override
    public void refreshStoryDeleteSuccess() {
        Context context = getContext();
        if (null == context) {
            return;
        }
        // Only a MyLatestPlayActivity host is told to refresh its count; other hosts get no
        // update.
        if (context instanceof MyLatestPlayActivity) {
            MyLatestPlayActivity activity = (((MyLatestPlayActivity) context));
            activity.initCollectionCount(true);
        }
    }

    @Override
    protected void onEmptyViewClick() {
        super.onEmptyViewClick();
        onRefresh();
    }

    @Subscribe
    public void onEventPayOk(PayOkEvent event) {
        if (event == null) {
            return;
        }
        List<Integer> productids = event.productids;
        // Only a payment that lists at least one product id triggers a reload; a null or empty
        // list is ignored.
        if (productids == null || productids.size() == 0) {
        } else {
            onRefresh();
        }

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.rl_play_all) {
            AnalysisBehaviorPointRecoder.my_heard_button_click("故事","-","play_all");
            if (getActivity() != null && !getActivity().isFinishing() && mStoryAdapter != null) {
                // A copy of the loaded rows is passed, so later adapter changes don't alter the
                // play list.
                onLoadAllListenedStoryFromDBSuccess(new ArrayList<>(mStoryAdapter.getData()), false);
            }
        } else if (id == R.id.iv_down_all) {
            AnalysisBehaviorPointRecoder.my_heard_button_click("故事","-","batch_download");
            batchDownStory();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void batchDownStory() {
        // The loaded rows are put in a static field on KaishuApplication for the batch download
        // screen that opens next.
        KaishuApplication.finishStorys = mStoryAdapter.getData();
        KsRouterHelper.myBatchDownload();
    }

    @Override
    protected String getUmengPageName() {
        return "最近播放故事";
    }

    public void onBatchDeleteStory() {
        if (mStoryAdapter != null) {
            // An empty list stops here with a toast; a null adapter falls through, but the later
            // null check skips the launch.
            if (mStoryAdapter.getData() == null || mStoryAdapter.getData().size() == 0) {
                ToastUtil.showToast(getActivity(), "当前列表为空，无法删除哦~");
                return;
            }
        }
        AnalysisBehaviorPointRecoder.my_heard_button_click("故事","-","batch_delete");
        if (getActivity() != null && !getActivity().isFinishing() && mStoryAdapter != null) {
            onLoadAllListenedStoryFromDBSuccess(new ArrayList<>(mStoryAdapter.getData()), true);
        }
    }

    @Override
    public String getTitleStr() {
        return "最近播放故事";
    }

    @Override
    public void onLoadListenedStoryFromDbSuccess(int pageNo,List<StoryBean> storyBeans, boolean hasMore) {

        endFreshingView();
        if (null != storyBeans && storyBeans.size() > 0) {
            if (pageNo == 1) {
                mStoryAdapter.getData().clear();
                adapterFresh(storyBeans);
            } else {
                adapterLoadMore(storyBeans);
            }
            if (hasMore) {
                bCanloadMore = true;
            } else {
                bCanloadMore = false;
            }

            // The play-all bar appears when the first page has rows and is hidden again when page
            // 1 comes back empty.
            if (pageNo == 1 && mCollectPlayAllLayout != null) {
                mCollectPlayAllLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mCollectPlayAllLayout, View.VISIBLE);
            }

        } else if (pageNo == 1) {
            if (mCollectPlayAllLayout != null) {
                mCollectPlayAllLayout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mCollectPlayAllLayout, View.GONE);
            }
            mStoryAdapter.getData().clear();
            adapterEmpty(getActivity(), "收听电台", R.drawable.ic_my_listened, "还没有听过的内容哦~");
        } else {
            // An empty later page only closes the load-more state; bCanloadMore keeps its previous
            // value.
            adapterLoadComplete();
        }

    }

    /**
     * 查询所有收听故事结果
     * @param storyBeanResults
     *
     * @param isDeleteOrPlayAll true:删除操作，false:播放全部操作
     */
    public void onLoadAllListenedStoryFromDBSuccess(ArrayList<StoryBean> storyBeanResults, boolean isDeleteOrPlayAll) {
        if (isDeleteOrPlayAll) {
            FragmentActivity activity = getActivity();
            if (null != activity && null != mStoryAdapter) {
                // The delete path ignores storyBeanResults and rebuilds the rows from the adapter.
                // The list is saved under "story_list_data" and also held in mDeleteItems, and
                // then the delete screen opens with argument 2.
                BigDataHolder.getInstance().save("story_list_data", mDeleteItems = changeToDeleteItem());
                MyBatchDeleteListenHistoryActivity.startActivity(activity, 2);
                activity.overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
            }
        } else  {
            // Play-all keeps only the rows that getCanPlayData returns; the host is cast to
            // MyLatestPlayActivity, so this path needs that activity as its host.
            ArrayList<StoryBean> retList = OuterMemberStoryPlayUtils.getCanPlayData(storyBeanResults);
            if (null != retList && getActivity() != null && !getActivity().isFinishing()) {
                ((MyLatestPlayActivity) getActivity()).playAll(retList);
            }
        }
    }

    private List<LatestPlayItem> changeToDeleteItem() {
        List<LatestPlayItem> items = new ArrayList<>();
        if (null != mStoryAdapter) {
            for (StoryBean storyBean: mStoryAdapter.getData()) {
                // Each row pairs a story with that story's playtime; a null adapter gives an empty
                // list.
                items.add(new LatestPlayItem(storyBean, storyBean.getPlaytime()));
            }
        }
        return items;
    }

    @Override
    public void dismissLoadingView() {
        dismissLoadingDialog();
    }

    @Override
    public void onLoadFailed(int pageNo) {
        // Undoes the step from onLoadMore: a failed page 3 leaves page at 2, so the next load-more
        // asks for 3 again, while page 1 stays at 1.
        if (page > 1) {
            page--;
        } else {
            page = 1;
        }
        onResponseDataEmpty(pageNo);
    }

}
