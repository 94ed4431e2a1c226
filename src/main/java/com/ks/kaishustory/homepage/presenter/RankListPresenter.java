/*
 * Pages through hot or VIP ranking lists for a RankListView and turns a ranking into download or
 * play actions. Both loaders share one page counter and one result handler, which refreshes or
 * appends depending on whether the counter is 1. The download and play actions map rankings to
 * stories and keep the entries OuterMemberStoryPlayUtils allows. They then route to login, show a
 * toast, or start the batch download or the player.
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;

import com.cn.rendara.filedownloaderfinal.DownloaderManager;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.RankListData;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.homepage.presenter.view.RankListView;
import com.ks.kaishustory.homepage.service.impl.RankListServiceImpl;
import com.ks.kaishustory.homepage.ui.activity.StoryPlayerActivity;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.presenter.BasePresenter;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.OuterMemberStoryPlayUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.ArrayList;
import java.util.List;

public class RankListPresenter extends BasePresenter<RankListView> {

    /**
     * Number of the page last requested. It is shared by the hot and VIP loaders, so switching
     * list type needs a refresh to restart at page 1.
     */
    private int mPageNo = 0;
    private int mPageSize = 10;

    private final RankListServiceImpl mService = new RankListServiceImpl();

    public RankListPresenter(LifecycleProvider context, RankListView iView) {
        super(context, iView);
    }

    @SuppressLint("CheckResult")
    public void loadRankListByHot(boolean isRerefresh){
        if(!isNetWorkAvailableWithTip()){
            return;
        }
        if(isRerefresh)mPageNo = 0;
        // A refresh sets the counter to 0, so the pre-increment requests page 1; later loads
        // request 2, then 3. The counter advances before any response arrives.
        bindLifecycleSchedulers(mService.getRankListByHot(++mPageNo,mPageSize))
                .subscribe(data -> {
                    if(data != null)handleRankListData(data);
                },throwable -> {
                    handlerError(throwable);
                });

    }

    private void handleRankListData(RankListData rankListData){
        if(rankListData == null) return;
        String spannableString = DateTimeUtil.getDateStringByPattern(rankListData.lasterupdatedate, "更新时间MM月dd日");
        mView.updateRefreshTime(spannableString);
        List<RankListData.ListBean> listBeans = new ArrayList<>();
        // An empty or null list still reaches refreshRankList or loadMoreRankList as an empty
        // list. Before that, page 1 calls showEmptyView and later pages call onLoadMoreComplete.
        if(rankListData.list != null && !rankListData.list.isEmpty()){
            listBeans.addAll(rankListData.list);
        }else{
            if(mPageNo == 1){
                mView.showEmptyView();
            }else{
                mView.onLoadMoreComplete();
            }
        }
        if(mPageNo == 1){
            mView.refreshRankList(listBeans);
        }else{
            mView.loadMoreRankList(listBeans);
        }
        mView.showLoadEnd(rankListData.more);
    }

    @SuppressLint("CheckResult")
    public void loadRankListByVip(boolean isRerefresh){
        if(!isNetWorkAvailableWithTip()){
            return;
        }
        if(isRerefresh)mPageNo = 0;
        bindLifecycleSchedulers(mService.getRankListByVip(++mPageNo,mPageSize))
                .subscribe(data -> {
                    if(data != null)handleRankListData(data);
                },throwable -> {
                    handlerError(throwable);
                });
    }

    /**
     * An ApiException shows the network error view. Any other failure is treated like an empty
     * page, using the same page-1 rule as handleRankListData.
     */
    private void handlerError(Object throwable){
        if(throwable instanceof ApiException){
            mView.showNetworkErrorView();
        }else{
            if(mPageNo == 1){
                mView.showEmptyView();
            }else{
                mView.onLoadMoreComplete();
            }
        }
    }

    public void downloadAll(List<RankListData.ListBean> stroyList){
        // The analytics event is recorded before the login check, so it fires even when the user
        // is sent to login.
        ArrayList<StoryBean> downLoadList = OuterMemberStoryPlayUtils.getCanPlayData(getStoryList(stroyList));
        AnalysisBehaviorPointRecoder.rankingListButtonClick("download_all");
        if (LoginController.isLogined()) {
            if (downLoadList != null && !downLoadList.isEmpty()) {
                // When logged in with downloadable stories, being offline or having a downloader
                // that is not ready ends the call with no message. Otherwise the list is handed
                // over through the static KaishuApplication.finishStorys before routing to batch
                // download.
                if (!CommonBaseUtils.isNetworkAvailable()) { //网络是否可用 ， false
                    return;
                }

                if (DownloaderManager.getInstance().isReady()) {
                    KaishuApplication.finishStorys = downLoadList;
                    KsRouterHelper.myBatchDownload();
                }
            } else {
                ToastUtil.showMessage("购买后才能下载哦~");
            }
        } else {
            //登录
            KsRouterHelper.loginByPhone(0);
        }
    }

    public void playAll(List<RankListData.ListBean> stroyList){
        AnalysisBehaviorPointRecoder.rankingListPlayClick("play", "play_list");
        //排行榜排序过虑 放进播放队列中去
        ArrayList<StoryBean> storyList = OuterMemberStoryPlayUtils.getCanPlayData(getStoryList(stroyList));

        // Playback starts at index 0 of the filtered list, and the player screen opens after play
        // is called. An exception from any of these steps is only printed.
        if (storyList != null && storyList.size() > 0) {
            try {
                PlayingControlHelper.setTitle("排行榜");
                PlayingControlHelper.setPlayingList(storyList, 0, null, null);
                PlayingControlHelper.play(mView.getContext());
                StoryPlayerActivity.show(mView.getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            //排序出来为空时，可能是没有登录或没有购买，或需要开通会员，逻辑统一如下
            if (LoginController.isLogined()) {
                //已登录（可能付费后看，或开通会员后看）
                ToastUtil.showMessage("购买后才能播放哦~");
            } else {
                //没有登录
                KsRouterHelper.loginByPhone(0);
            }
        }
    }

    /**
     * Takes each entry's story in rank order, including any null story; a null ranking list gives
     * an empty list.
     */
    private List<StoryBean> getStoryList(List<RankListData.ListBean> rankList){
        List<StoryBean> stroyList = new ArrayList<>();
        if(rankList != null){
            for(int i = 0;i < rankList.size();i++){
                stroyList.add(rankList.get(i).story);
            }
        }
        return stroyList;
    }

    public void showRankTipInfo(){
        AnalysisBehaviorPointRecoder.rankingListButtonClick("tip");
        DialogFactory.showCommonDialog("排行榜计算方法",
                "更新时间：每天更新\n" + "故事数量：100个\n" + "统计算法：「凯叔讲故事」内全部故事，根据最近7天内的热度情况，对免费故事（含试听故事）和付费故事分别进行排序，取前100名\n"
                        + "热度数据：点击次数/播放次数/收藏次数/评论次数/下载次数", 3, mView.getActivity());
    }
}
