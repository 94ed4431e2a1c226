/*
 * Lists downloaded albums (AblumBean) fetched from HomeMineDownLoadServiceImpl. The list loads
 * once in initView and again on batch-delete events. When a single download finishes or a story is
 * deleted, the current list is patched through the service's oneAddOrDelete. It reuses the story
 * list's layout but hides the play-all and downloading bars. The service instance is created in
 * initView just before the first refresh, and every later call goes through it.
 */
package com.ks.kaishustory.minepage.ui.fragment;

import android.annotation.SuppressLint;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.base.fragment.IShowLoadingDialogListner;
import com.ks.kaishustory.base.fragment.impl.AbstractLinearRecycleViewFregmengTwinkling;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.event.BatchDeleteEvent;
import com.ks.kaishustory.event.DeleteOneStory;
import com.ks.kaishustory.event.DownlaodOneStoryEvent;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.service.impl.HomeMineDownLoadServiceImpl;
import com.ks.kaishustory.minepage.ui.adapter.DownloadAblumRecyclerAdapter;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.BusProvider;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class DownWeikeAblumListFragment extends AbstractLinearRecycleViewFregmengTwinkling<AblumBean> implements SwipeRefreshLayout.OnRefreshListener,IShowLoadingDialogListner
{

    private DownloadAblumRecyclerAdapter adapter;
    /**
     * Created in initView; onRefresh and oneAddOrDelete dereference it, so neither may run before
     * initView.
     */
    private HomeMineDownLoadServiceImpl mService;

    @Override
    protected int getLayoutId() {
        return R.layout.rececleview_download_fragment_gggg;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setRetainInstance(true);
        BusProvider.getInstance().register(this);

        //隐藏掉底部的播放、下载状态栏
        if (view != null) {
            // Both views are used without null checks, so the shared layout must contain them.
            View mydown_view_play_all = view.findViewById(R.id.mydown_view_play_all);
            mydown_view_play_all.setVisibility(View.GONE);
            View view_downloading = view.findViewById(R.id.view_downloading);
            view_downloading.setVisibility(View.GONE);
        }
        mService = new HomeMineDownLoadServiceImpl();
        refreshLayout.setEnableRefresh(false);
        // This fragment loads only here and on events; it has no onResume reload.
        onRefresh();
    }

    @Override
    protected String getUmengPageName() {
        return "下载的训练营/专栏";
    }

    @Override
    public String getTitleStr() {
        return "";
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        adapter = new DownloadAblumRecyclerAdapter(true);
        // Lets the adapter call back into this fragment to show or hide a loading dialog.
        adapter.setShowLoadingDialogListner(this);
        getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        return adapter;
    }

    @Override
    public void onLoadMore() {
        adapterLoadComplete();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onRefresh() {
        // The loading view is shown only while bfresh is false, and the flag is set as it is
        // shown, so later event-driven reloads don't flash it.
        if(!bfresh){
            bfresh = true;
            showFreshingView();
        }
        page = 0;

        mService.getAllAblums(488).compose(bindToLifecycle())
        .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
        .subscribe(list ->{
                    endFreshingView();
                    if(list != null && list.size() > 0){
                        adapterFresh(list);
                    }
                    // Null or empty results clear the adapter before the empty view is shown, so
                    // deleted albums don't linger.
                    if(list == null || list.size() == 0){
                        adapter.setNewData(null);
                        adapterEmptyByDownload(R.drawable.ic_my_download,"还没有下载训练营/专栏","下载后可以离线收听哦~");
                    }
                }
        ,e ->{
                    // On failure only the empty view is shown; the adapter's rows are left in
                    // place.
                    endFreshingView();
                    adapterEmptyByDownload(R.drawable.ic_my_download,"还没有下载训练营/专栏","下载后可以离线收听哦~");
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusProvider.getInstance().unregister(this);
    }

    //批量删除
    @Subscribe
    public void onEventBatchDelete(BatchDeleteEvent batchDeleteEvent) {
        // A batch delete can remove many albums at once, so the whole list is reloaded instead of
        // patched.
        onRefresh();
    }

    @Subscribe
    public void onEventOneItemDownloadOver(DownlaodOneStoryEvent downlaodOneStoryEvent) {
        if(downlaodOneStoryEvent != null && !TextUtils.isEmpty(downlaodOneStoryEvent.downloadId)){
            oneAddOrDelete(true,downlaodOneStoryEvent.downloadId);
        }
    }

    @Subscribe
    public void onEventNotifyData(DeleteOneStory deleteOneStory) {
        if(adapter == null || adapter.getData() == null || adapter.getData().size() == 0){
            endFreshingView();
            adapterEmpty(R.drawable.ic_my_download,"还没有下载训练营/专栏",true,true,false);
            adapterEmptyByDownload(R.drawable.ic_my_download,"还没有下载训练营/专栏","下载后可以离线收听哦~");
        }
        // Runs whether or not the list was empty, using the deleted story's getIdTypeKey as the
        // download id for removal.
        if(deleteOneStory.alreadyDeleteStory != null){
            oneAddOrDelete(false,deleteOneStory.alreadyDeleteStory.getIdTypeKey());
        }
    }

    //单个加载或者删除某个下载项
    @SuppressLint("CheckResult")
    private void oneAddOrDelete(boolean addToAdapter, String downloadId) {
        if (adapter != null && adapter.getData() != null) {
            // The service receives the adapter's own list, not a copy. A true result is taken to
            // mean that list changed, and all rows are redrawn. Errors are swallowed, leaving the
            // list as it was.
            List<AblumBean> data = adapter.getData();
            mService.oneAddOrDelete(data, addToAdapter,downloadId).compose(bindToLifecycle())
            .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
            .subscribe(aBoolean ->{
                    if(aBoolean){
                        adapter.notifyDataSetChanged();
                    }
                }
            ,e ->{});
        }
    }

}
