/*
 * Shows the downloaded stories in a list that is rebuilt from HomeMineDownLoadServiceImpl on every
 * resume, after an album delete, and after a pay event that carries product ids, and that grows by
 * one row when a download-finished event arrives. Bus registration in initView is matched by
 * unregistration in onDestroyView. A bottom bar offers delete, which passes a copy of the rows to
 * MyBatchDeleteActivity through a static field, and play-all, which reverses the playable rows and
 * starts the player. A floating bar reports unfinished downloads from AliyunKsDownManager.
 * jisuanUnOverCount keeps both bars and topFragment's count in step after each reload or insert.
 */
package com.ks.kaishustory.minepage.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.rendara.filedownloaderfinal.AliyunKsDownManager;
import com.cn.rendara.filedownloaderfinal.DownloaderManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.fragment.impl.AbstractLinearRecycleViewFregmengTwinkling;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.DeleteAblumEvent;
import com.ks.kaishustory.event.DeleteOneStory;
import com.ks.kaishustory.event.DownlaodOneStoryEvent;
import com.ks.kaishustory.event.EmailStoryListEvent;
import com.ks.kaishustory.event.PayOkEvent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.service.impl.HomeMineDownLoadServiceImpl;
import com.ks.kaishustory.minepage.ui.activity.MyBatchDeleteActivity;
import com.ks.kaishustory.minepage.ui.activity.MyDownloadingActivity;
import com.ks.kaishustory.minepage.ui.adapter.DownloadStoryRecyclerAdapter;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.OuterMemberStoryPlayUtils;
import com.ks.kaishustory.utils.StarterUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class DownStoryListFragment extends AbstractLinearRecycleViewFregmengTwinkling<StoryBean> implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Assigned only in createAdapter, so it can be null before the base class builds the list;
     * most uses check for that.
     */
    private DownloadStoryRecyclerAdapter adapter;

    @Override
    protected boolean isReverseLayout() {
        return true;
    }

    //微课故事列表
    private List<StoryBean> weikeFinishedList = new ArrayList<>();

    @Override
    protected int getLayoutId(){
        return R.layout.rececleview_download_fragment_gggg;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setRetainInstance(true);
        BusProvider.getInstance().register(this);
        // Pull-to-refresh is off; reloads come from onResume and bus events instead.
        refreshLayout.setEnableRefresh(false);
        // The loading view stays up until the first refresh callback calls endFreshingView.
        showFreshingView();
        deleteUiInit(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up deletions or finished downloads made on other
        // screens, such as MyBatchDeleteActivity or MyDownloadingActivity.
        onRefresh();
        // Runs at once against the rows already shown, before the asynchronous refresh completes;
        // the refresh callback runs it again with fresh data.
        jisuanUnOverCount();
    }

    private View mydown_view_play_all;
    private View view_downloading;
    private TextView tv_download_left;
    private SimpleDraweeView gif_image;

    /**
     * The delete and play-all views are null-checked, but view_downloading, tv_download_left and
     * gif_image are used directly, so the layout must contain them.
     */
    private void deleteUiInit(View view) {
        if (view == null) return;
        mydown_view_play_all = view.findViewById(R.id.mydown_view_play_all);
        View tv_delete = view.findViewById(R.id.tv_delete);
        if (tv_delete != null) {
            tv_delete.setOnClickListener(this);
        }
        View iv_delete = view.findViewById(R.id.iv_delete);
        if (iv_delete != null) {
            iv_delete.setOnClickListener(this);
        }
        View tv_play_all = view.findViewById(R.id.tv_play_all);
        if (tv_play_all != null) {
            tv_play_all.setOnClickListener(this);
        }
        View iv_play_all = view.findViewById(R.id.iv_play_all);
        if (iv_play_all != null) {
            iv_play_all.setOnClickListener(this);
        }


        view_downloading = view.findViewById(R.id.view_downloading);
        tv_download_left = view.findViewById(R.id.tv_download_left);
        view_downloading.setOnClickListener(this);
        gif_image = view.findViewById(R.id.gif_image);
        // The animated asset is shown only while AliyunKsDownManager reports an active download
        // (see jisuanUnOverCount).
        FrescoUtils.bindGifFromAsset(gif_image,"gif_downloading");
    }

    @Override
    public String getTitleStr() {
        return "";
    }

    @Override
    public void onClick(View view) {
        int key = view.getId();
        if (key == R.id.tv_delete || key == R.id.iv_delete) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("button_name", "delete");
            AnalysisBehaviorPointRecoder.my_download_button_click(jsonObject.toString());

            if(adapter != null){
                ArrayList<StoryBean> array = new ArrayList<>();
                array.addAll(adapter.getData());
                // A copy is stored, so later changes to the adapter's rows don't alter the list
                // the delete screen works on.
                MyBatchDeleteActivity.finishStorys =  array;
                Intent intent = new Intent(getContext(), MyBatchDeleteActivity.class);
                intent.putExtra("fromWhere", 1);
                CommonUtils.startActivity(getContext(), intent);
                ((Activity) getContext()).overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
            }
        } else if (key == R.id.tv_play_all || key == R.id.iv_play_all) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("button_name", "play_all");
            AnalysisBehaviorPointRecoder.my_download_button_click(jsonObject.toString());
            if (adapter != null) {
                List<StoryBean> storyBeans = adapter.getData();
                if (storyBeans != null && storyBeans.size() > 0) {
                    // Only rows that getCanPlayData lets through are queued; if none pass, the
                    // analytics click is still recorded but nothing plays.
                    ArrayList<StoryBean> playData = OuterMemberStoryPlayUtils.getCanPlayData(storyBeans);
                    if(playData == null || playData.size() == 0){
                        return;
                    }
                    // Any exception from setting up or starting the player is only printed,
                    // leaving the page as it was.
                    try {
                        // Playback starts at index 0 of the reversed list, which is the adapter's
                        // last row: rows [A, B, C] become [C, B, A] and C plays first.
                        Collections.reverse(playData);
                        PlayingControlHelper.setPlayingList(playData, 0,null,null);
                        PlayingControlHelper.setTitle("我下载的");
                        PlayingControlHelper.play(getContext());
                        StarterUtils.startStoryPlayer(null,null, false,null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (key == R.id.view_downloading) {
            int unOverCount = AliyunKsDownManager.getInstance().getUnOverCount();
            // With no unfinished downloads the tap does nothing; the bar is hidden in that case
            // anyway.
            if (unOverCount > 0) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("sub_tab_name", "story");
                jsonObject.put("parent_tab", "story");
                AnalysisBehaviorPointRecoder.my_download_down_float_click(jsonObject.toString());
                CommonUtils.startActivity(MyDownloadingActivity.class,getContext());
            }
        }
    }


    @Override
    protected BaseQuickAdapter createAdapter() {
        adapter = new DownloadStoryRecyclerAdapter(false);
        getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        return adapter;
    }

    @Override
    public void onDestroyView() {
        BusProvider.getInstance().unregister(this);
        // Detaches the adapter's download listener from DownloaderManager; if the adapter was
        // never created, null is passed.
        DownloaderManager.getInstance().removeFileDownloadListener(adapter != null ? adapter.getFileDownloadListener() : null);
        super.onDestroyView();
    }

    //此页没有更多，直接停止
    @Override
    public void onLoadMore() {
        // There is no paging, so a load-more request just ends the loading footer.
        adapterLoadComplete();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onRefresh() {
        page = 1;
        // bindToLifecycle ties the subscription to this fragment's lifecycle, so a result arriving
        // after teardown is dropped rather than applied to a dead view.
        new HomeMineDownLoadServiceImpl().getAllTaskOrdedAndFinishedStoryInThread(weikeFinishedList).compose(bindToLifecycle())
        .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
        .subscribe(list ->{
                    endFreshingView();
                    //发邮件，填充列表
                    BusProvider.getInstance().post(new EmailStoryListEvent(weikeFinishedList));
                    if(list != null && list.size() > 0){
                        adapterFresh(list);
                    }else if(list == null || list.size() == 0){
                        // Clearing the adapter first means jisuanUnOverCount below sees no rows
                        // and hides the play-all bar.
                        adapter.setNewData(null);
                        adapterEmptyByDownload(R.drawable.ic_my_download,"还没有下载故事","下载后可以离线收听哦~");
                    }
                    jisuanUnOverCount();
                }
        ,e ->{
                    // On failure the empty view is shown and the bars are recalculated against
                    // whatever rows the adapter still holds.
                    endFreshingView();
                    adapterEmptyByDownload(R.drawable.ic_my_download,"还没有下载故事","下载后可以离线收听哦~");
                    jisuanUnOverCount();
                });
    }

    /**
     * Adds the finished download as a new last row: with 3 rows, the item goes to index 3 and
     * notifyItemInserted(3) animates just that row. Items that are not story voice type, or
     * unknown to AliyunKsDownManager, are skipped; url is not read.
     */
    private void onRefreshSimple(String downloadId,String url) {
        if (adapter != null) {
            StoryBean oneStoryTask = AliyunKsDownManager.getInstance().getItem(downloadId);
            if (oneStoryTask != null) {
                if (oneStoryTask.isStoryVoiceType()) {
                    adapter.getData().add(oneStoryTask);
                    adapter.notifyItemInserted(adapter.getData().size() - 1);
                }
            }
        }
    }

    /**
     * The play-all bar shows only when at least one row exists. With zero unfinished downloads the
     * floating bar and animation are hidden. Otherwise the bar shows the count, and
     * isDownloadingRRR chooses the wording: 3 unfinished and not downloading gives "还有 3个内容未下载"
     * with the animation hidden. mydown_view_play_all and gif_image are used without null checks,
     * so this must not run before initView.
     */
    private void jisuanUnOverCount() {
        int unOverCount = AliyunKsDownManager.getInstance().getUnOverCount();
        if (adapter != null && adapter.getData() != null && adapter.getData().size() > 0) {
            mydown_view_play_all.setVisibility(View.VISIBLE);
        } else {
            mydown_view_play_all.setVisibility(View.GONE);
        }
        if (unOverCount == 0) {
            if (view_downloading != null) {
                view_downloading.setVisibility(View.GONE);
                tv_download_left.setText("正在下载 0个内容");
            }
            gif_image.setVisibility(View.GONE);
        } else {
            if (!AliyunKsDownManager.getInstance().isDownloadingRRR()){
                view_downloading.setVisibility(View.VISIBLE);
                tv_download_left.setText(String.format("还有 %d个内容未下载", unOverCount));
                gif_image.setVisibility(View.GONE);
            }else {
                view_downloading.setVisibility(View.VISIBLE);
                tv_download_left.setText(String.format("正在下载 %d个内容", unOverCount));
                gif_image.setVisibility(View.VISIBLE);
            }
        }
        // topFragment is set from outside and may be null; if present, it is asked to refresh its
        // own downloaded count.
        if (topFragment != null) {
            topFragment.initDownloadedCount(true);
        }
    }

    public int getAdapteDataCount() {
        // Returns 0 when the adapter or its data is absent.
        if (adapter != null && adapter.getData() != null) {
            return adapter.getData().size();
        }
        return 0;
    }

    @Subscribe
    public void onEventNotifyData(DeleteOneStory deleteOneStory) {
        // Acts only once the list is already empty. The inner check then always takes the else
        // branch, so the play-all bar is hidden.
        if (adapter == null || adapter.getData() == null || adapter.getData().size() == 0) {
            endFreshingView();
            adapterEmptyByDownload(R.drawable.ic_my_download, "还没有下载故事", "下载后可以离线收听哦~");
            if (adapter != null && adapter.getData() != null && adapter.getData().size() > 0) {
                mydown_view_play_all.setVisibility(View.VISIBLE);
            } else {
                mydown_view_play_all.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe
    public void onEventOneItemDownloadOver(DownlaodOneStoryEvent downlaodOneStoryEvent) {
        // Events without a downloadId are ignored.
        if(downlaodOneStoryEvent != null && !TextUtils.isEmpty(downlaodOneStoryEvent.downloadId)){
            onRefreshSimple(downlaodOneStoryEvent.downloadId,downlaodOneStoryEvent.url);
            jisuanUnOverCount();
        }
    }

    @Subscribe
    public void onEventDeleteAblum(DeleteAblumEvent deleteAblumEvent) {
        onRefresh();
    }

    @Subscribe
    public void onEventPayOk(PayOkEvent payOkEvent) {
        // A pay event without product ids does not trigger a reload.
        if (payOkEvent == null) return;
        List<Integer> productids = payOkEvent.productids;
        if (productids == null || productids.size() == 0) {
            return;
        }
        onRefresh();
    }
    @Override
    protected String getUmengPageName() {
        return "下载的故事";
    }

    /**
     * Public and assigned by the owning fragment; every use checks for null.
     */
    public  MyDownloadStoryInfoFragment topFragment;
}
