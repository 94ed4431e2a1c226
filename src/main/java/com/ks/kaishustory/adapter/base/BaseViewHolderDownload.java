/*
 * Binds a list row's circular progress ring and state icon to the download status of one item. A
 * subclass calls kkssDownloadStateRRR with a listener and the item's key. That method asks the
 * shared AliyunKsDownManager for the item and its status, registers the listener, and picks one
 * update method, each of which sets the ring's progress and switches between showing the ring and
 * showing the icon. setDownloadId stores the key that adapters compare against a task id before
 * repainting this holder, and setData fixes the ring's maximum at 100 so progress values are
 * percentages.
 */
package com.ks.kaishustory.adapter.base;

import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cn.rendara.filedownloaderfinal.AliyunDownListener;
import com.cn.rendara.filedownloaderfinal.AliyunKsDownManager;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.ks_base.R;

/**
 * 下载ViewHolder
 */
public abstract class BaseViewHolderDownload<M> extends BaseViewHolder<M> {
    /**
     * Ring shown while waiting or downloading; in the other states it is hidden and iv_state takes
     * its place.
     */
    protected final DonutProgress progressBar;
    protected ImageView iv_state;
    /**
     * Key of the item this holder currently shows; it is null until setDownloadId is called, and
     * adapters skip holders whose id is null or differs from an event's key.
     */
    protected String id;

    public BaseViewHolderDownload(ViewGroup parent, @LayoutRes int res) {
        super(parent, res);
        progressBar =  $(R.id.progress);
        iv_state = $(R.id.iv_state);
    }

    public void setDownloadId(String id) {
        this.id = id;
    }

    /**
     * Status is checked in a fixed order: waiting, then finished, then downloading, else a stopped
     * download, so a queued item is shown as waiting. An empty key returns without touching the
     * views, and an item unknown to the manager shows the not-downloaded icon without registering
     * the listener.
     */
    protected void kkssDownloadStateRRR(AliyunDownListener mFileDownloadListener, String idTypekey) {
        if (TextUtils.isEmpty(idTypekey)) {
            return;
        }
        StoryBean storyBean = AliyunKsDownManager.getInstance().getItem(idTypekey);
        if (storyBean != null) {
            AliyunKsDownManager.getInstance().addFileDownloadListener(mFileDownloadListener);

            if (AliyunKsDownManager.getInstance().isWaitingRRR(storyBean.getIdTypeKey())) {
                updateWait(AliyunKsDownManager.getInstance().getProgressRRR(storyBean.getIdTypeKey(),storyBean.getPath()));
            }else if (AliyunKsDownManager.getInstance().isFinishRRR(idTypekey, storyBean.getPath())) {
                updateDownloaded();
            } else if (AliyunKsDownManager.getInstance().isDownloadingRRR(storyBean.getIdTypeKey())) {
                updateDownloading(AliyunKsDownManager.getInstance().getProgressRRR(storyBean.getIdTypeKey(),storyBean.getPath()), 0);
            } else {
                updateExceptionDownloaded(AliyunKsDownManager.getInstance().getProgressRRR(storyBean.getIdTypeKey(),storyBean.getPath()));
            }
        } else {
            updateNotDownloaded();
        }
    }

    protected void updateWait(int current) {
        // The ring is made visible only if it is not already, and each visibility change of the
        // ring is also passed to VdsAgent.
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(progressBar, View.VISIBLE);
        }
        progressBar.setProgress(current);
        iv_state.setVisibility(View.INVISIBLE);
    }

    //下载完成
    protected void updateDownloaded() {
        progressBar.setProgress(100);
        progressBar.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(progressBar, View.INVISIBLE);
        iv_state.setVisibility(View.VISIBLE);
        iv_state.setImageResource(R.drawable.down_over);
    }

    //正在下载中...
    protected void updateDownloading(int progress,long download_speed) {
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(progressBar, View.VISIBLE);
        }
        progressBar.setProgress(progress);
        iv_state.setVisibility(View.INVISIBLE);
    }

    //下载失败
    private void updateExceptionDownloaded(int progress) {
        progressBar.setProgress(progress);
        // A stopped download with progress above zero, for example 40, shows the exception icon;
        // at 0 it shows the same begin icon as an item never downloaded.
        if (progress > 0) {
            progressBar.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(progressBar, View.INVISIBLE);
            iv_state.setVisibility(View.VISIBLE);
            iv_state.setImageResource(R.drawable.down_eception);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(progressBar, View.INVISIBLE);
            iv_state.setVisibility(View.VISIBLE);
            iv_state.setImageResource(R.drawable.down_begin);
        }
    }

    //未下载
    private void updateNotDownloaded() {
        progressBar.setProgress(0);
        progressBar.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(progressBar, View.INVISIBLE);
        iv_state.setVisibility(View.VISIBLE);
        iv_state.setImageResource(R.drawable.down_begin);
    }

    @Override
    public void setData(M data) {
        super.setData(data);
        // Every update method passes values in 0..100, so the maximum is set to 100 on each bind.
        progressBar.setMax(100);
    }
}
