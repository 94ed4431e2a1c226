/*
 * Shows downloaded albums from HomeMineDownLoadServiceImpl as one unpaged list: onRefresh loads
 * every album at once, and onLoadMore only completes. Bus events keep the list current. A batch
 * delete triggers a full reload. A finished download or a single deleted story is applied to the
 * adapter's list through the service's oneAddOrDelete, and the adapter is redrawn when the service
 * reports a change. Bus registration happens in initView and is removed in onDestroyView.
 */
package com.ks.kaishustory.minepage.ui.fragment;

import android.annotation.SuppressLint;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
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

/**
 * 下载的专辑列表
 */
public class DownStoryAblumListFragment extends AbstractLinearRecycleViewFregmengTwinkling<AblumBean> implements SwipeRefreshLayout.OnRefreshListener,IShowLoadingDialogListner {

    private DownloadAblumRecyclerAdapter adapter;
    private HomeMineDownLoadServiceImpl mService;

    @Override
    protected int getLayoutId() {
        return R.layout.rececleview_download_fragment_gggg;
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        setRetainInstance(true);
        BusProvider.getInstance().register(this);
        // The play-all and downloading views in the shared layout stay hidden on this screen.
        if(v != null){
            View mDownAlbumPlayAllLayout = v.findViewById(R.id.mydown_view_play_all);
            mDownAlbumPlayAllLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mDownAlbumPlayAllLayout, View.GONE);

            View view = v.findViewById(R.id.view_downloading);
            view.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(view, View.GONE);

        }
        // The service must exist before the onRefresh call below, which uses it straight away.
        mService = new HomeMineDownLoadServiceImpl();
        // Pull-to-refresh is off; reloads come from initView and bus events.
        refreshLayout.setEnableRefresh(false);
        onRefresh();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        adapter = new DownloadAblumRecyclerAdapter(false);
        // This fragment serves as the adapter's loading-dialog listener.
        adapter.setShowLoadingDialogListner(this);
        getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        return adapter;
    }

    @Override
    public void onLoadMore() {
        // All albums arrive in one call, so any load-more request ends at once.
        adapterLoadComplete();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onRefresh() {
        if(!bfresh){
            bfresh = true;
            showFreshingView();
        }
        page = 0;
        //查询专辑
        mService.getAllAblums(489).compose(bindToLifecycle()).compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).subscribe(list -> {
            endFreshingView();
            if(list != null && list.size()>0){
                adapterFresh(list);
            }
            if(list == null || list.size() == 0){
                adapter.setNewData(null);
                adapterEmptyByDownload(R.drawable.ic_my_download,"还没有下载专辑", "下载后可以离线收听哦~");
            }
        },e->{e.printStackTrace();endFreshingView();});
    }





    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusProvider.getInstance().unregister(this);
    }


    /**
     * 批量删除后
     */
    @Subscribe
    public void onEventBatchDelete(BatchDeleteEvent event){
        onRefresh();
    }

    /**
     * 增加一条下载
     */
    @Subscribe
    public void onEventOneItemDownloadOver(DownlaodOneStoryEvent event){
        // Events without a download id are ignored.
        if(event == null || TextUtils.isEmpty(event.downloadId)){
            return;
        }
        oneAddOrDelete(true,event.downloadId);
    }



    /**
     * 刷新界面
     */
    @Subscribe
    public void onEventNotifyData(DeleteOneStory listEvent){
        // Shows the empty view when the adapter has no rows, before any deletion is applied.
        if(adapter == null || adapter.getData() == null || adapter.getData().size() == 0){
            endFreshingView();
            adapterEmptyByDownload(R.drawable.ic_my_download,"还没有下载专辑", "下载后可以离线收听哦~");
        }
        if(listEvent.alreadyDeleteStory != null){
            //删除一条下载
            oneAddOrDelete(false,listEvent.alreadyDeleteStory.getIdTypeKey());
        }
    }


    @SuppressLint("CheckResult")
    private void oneAddOrDelete(boolean bAdd,String downloadId){
        if(adapter == null || adapter.getData() == null){
            return;
        }
        List<AblumBean> ablumBeans = adapter.getData();
        // The service receives the adapter's own list object, and the adapter is redrawn only when
        // the service returns true; errors are dropped.
        mService.oneAddOrDelete(ablumBeans,bAdd,downloadId).compose(bindToLifecycle()).compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).subscribe(result -> {
            if(result){
                adapter.notifyDataSetChanged();
            }
        },e->{});
    }

    @Override
    public String getTitleStr() {
        return "";
    }

    @Override
    protected String getUmengPageName() {
        return "下载的专辑";
    }
}
