/*
 * Shows a paged list of recently played courses whose data comes from
 * MyListenQinziHistoryPresenter. onRefresh resets page to 0 and asks for the first page, and
 * onLoadMore advances page and asks for the next. The presenter answers through
 * onLoadCourseDataSuccess, which replaces or appends rows, and through onLoadAllStoryCount, which
 * stores the total that decides whether another page may load. Refreshes start on resume, on
 * becoming visible, on tapping the empty view and on a payment event from the bus registered in
 * initView. Batch deletion hands the current rows to another activity through BigDataHolder.
 */
package com.ks.kaishustory.minepage.ui.fragment;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.rendara.filedownloaderfinal.DownloaderManager;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.fragment.impl.AbstractLinearRecycleViewFregmengTwinkling;
import com.ks.kaishustory.bean.trainingcamp.LatestPlayItem;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.listener.UpdateNotify;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.presenter.MyListenQinziHistoryPresenter;
import com.ks.kaishustory.minepage.presenter.view.MyListenQinziHistoryView;
import com.ks.kaishustory.minepage.ui.activity.MyBatchDeleteListenHistoryActivity;
import com.ks.kaishustory.minepage.ui.activity.MyLatestPlayActivity;
import com.ks.kaishustory.minepage.ui.adapter.MyListenHistoryRecyclerAdapter;
import com.ks.kaishustory.minepage.utils.BigDataHolder;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MyListenQinziHistoryFragmentBak extends AbstractLinearRecycleViewFregmengTwinkling<LatestPlayItem> implements UpdateNotify<LatestPlayItem>, MyListenQinziHistoryView{

    private MyListenQinziHistoryPresenter mMyListenQinziHistoryPresenter;
    private MyListenHistoryRecyclerAdapter mCourseAdapter;

    /**
     * Stays 0 until onLoadAllStoryCount supplies a non-null value, and while it is 0 no list size
     * is below it, so no further page is allowed.
     */
    private int sum = 0;//存放总共的收听数


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes only once the view exists and no refresh is already flagged as running, so
        // becoming visible does not restart a load in progress.
        if(isVisibleToUser && isCreated() && !bfresh){
            onRefresh();
        }
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        setRetainInstance(true);
        // Paired with the unregister in onDestroyView, so the bus stops delivering events to this
        // fragment once its view is gone.
        BusProvider.getInstance().register(this);
        mMyListenQinziHistoryPresenter = new MyListenQinziHistoryPresenter(this, this);
        // Pull-to-refresh is switched off, so every refresh here comes from code: resume,
        // visibility, empty-view taps or payment events.
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rececleview_message_fragment;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 0 on every resume, so the list picks up plays made on other screens.
        onRefresh();
    }


    @Override
    public void onDestroyView() {
        BusProvider.getInstance().unregister(this);
        // If the adapter was never created, null is passed as the listener to remove.
        DownloaderManager.getInstance().removeFileDownloadListener(mCourseAdapter != null ? mCourseAdapter.getFileDownloadListener() : null);
        super.onDestroyView();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // The adapter is built once; each call attaches its touch listener to the current
        // recycler view without adding it twice.
        if(mCourseAdapter == null){
            mCourseAdapter = new MyListenHistoryRecyclerAdapter(this);
            mCourseAdapter.setOnLoadMoreListener(this);
        }
        getRecyclerView().removeOnItemTouchListener(mCourseAdapter.innerItemListener);
        getRecyclerView().addOnItemTouchListener(mCourseAdapter.innerItemListener);
        return mCourseAdapter;
    }

    @Override
    public void onLoadMore() {
        // When the last response showed every row loaded, this only ends the load-more indicator
        // and sends no request.
        if(!bCanloadMore){
            adapterLoadComplete();
            return;
        }
        // page only moves forward here and goes back to 0 only in onRefresh.
        page = page + 1;
        if(mMyListenQinziHistoryPresenter != null){
            mMyListenQinziHistoryPresenter.loadMorerefreshCourseData(page, true);
        }
    }

    @Override
    public void onRefresh() {
        if(!bfresh){
            bfresh = true;
            showFreshingView();
        }

        // Loads restart from page 0 even when a refresh was already flagged, so the first page is
        // always requested again.
        page = 0;
        if(mMyListenQinziHistoryPresenter != null){
            mMyListenQinziHistoryPresenter.refreshCourseData(0, true);
        }
    }

    /**
     * 选择条目的处理
     */
    @Override
    public void onItemClick(LatestPlayItem entity) {
        //清空数据后，更新界面
        if(mCourseAdapter == null || mCourseAdapter.getData() == null || mCourseAdapter.getData().size() == 0){
            // An emptied list stops the loading view and shows the empty placeholder in place of
            // stale rows.
            endFreshingView();
            adapterEmpty(R.drawable.ic_my_listened, "还没有听过的内容哦~", true, true, false);
        }
        //通知所在的Activity更新
        Context context = getContext();
        // Only a hosting MyLatestPlayActivity is told to update its count; any other host is left
        // alone.
        if(context != null && context instanceof MyLatestPlayActivity){
            ((MyLatestPlayActivity)context).initCollectionCount(true);
        }
    }

    @Override
    public String getTitleStr() {
        return "最近播放微课";
    }
    @Override
    protected String getUmengPageName(){
        return "最近播放微课";
    }


    /**
     * 批量管理课程
     */
    public void onBatchDeleteCourse() {
        // A null adapter skips this toast, and the later helper then returns without opening
        // anything.
        if(mCourseAdapter != null && (mCourseAdapter.getData() == null || mCourseAdapter.getData().size() == 0)){
            ToastUtil.showToast(getActivity(), "当前列表为空，无法删除哦~");
            return;
        }

        // 埋点
        AnalysisBehaviorPointRecoder.my_heard_button_click("课程", "-", "batch_delete");

        //批量管理
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        onLoadAllListenedStoryFromDBSuccess();
    }

    /**
     * The adapter's current rows are stored in BigDataHolder under KEY_COURSE before the delete
     * screen starts, so the screen must read them from there.
     */
    private void onLoadAllListenedStoryFromDBSuccess() {
        FragmentActivity activity = getActivity();
        if (activity == null || mCourseAdapter == null)
            return;

        // 通过BigDataHolder传递列表数据
        BigDataHolder.getInstance().save(BigDataHolder.KEY_COURSE, mCourseAdapter.getData());
        MyBatchDeleteListenHistoryActivity.startActivity(activity, 3);// 标记为课程类
        activity.overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
    }

    @Override
    protected void onEmptyViewClick(){
        super.onEmptyViewClick();
        onRefresh();
    }


    /**
     * 支付成功后刷新
     */
    @Subscribe
    public void onEventPayOk(PayOkEvent event){
        if(event == null){
            return;
        }
        List<Integer> productids = event.productids;
        // Only a payment that names at least one product id triggers a refresh; a null or empty
        // list is ignored.
        if(productids != null && productids.size() != 0){
            onRefresh();
        }


    }

    @Override
    public void onLoadCourseDataSuccess(int loadType, List<LatestPlayItem> courseList) {
        endFreshingView();
        if(courseList != null && courseList.size() > 0){
            // loadType 0 replaces the shown rows, and any other value appends them after the
            // current ones.
            if(loadType == 0){
                adapterFresh(courseList);
            }else{
                adapterLoadMore(courseList);
            }

            //判断是否可以上拉加载更多
            if(mCourseAdapter.getData().size() < sum){
                bCanloadMore = true;
            }else{
                bCanloadMore = false;
            }
        }else{
            // An empty first page shows the empty placeholder, while an empty later page only ends
            // the indicator and leaves bCanloadMore unchanged.
            if(loadType == 0){
                adapterEmpty(R.drawable.ic_my_listened, "还没有听过的内容哦~", true, true, false);
            }else{
                adapterLoadComplete();
            }
        }
    }

    @Override
    public void onLoadAllStoryCount(Integer num) {
        // A null count is ignored and the previous total stays.
        if(num != null){
            sum = num;
        }
    }

}
