/*
 * Drives a story player's download icon and circular progress ring from the state the download
 * manager reports for a story. subUpdateDownLoadState looks the story up in the manager's queue
 * and attaches the shared listener when it is queued. It then calls one update method based on
 * waiting, finished, downloading or other status, and network availability picks between icons.
 * The listener redraws the same two views on progress and completion, but only for the story now
 * playing. Subclasses must assign both view fields before any update runs, since none of the
 * methods check them for null.
 */
package com.ks.kaishustory.base.activity.impl;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.rendara.filedownloaderfinal.AliyunDownListener;
import com.cn.rendara.filedownloaderfinal.AliyunKsDownManager;
import com.cn.rendara.filedownloaderfinal.DownloaderManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.ks_base.R;
import com.liulishuo.filedownloader.BaseDownloadTask;

/**
 * 播放自定义分享 和下载提示
 */

public abstract class StoryPlayerFatherSelfCustomizeShareAndDownload extends KSAbstractActivityBottomBar {

    /**
     * Icon for every non-progress state; it is made invisible whenever the progress ring is shown.
     */
    protected SimpleDraweeView mIvDownload;
    protected DonutProgress mProgressViewDownload;

    //补充一些下载的状态
    protected void updateDownloaded(){
        mIvDownload.setVisibility(View.VISIBLE);
        FrescoUtils.bindFrescoFromResource(mIvDownload,R.drawable.story_player_download_pressed);
        mProgressViewDownload.setVisibility(View.INVISIBLE);
        // Each visibility change on the progress ring is also passed to VdsAgent with the same
        // value.
        VdsAgent.onSetViewVisibility(mProgressViewDownload, View.INVISIBLE);
    }

    /**
     * Shows the error icon and keeps the ring hidden, but still loads it with the manager's
     * progress for this story's key and path. Every call also shows a retry toast.
     */
    protected void updateExceptionDownloaded(final StoryBean storyBean){
        int progress = AliyunKsDownManager.getInstance().getProgressRRR(storyBean.getIdTypeKey(),
                storyBean.getPath());
        mIvDownload.setVisibility(View.VISIBLE);
        FrescoUtils.bindFrescoFromResource(mIvDownload,R.drawable.ks_player_error);
        mProgressViewDownload.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(mProgressViewDownload, View.INVISIBLE);
        mProgressViewDownload.setProgress(progress);
        ToastUtil.showMessage("下载异常 点击重试尝试");
    }

    /**
     * Queued-nothing state with network: download icon shown and ring reset to zero.
     */
    protected void updateNotDownloaded(){
        mIvDownload.setVisibility(View.VISIBLE);
        FrescoUtils.bindFrescoFromResource(mIvDownload,R.drawable.story_player_download);
        mProgressViewDownload.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(mProgressViewDownload, View.INVISIBLE);
        mProgressViewDownload.setProgress(0);
    }

    /**
     * Same as the not-downloaded state but with the no-network icon.
     */
    protected void updateNotNetAndNotInDownQuen(){
        mIvDownload.setVisibility(View.VISIBLE);
        FrescoUtils.bindFrescoFromResource(mIvDownload,R.drawable.down_no_net);
        mProgressViewDownload.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(mProgressViewDownload, View.INVISIBLE);
        mProgressViewDownload.setProgress(0);
    }
    /**
     * Works on a list row's views through the holder rather than on the two fields, hiding the
     * row's progress and state views.
     */
    protected void hideDownloadViews(BaseViewHolder helper){
        View progressView = helper.getView(R.id.progress);
        progressView.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(progressView, View.INVISIBLE);
        View stateView = helper.getView(R.id.iv_state);
        stateView.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(stateView, View.INVISIBLE);
    }
    /**
     * Swaps the icon for the ring and fills it with the percentage the manager reports for this
     * story's key and path.
     */
    protected void updateDownloading(final StoryBean storyBean){
        int progress = AliyunKsDownManager.getInstance().getProgressRRR(storyBean.getIdTypeKey(),
                                                                        storyBean.getPath());
        mIvDownload.setVisibility(View.INVISIBLE);
        mProgressViewDownload.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mProgressViewDownload, View.VISIBLE);
        mProgressViewDownload.setProgress(progress);
    }

    /**
     * A queued story that has not started shows an empty ring rather than the icon.
     */
    protected void updateWait(final StoryBean storyBean){
        mProgressViewDownload.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mProgressViewDownload, View.VISIBLE);
        mProgressViewDownload.setProgress(0);
        mIvDownload.setVisibility(View.INVISIBLE);
    }


    /**
     * A null story returns at once and leaves the views as they were.
     */
    protected void subUpdateDownLoadState(final StoryBean storyBean){
        if(storyBean == null){
            return;
        }
        boolean isNetWorkAvalable = CommonBaseUtils.isNetworkAvailableNoTip();
        String idTypeKey = storyBean.getIdTypeKey();
        StoryBean storyItem = AliyunKsDownManager.getInstance().getItem(idTypeKey);
        // Only a queued story attaches the listener; an unqueued story gets a static icon and
        // returns before any status check.
        if(storyItem != null){
            AliyunKsDownManager.getInstance().addFileDownloadListener(myFileDownloadListener);
        }else{
            //不在下载队列中
            if(isNetWorkAvalable){
                updateNotDownloaded();
            }else{
                updateNotNetAndNotInDownQuen();
            }
            return;
        }
        // If the manager is not ready, nothing is redrawn. Waiting is checked first, then
        // finished, then downloading; anything else, and waiting while offline, falls to the error
        // state.
        if(AliyunKsDownManager.getInstance().isReady()){
            if( AliyunKsDownManager.getInstance().isWaitingRRR(idTypeKey)){
                if(isNetWorkAvalable){//存在等待下载
                    updateWait(storyItem);
                }else{
                    updateExceptionDownloaded(storyItem);
                }
            }else if( AliyunKsDownManager.getInstance().isFinishRRR(idTypeKey,storyItem.getPath())){
                updateDownloaded();
            }else if( AliyunKsDownManager.getInstance().isDownloadingRRR(idTypeKey)){
                updateDownloading(storyItem);
            }else{
                updateExceptionDownloaded(storyItem);
            }
        }
    }

    /**
     * Shared listener that keeps the ring current while the activity is alive; onDestroy removes
     * it.
     */
    protected AliyunDownListener myFileDownloadListener = new AliyunDownListener() {
        @Override
        public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task,soFarBytes,totalBytes);
            //当前正在播放的书籍
            StoryBean storyBean = PlayingControlHelper.getPlayingStory();
            // Events for any task whose id does not match the playing story's key are ignored, so
            // other downloads never touch these views.
            if(storyBean == null || !storyBean.getIdTypeKey().equals(task.getId())){
                return;
            }
            mIvDownload.setVisibility(View.INVISIBLE);
            mProgressViewDownload.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mProgressViewDownload, View.VISIBLE);
            int progress = 0;
            if(totalBytes != 0){
                // The percentage truncates toward zero, e.g. 512 of 2048 bytes gives 0.25 × 100 =
                // 25. With zero total bytes the division is skipped and progress stays 0.
                progress = (int)((float)soFarBytes/(float)totalBytes*100);
            }
            mProgressViewDownload.setProgress(progress);
        }

        @Override
        public void completed(BaseDownloadTask task) {
            super.completed(task);
            StoryBean storyBean = PlayingControlHelper.getPlayingStory();
            if(storyBean == null || !storyBean.getIdTypeKey().equals(task.getId())){
                return;
            }
            // A finished download of the playing story switches straight to the downloaded icon.
            updateDownloaded();
        }
    };

    @Override
    protected void onDestroy() {
        // The listener was added on AliyunKsDownManager in subUpdateDownLoadState and is removed
        // here on the same manager, before the superclass teardown runs.
        AliyunKsDownManager.getInstance().removeFileDownloadListener(myFileDownloadListener);
        super.onDestroy();
    }
}
