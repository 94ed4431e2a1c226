/*
 * Adapter base that keeps the rows of a download list in step with download events. Rows are
 * looked up in mViewHolderArray by item key. The shared myFileDownloadListener turns progress and
 * completion callbacks into updates on the matching BaseViewHolderDownload, and addDownloadTask
 * marks a row as waiting once a task is queued.
 */
package com.ks.kaishustory.adapter.base;

import android.content.Context;

import com.cn.rendara.filedownloaderfinal.AliyunDownListener;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.utils.KaishuDownUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;

import java.util.HashMap;
import java.util.List;

public abstract class RecyclerArrayAdaperDownload<T> extends RecyclerArrayAdapter<T> {

    /**
     * Maps an item key to a holder; an entry is used only while the holder's own id still equals
     * that key, since holders are recycled.
     */
    protected HashMap<String, BaseViewHolderDownload> mViewHolderArray;

    public RecyclerArrayAdaperDownload(Context context) {
        super(context);
        if (mViewHolderArray == null) mViewHolderArray = new HashMap<>();
    }

    public List<T> getDatas() {
        return mObjects;
    }

    //添加一个下载任务
    protected void addDownloadTask(Context ctx, final StoryBean storyBean,AliyunDownListener mFileDownloadListener) {
        if (ctx == null) return;
        // The row is set to waiting at 0% only when KaishuDownUtils reports that the task was
        // added.
        if(KaishuDownUtils.addDownloadTask(ctx,storyBean,mFileDownloadListener)){
            updateHoldeWait(storyBean.getIdTypeKey());
        }

    }


    //2、下载中..显示0
    private void updateHoldeWait(String id) {
        BaseViewHolderDownload holder = checkCurrentHolderRRR(id);
        if (holder == null) return;
        holder.updateWait(0);
    }
    private BaseViewHolderDownload checkCurrentHolderRRR(String id) {
        BaseViewHolderDownload holder = mViewHolderArray.get(id);
        if (holder == null) return null;
        // Rejects a holder with no id or one now bound to another item, so events for one download
        // do not repaint a recycled row.
        if (holder.id == null) return null;
        if (!holder.id.equals(id)) return null;
        return holder;
    }

    protected final AliyunDownListener myFileDownloadListener = new AliyunDownListener() {

        @Override
        public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);
            BaseViewHolderDownload holder = checkCurrentHolderRRR(task.getId());
            if (holder == null) return;
            int progressLong = 0;
            // The float cast keeps the fraction: 300 of 1200 bytes gives 0.25 * 100 = 25, where
            // int division would give 0. A total of 0 leaves progress at 0 instead of dividing by
            // zero.
            if (totalBytes != 0)
                progressLong = (int) ((float) soFarBytes / totalBytes * 100);
            holder.updateDownloading(progressLong,0);
        }

        @Override
        public void completed(BaseDownloadTask task) {
            super.completed(task);
            BaseViewHolderDownload holder = checkCurrentHolderRRR(task.getId());
            if (holder == null) return;
            holder.updateDownloaded();
        }


    };


    public AliyunDownListener getFileDownloadListener() {
        return myFileDownloadListener;
    }
}
