/*
 * Shows the user's album listening history as a paged list loaded through a presenter, which
 * answers through refreshAblumList, refreshDeleteSuccess and loadmoreFailed. Every resume reloads
 * from page 1, load-more increments the page, and a failed load rolls the page back. Single items
 * are deleted through the presenter, while batch deletion hands the whole list to a separate
 * activity.
 */
package com.ks.kaishustory.minepage.ui.fragment;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.fragment.impl.AbstractLinearRecycleViewFregmengTwinkling;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.listener.UpdateNotify;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.presenter.MyListenHistoryPresenter;
import com.ks.kaishustory.minepage.presenter.view.MyListenAblumView;
import com.ks.kaishustory.minepage.ui.activity.MyBatchDeleteListenHistoryActivity;
import com.ks.kaishustory.minepage.ui.activity.MyLatestPlayActivity;
import com.ks.kaishustory.minepage.ui.adapter.MyListenHistoryAblumAdapter;
import com.ks.kaishustory.minepage.utils.BigDataHolder;
import com.ks.kaishustory.utils.ToastUtil;

import java.util.List;

public class MyListenHistoryAlbumFragment extends AbstractLinearRecycleViewFregmengTwinkling<AblumBean>  implements MyListenAblumView,UpdateNotify<AblumBean> {

    /**
     * 1-based number of the last requested page.
     */
    private int mPageNo =1;// 页数
    private MyListenHistoryPresenter mPresenter;
    private MyListenHistoryAblumAdapter mAblumAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.rececleview_message_fragment;
    }

    @Override
    protected void setContentViewBefore(){
        super.setContentViewBefore();
        // The presenter is created before the content view, so it exists when initView and the
        // data loads run.
        mPresenter = new MyListenHistoryPresenter(this);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 on every return to the screen, so deletions made in the batch delete
        // activity show up.
        onRefresh();
    }

    @Override
    protected void initData() {
        showLoadingDialog();
        mPresenter.queryListenHistoryAblum(this, mPageNo);
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        if (mAblumAdapter == null) {
            mAblumAdapter = new MyListenHistoryAblumAdapter(this, 1);
            mAblumAdapter.setOnLoadMoreListener(this);
        }
        return mAblumAdapter;
    }

    @Override
    public void onRefresh() {
        mPageNo = 1;
        mPresenter.queryListenHistoryAblum(this, mPageNo);
    }

    @Override
    public void refreshAblumList(List<AblumBean> list, int backPageNo, boolean canLoadMore) {

        // Page 1 replaces the list and later pages are appended; loadMoreEnd stops further
        // load-more requests once the response says there is no more.
        if (backPageNo == 1) {
            adapterFresh(list);
        } else {
            adapterLoadMore(list);
        }

        if (!canLoadMore) {
            mAblumAdapter.loadMoreEnd();
        }

        if (null == list || list.size() == 0) {
            onDataResponseEmpty(backPageNo);
        }
    }

    private void onDataResponseEmpty(int pageNo){
        // Only an empty first page clears the list and shows the empty view; an empty later page
        // leaves the loaded rows in place.
        if (pageNo == 1) {
            mAblumAdapter.getData().clear();
            adapterEmpty(getActivity(),"收听电台", R.drawable.ic_my_listened, "还没有听过的内容哦~");
        }
    }

    @Override
    protected void onLoadMore() {
        mPageNo++;
        mPresenter.queryListenHistoryAblum(this, mPageNo);
    }

    public void onBatchDeleteAblum(){
        // Batch delete is refused while the list is empty.
        if(mAblumAdapter.getData() ==null|| mAblumAdapter.getData().size() ==0){
            ToastUtil.showToast(getActivity(),"当前列表为空，无法删除哦~");
            return;
        }
        AnalysisBehaviorPointRecoder.my_heard_button_click("专辑","-","batch_delete");
        FragmentActivity activity = getActivity();
        if (null != activity) {
            // The list travels through a shared holder under "album_list_data" instead of the
            // intent; mode 1 selects album deletion.
            BigDataHolder.getInstance().save("album_list_data", mAblumAdapter.getData());
            MyBatchDeleteListenHistoryActivity.startActivity(activity, 1);
            activity.overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
        }
    }

    @Override
    public void onItemClick(AblumBean dataList) {
        // Shows the empty view when the list is already empty; the given album's history is then
        // deleted by its id, passed as a one-element array.
        if(mAblumAdapter == null || mAblumAdapter.getData() ==null|| mAblumAdapter.getData().size() ==0){
            endFreshingView();
            adapterEmpty( R.drawable.ic_my_listened, "还没有听过的内容哦~", true,true, false);
        }

        if(dataList!=null){
            String[] ablumIdList = new String[]{String.valueOf(dataList.getAblumid())};
            mPresenter.deleteAlbumHistory(this,ablumIdList);
        }
    }

    @Override
    public void refreshDeleteSuccess() {
        ToastUtil.showToast(getActivity(),"专辑删除成功");

        Context context = getContext();
        if (null == context) {
            return;
        }
        // The count is refreshed only when the host is a MyLatestPlayActivity.
        if (context instanceof MyLatestPlayActivity) {
            MyLatestPlayActivity activity = (((MyLatestPlayActivity)context));
            activity.initCollectionCount(true);
        }
    }

    @Override
    public void loadmoreFailed(int pageNo) {
        // Undoes the increment made by onLoadMore, so a failed page 3 sets the page back to 2; the
        // page never drops below 1.
        if (mPageNo>1){
            mPageNo--;
        } else {
            mPageNo = 1;
        }
        onDataResponseEmpty(pageNo);
    }

    @Override
    public void dismissLoadingView() {
        dismissLoadingDialog();
        endFreshingView();
    }
}
