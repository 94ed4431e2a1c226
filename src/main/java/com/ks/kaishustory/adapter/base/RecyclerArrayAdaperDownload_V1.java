/*
 * Adapter base for BaseQuickAdapter lists whose rows show a circular progress ring and a state
 * icon for a downloadable story or course. Rows are found in mViewHolderArray by item key and
 * accepted only if the row's convert-view tag is a StoryBean or CourseDetail with that key.
 * Download events arrive through myFileDownloadListener, and subclasses repaint a row through
 * ylcDownloadState; both end in the private update methods. These set the ring's progress, switch
 * between ring and icon, and mirror each change to VdsAgent. addDownloadTask starts a download
 * after network checks and marks the row as waiting.
 */
package com.ks.kaishustory.adapter.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.rendara.filedownloaderfinal.AliyunDownListener;
import com.cn.rendara.filedownloaderfinal.AliyunKsDownManager;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.trainingcamp.CourseDetail;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.KaishuDownUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.ks_base.R;
import com.liulishuo.filedownloader.BaseDownloadTask;

import java.util.HashMap;
import java.util.List;

public abstract class RecyclerArrayAdaperDownload_V1<T,K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    /**
     * Views of the most recently converted row; each convert call overwrites them, while the
     * update methods below fetch views from the holder they are given.
     */
    protected ImageView iv_state;
    protected DonutProgress progressBar;

    /**
     * Maps an item key to a row holder; checkCurrentHolderRRR validates the entry before it is
     * used.
     */
    protected HashMap<String, BaseViewHolder> mViewHolderArray;

    public RecyclerArrayAdaperDownload_V1(int layoutResId, List datas) {
        super(layoutResId,datas);
        if (mViewHolderArray == null) mViewHolderArray = new HashMap<>();
    }

    public Context getContext() {
        return mContext;
    }

    //添加一个下载任务
    public void addDownloadTask(AblumBean ablumBean, final StoryBean storyBean,AliyunDownListener mFileDownloadListener) {
        // An empty key only shows a tip, since rows and tasks are matched by this key.
        if(TextUtils.isEmpty(storyBean.getIdTypeKey())) {
            ToastUtil.tipDownloadIdEmpty();
            return;
        }
        // An item already finished only gets a tip and is not queued again.
        if(AliyunKsDownManager.getInstance().isFinishRRR(storyBean.getIdTypeKey(),storyBean.getPath())){
            ToastUtil.tipDownloaded();
        }else{
            // Without a network connection the method returns with no view change.
            if(!CommonBaseUtils.isNetworkAvailable()){
                return;
            }
            // On a mobile-data connection the download starts only from the confirm click of the
            // 3G dialog; otherwise it starts at once. In both paths the row goes to waiting at 0%
            // only if downloadOneStory returns true.
            if(CommonBaseUtils.is3GConnected()){
                CommonUtils.show3GDownloadTipDialog(getContext(),(view -> {
                    VdsAgent.lambdaOnClick(view);
                    if((KaishuDownUtils.downloadOneStory(ablumBean,storyBean,mFileDownloadListener))){
                        updateHoldeWait(storyBean.getIdTypeKey());
                    }
                }));
            }else{
                if((KaishuDownUtils.downloadOneStory(ablumBean,storyBean,mFileDownloadListener))){
                    updateHoldeWait(storyBean.getIdTypeKey());
                }
            }
        }
    }

    protected BaseViewHolder checkCurrentHolderRRR(String id){
        BaseViewHolder holder = mViewHolderArray.get(id);
        if(holder == null) return null;
        // The row's data is read from the convert view's tag. Any tag other than a StoryBean or
        // CourseDetail, or one whose key differs from id, yields null, so a recycled row is not
        // repainted for another item.
        Object mData = holder.getConvertView().getTag();
        if(mData == null) return null;
        if(mData instanceof StoryBean){
            StoryBean storyBean = (StoryBean) mData;
            if(storyBean == null) return null;
            if(!storyBean.getIdTypeKey().equals(id)) return null;
            return holder;
        }else if(mData instanceof CourseDetail){
            CourseDetail detail = (CourseDetail) mData;
            if(detail == null) return null;
            if(!detail.getIdTypeKey().equals(id)) return null;
            return holder;
        }else {
            return null;
        }
    }
    protected final AliyunDownListener myFileDownloadListener = new AliyunDownListener() {

        @Override
        public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);
            BaseViewHolder holder = checkCurrentHolderRRR(task.getId());
            if (holder == null) return;
            int progressLong = 0;
            // The float cast keeps the fraction: 512 of 2048 bytes gives 25. A total of 0 leaves
            // progress at 0.
            if (totalBytes != 0)
                progressLong = (int) ((float) soFarBytes / totalBytes * 100);
            updateDownloading(holder,progressLong,0);
        }

        @Override
        public void completed(BaseDownloadTask task) {
            super.completed(task);
            BaseViewHolder holder = checkCurrentHolderRRR(task.getId());
            if (holder == null) return;
            updateDownloaded(holder);
        }


    };


    public AliyunDownListener getFileDownloadListener() {
        return myFileDownloadListener;
    }

    @Override
    protected void convert(K helper, T item, int position) {
        // Only caches the two download views; subclasses bind the rest of the row.
        progressBar = helper.getView(R.id.progress);
        iv_state = helper.getView(R.id.iv_state);
    }

    //2、下载中..显示0
    private void updateHoldeWait(String id) {
        BaseViewHolder holder = checkCurrentHolderRRR(id);
        if (holder == null) return;
        updateWait(holder,0);
    }

    //下载完成
    protected void updateDownloaded(BaseViewHolder holder) {
        ((DonutProgress)holder.getView(R.id.progress)).setProgress(100);
        // The ring is set to 100 and then hidden, and the done icon takes its place.
        holder.getView(R.id.progress).setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(holder.getView(R.id.progress), View.INVISIBLE);
        holder.getView(R.id.iv_state).setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(holder.getView(R.id.iv_state), View.VISIBLE);
        ((ImageView)holder.getView(R.id.iv_state)).setImageResource(R.drawable.down_over);
    }

    //下载失败
    private void updateExceptionDownloaded(BaseViewHolder holder,int progress) {
        ((DonutProgress)holder.getView(R.id.progress)).setProgress(progress);
        // Progress above zero shows the exception icon and zero shows the begin icon; the ring is
        // hidden either way but keeps the value set above.
        if (progress > 0) {
            holder.getView(R.id.progress).setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(holder.getView(R.id.progress), View.INVISIBLE);
            holder.getView(R.id.iv_state).setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.getView(R.id.iv_state), View.VISIBLE);
            ((ImageView)holder.getView(R.id.iv_state)).setImageResource(R.drawable.down_eception);
        } else {
            holder.getView(R.id.progress).setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(holder.getView(R.id.progress), View.INVISIBLE);
            holder.getView(R.id.iv_state).setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.getView(R.id.iv_state), View.VISIBLE);
            ((ImageView)holder.getView(R.id.iv_state)).setImageResource(R.drawable.down_begin);
        }
    }

    //未下载
    private void updateNotDownloaded(BaseViewHolder holder) {
        ((DonutProgress)holder.getView(R.id.progress)).setProgress(0);
        holder.getView(R.id.progress).setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(holder.getView(R.id.progress), View.INVISIBLE);
        holder.getView(R.id.iv_state).setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(holder.getView(R.id.iv_state), View.VISIBLE);
        ((ImageView)holder.getView(R.id.iv_state)).setImageResource(R.drawable.down_begin);
    }
    //隐藏下载
    protected void hideDownloadViews(BaseViewHolder holder) {
        // Hides both ring and icon, for rows that should show no download state.
        holder.getView(R.id.progress).setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(holder.getView(R.id.progress), View.INVISIBLE);
        holder.getView(R.id.iv_state).setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(holder.getView(R.id.iv_state), View.INVISIBLE);
    }

    //正在下载中...
    private void updateDownloading(BaseViewHolder holder, int progress, long download_speed) {
        if (holder.getView(R.id.progress).getVisibility() != View.VISIBLE) {
            holder.getView(R.id.progress).setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.getView(R.id.progress), View.VISIBLE);
        }
        ((DonutProgress)holder.getView(R.id.progress)).setProgress(progress);
        holder.getView(R.id.iv_state).setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(holder.getView(R.id.iv_state), View.INVISIBLE);
    }

    private void updateWait(BaseViewHolder holder,int current) {
        // The ring is made visible only if it is not already, so repeated updates do not report
        // the same visibility again.
        if (holder.getView(R.id.progress).getVisibility() != View.VISIBLE) {
            holder.getView(R.id.progress).setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.getView(R.id.progress), View.VISIBLE);
        }
        ((DonutProgress)holder.getView(R.id.progress)).setProgress(current);
        holder.getView(R.id.iv_state).setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(holder.getView(R.id.iv_state), View.INVISIBLE);
    }

    //按下载状态刷新条目的下载视图
    protected void ylcDownloadState(BaseViewHolder holder, String idTypekey) {
        ylcDownloadState(holder, idTypekey, false);
    }
    //按下载状态刷新条目的下载视图，iconReset 时若当前无下载则显示为未下载
    protected void ylcDownloadState(BaseViewHolder holder, String idTypekey, boolean iconReset) {
        // A null holder or key returns without changing any view.
        if (holder == null||idTypekey == null) {
            return;
        }
        // iconReset stays true only when the manager reports that no download is running at all; a
        // waiting item is then shown as not downloaded.
        if(iconReset) {
            iconReset = !AliyunKsDownManager.getInstance().isDownloadingRRR();
        }
        StoryBean storyBean = AliyunKsDownManager.getInstance().getItem(idTypekey);
        if (storyBean != null) {
            // The listener is registered before the status checks so that later progress and
            // completion events reach this adapter. If the engine is not ready, the views are left
            // as they are.
            AliyunKsDownManager.getInstance().addFileDownloadListener(myFileDownloadListener);
            //先检查是否引擎往准备状态
            if(AliyunKsDownManager.getInstance().isReady()){
                //等待中
                if(AliyunKsDownManager.getInstance().isWaitingRRR(storyBean.getIdTypeKey())){
                    // A waiting item with no network shows the stopped state; 77 is above zero, so
                    // updateExceptionDownloaded picks the exception icon.
                    if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
                        updateExceptionDownloaded(holder, 77);
                    }else if(iconReset){
                        updateNotDownloaded(holder);
                    }else{
                        updateWait(holder,AliyunKsDownManager.getInstance().getProgressRRR(storyBean.getIdTypeKey(),storyBean.getPath()));
                    }
                }else if (AliyunKsDownManager.getInstance().isFinishRRR(idTypekey, storyBean.getPath())) {
                    // After waiting, the checks run as finished, then downloading, else stopped,
                    // where the stopped view depends on whether stored progress is above zero.
                    updateDownloaded(holder);
                } else if (AliyunKsDownManager.getInstance().isDownloadingRRR(storyBean.getIdTypeKey())) {
                    updateDownloading(holder,AliyunKsDownManager.getInstance().getProgressRRR(idTypekey,storyBean.getPath()), 0);
                } else {
                    updateExceptionDownloaded(holder,AliyunKsDownManager.getInstance().getProgressRRR(idTypekey,storyBean.getPath()));
                }
            }
        } else {
            // Items unknown to the manager show the begin icon with the ring hidden and reset to
            // 0.
            updateNotDownloaded(holder);
        }
    }
}
